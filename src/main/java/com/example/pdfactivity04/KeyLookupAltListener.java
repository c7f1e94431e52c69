package com.example.pdfactivity04;

import android.view.View;

final class KeyLookupAltListener implements View.OnClickListener
{
  final PDFActivity04 activity;

  KeyLookupAltListener(PDFActivity04 activity)
  {
      this.activity = activity;
  }

  /**
   * Takes the same input as KeyLookupListener but calls loadPathInfo instead.
   */
  public final void onClick(View paramView)
  {
    String key = this.activity.bottomEdit.getText().toString();
    PDFActivity04.loadPathInfo(this.activity, key);
  }
}

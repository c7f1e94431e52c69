/*
 * Saves path data for the key in the bottom edit field through the activity's static savePathInfo,
 * passing the text unchanged and unvalidated, even when empty.
 */
package com.example.pdfactivity04;

import android.view.View;

final class KeyLookupListener implements View.OnClickListener
{
  final PDFActivity04 activity;

  KeyLookupListener(PDFActivity04 activity)
  {
      this.activity = activity;
  }

  /**
   * Passes the bottomEdit key to PDFActivity04.savePathInfo for this activity.
   */
  public final void onClick(View paramView)
  {
    String key = this.activity.bottomEdit.getText().toString();
    PDFActivity04.savePathInfo(this.activity, key);
  }
}

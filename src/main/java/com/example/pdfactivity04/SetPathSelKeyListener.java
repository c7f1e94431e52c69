/*
 * Passes the key typed in the bottom edit field to the page view's setPathSelKey unchanged and
 * unchecked, even when empty.
 */
package com.example.pdfactivity04;

import android.view.View;

final class SetPathSelKeyListener implements View.OnClickListener
{
  final PDFActivity04 activity;

  SetPathSelKeyListener(PDFActivity04 activity)
  {
      this.activity = activity;
  }

  public final void onClick(View paramView)
  {
    String key = this.activity.bottomEdit.getText().toString();
    this.activity.pagesView.setPathSelKey(key);
  }
}

/*
 * Applies the page view's current paint width to the path stored under the bottom edit key, so a
 * width set in ApplyPaintListener can be reused.
 */
package com.example.pdfactivity04;

import android.view.View;

final class SetPathWidthListener implements View.OnClickListener
{
  final PDFActivity04 activity;

  SetPathWidthListener(PDFActivity04 activity)
  {
     this.activity = activity;
  }

  public final void onClick(View paramView)
  {
    String key = this.activity.bottomEdit.getText().toString();
    this.activity.pagesView.setPathInfoWidth(key, this.activity.pagesView.getPaintBeanWidth());
  }
}

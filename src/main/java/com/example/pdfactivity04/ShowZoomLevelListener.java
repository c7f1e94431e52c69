/*
 * Shows a toast with the page view's current zoom level appended as a raw float, so a zoom of 1.5
 * appears as 1.5.
 */
package com.example.pdfactivity04;

import android.view.View;

final class ShowZoomLevelListener implements View.OnClickListener
{
  final PDFActivity04 activity;

  ShowZoomLevelListener(PDFActivity04 activity)
  {
      this.activity = activity;
  }

  public final void onClick(View paramView)
  {
    PDFActivity04.showToast(this.activity, "当前放大比例：" + this.activity.pagesView.getCurrentZoomLevel());
  }
}

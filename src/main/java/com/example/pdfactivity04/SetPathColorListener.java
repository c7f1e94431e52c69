/*
 * Recolors the path stored under the bottom edit key with the page view's current paint color,
 * such as one set by ApplyPaintListener.
 */
package com.example.pdfactivity04;

import android.view.View;

final class SetPathColorListener implements View.OnClickListener
{
  final PDFActivity04 activity;

  SetPathColorListener(PDFActivity04 activity)
  {
     this.activity = activity;
  }

  public final void onClick(View paramView)
  {
    String key = this.activity.bottomEdit.getText().toString();
    this.activity.pagesView.setPathInfoColor(key, this.activity.pagesView.getPaintBeanColor());
  }
}

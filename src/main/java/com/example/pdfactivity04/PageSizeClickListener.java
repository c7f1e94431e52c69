/*
 * Click handler that toasts the current page's width and height, each read from the pages view and
 * multiplied by the current zoom level, so a 600-wide page at zoom 2 reads 1200.
 */
package com.example.pdfactivity04;

import android.view.View;

final class PageSizeClickListener implements View.OnClickListener {
    final PDFActivity04 activity;

    PageSizeClickListener(PDFActivity04 pdfactivity04) {
        this.activity = pdfactivity04;
    }

    @Override
    public final void onClick(View v) {
        PDFActivity04.showToast(this.activity, new StringBuilder("当前页面宽：").append(this.activity.pagesView.getPageWidth(this.activity.pagesView.getCurrentPageNum()) * this.activity.pagesView.getCurrentZoomLevel()).append(",高:").append(this.activity.pagesView.getPageHeight(this.activity.pagesView.getCurrentPageNum()) * this.activity.pagesView.getCurrentZoomLevel()).toString());
    }
}

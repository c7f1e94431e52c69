/*
 * Click handler that toasts the centre of the visible page multiplied by the current zoom level,
 * so a centre x of 100 at zoom 2 shows left 200.
 */
package com.example.pdfactivity04;

import android.view.View;

final class PageCenterClickListener implements View.OnClickListener {
    final PDFActivity04 activity;

    PageCenterClickListener(PDFActivity04 pdfactivity04) {
        this.activity = pdfactivity04;
    }

    @Override
    public final void onClick(View v) {
        PDFActivity04.showToast(this.activity, "当前可见页面中心坐标,left:" + (this.activity.pagesView.getPageCenter().x * this.activity.pagesView.getCurrentZoomLevel()) + ",top:" + (this.activity.pagesView.getPageCenter().y * this.activity.pagesView.getCurrentZoomLevel()));
    }
}

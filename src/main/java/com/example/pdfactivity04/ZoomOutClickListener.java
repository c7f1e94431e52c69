/*
 * Click handler that calls the helper's setPagesViewBg and then zooms the pages view by minus
 * ZOOM_STEP; ZoomInClickListener is identical except that the step is positive.
 */
package com.example.pdfactivity04;

import android.view.View;

import com.neusoft.android.pdf.view.IPagesView;

final class ZoomOutClickListener implements View.OnClickListener {
    final PDFActivity04 activity;

    ZoomOutClickListener(PDFActivity04 pdfactivity04) {
        this.activity = pdfactivity04;
    }

    @Override
    public final void onClick(View v) {
        this.activity.pdfHelper.setPagesViewBg();
        this.activity.pagesView.zoomByAbsoluteScale(-IPagesView.ZOOM_STEP);
    }
}

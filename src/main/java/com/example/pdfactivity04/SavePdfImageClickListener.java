/*
 * Click handler that passes a fixed PNG file path and the current page index to the pages view's
 * savePdfImage.
 */
package com.example.pdfactivity04;

import android.view.View;

final class SavePdfImageClickListener implements View.OnClickListener {
    final PDFActivity04 activity;

    SavePdfImageClickListener(PDFActivity04 pdfactivity04) {
        this.activity = pdfactivity04;
    }

    @Override
    public final void onClick(View v) {
        this.activity.pagesView.savePdfImage("/mnt/sdcard/savePdfImage.png", this.activity.pagesView.getCurrentPageNum());
    }
}

/*
 * Click handler that counts the PDF images inside the bounds of the activity's areaView on the
 * current page and shows the count in a toast.
 */
package com.example.pdfactivity04;

import android.graphics.Rect;
import android.view.View;

final class ImageCountClickListener implements View.OnClickListener {
    final PDFActivity04 activity;

    ImageCountClickListener(PDFActivity04 pdfactivity04) {
        this.activity = pdfactivity04;
    }

    @Override
    public final void onClick(View v) {
        Rect rect = this.activity.areaView.getBounds();
        // The bounds are converted to PDF coordinates first, and this returned rect is the one
        // that convertToScreenRect and calcImageCount receive.
        rect = this.activity.pagesView.convertToPDFRect(rect);
        this.activity.pagesView.convertToScreenRect(rect);
        PDFActivity04.showToast(this.activity, "绿色区域有" + this.activity.pagesView.calcImageCount(rect, this.activity.pagesView.getCurrentPageNum()) + "个PDF图片");
    }
}

/*
 * Page-change callback that sets the activity's title to the one-based current page over the page
 * count, so index 0 of 12 shows 1/12. It then toasts that the page number changed.
 */
package com.example.pdfactivity04;

import com.neusoft.android.pdf.view.IPagesView;

final class PageChangeListener implements IPagesView.OnPageChangeListener {
    final PDFActivity04 activity;

    PageChangeListener(PDFActivity04 pdfactivity04) {
        this.activity = pdfactivity04;
    }

    @Override
    public final void onPageNumChanged() {
        this.activity.titleText.setText(new StringBuilder(String.valueOf(this.activity.pagesView.getCurrentPageNum() + 1)).append("/").append(this.activity.pagesView.getPageCount()).toString());
        PDFActivity04.showToast(this.activity, "页码发生改变");
    }
}

/*
 * Click handler that drops the current search result by calling clearSearchResult on the
 * activity's pages view, with no other effect.
 */
package com.example.pdfactivity04;

import android.view.View;

final class ClearSearchClickListener implements View.OnClickListener {
    final PDFActivity04 activity;

    ClearSearchClickListener(PDFActivity04 pdfactivity04) {
        this.activity = pdfactivity04;
    }

    @Override
    public final void onClick(View v) {
        this.activity.pagesView.clearSearchResult();
    }
}

/*
 * Click handler whose only action is to call turnToPreviousPage on the activity's shared pages
 * view, with no checks.
 */
package com.example.pdfactivity04;

import android.view.View;

final class PreviousPageClickListener implements View.OnClickListener {
    final PDFActivity04 activity;

    PreviousPageClickListener(PDFActivity04 pdfactivity04) {
        this.activity = pdfactivity04;
    }

    @Override
    public final void onClick(View v) {
        this.activity.pagesView.turnToPreviousPage();
    }
}

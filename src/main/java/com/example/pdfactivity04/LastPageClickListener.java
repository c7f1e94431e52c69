/*
 * Click handler whose only action is to call turnToLastPage on the activity's shared pages view,
 * with no checks.
 */
package com.example.pdfactivity04;

import android.view.View;

final class LastPageClickListener implements View.OnClickListener {
    final PDFActivity04 activity;

    LastPageClickListener(PDFActivity04 pdfactivity04) {
        this.activity = pdfactivity04;
    }

    @Override
    public final void onClick(View v) {
        this.activity.pagesView.turnToLastPage();
    }
}

/*
 * Click handler whose only action is to call turnToFirstPage on the activity's shared pages view,
 * with no checks.
 */
package com.example.pdfactivity04;

import android.view.View;

final class FirstPageClickListener implements View.OnClickListener {
    final PDFActivity04 activity;

    FirstPageClickListener(PDFActivity04 pdfactivity04) {
        this.activity = pdfactivity04;
    }

    @Override
    public final void onClick(View v) {
        this.activity.pagesView.turnToFirstPage();
    }
}

/*
 * Click handler whose only action is to call adjustWidth on the activity's shared pages view, with
 * no arguments or checks.
 */
package com.example.pdfactivity04;

import android.view.View;

final class AdjustWidthClickListener implements View.OnClickListener {
    final PDFActivity04 activity;

    AdjustWidthClickListener(PDFActivity04 pdfactivity04) {
        this.activity = pdfactivity04;
    }

    @Override
    public final void onClick(View v) {
        this.activity.pagesView.adjustWidth();
    }
}

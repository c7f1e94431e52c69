/*
 * Click handler whose only action is to call removePath on the pages view with -1 as its single
 * argument.
 */
package com.example.pdfactivity04;

import android.view.View;

final class RemovePathClickListener implements View.OnClickListener {
    final PDFActivity04 activity;

    RemovePathClickListener(PDFActivity04 pdfactivity04) {
        this.activity = pdfactivity04;
    }

    @Override
    public final void onClick(View v) {
        this.activity.pagesView.removePath(-1);
    }
}

/*
 * Click handler whose only action is to call adjustHeight on the activity's shared pages view,
 * with no arguments or checks.
 */
package com.example.pdfactivity04;

import android.view.View;

final class AdjustHeightClickListener implements View.OnClickListener {
    final PDFActivity04 activity;

    AdjustHeightClickListener(PDFActivity04 pdfactivity04) {
        this.activity = pdfactivity04;
    }

    @Override
    public final void onClick(View v) {
        this.activity.pagesView.adjustHeight();
    }
}

/*
 * Click handler that sets the pages view's screen mode to 1; ScreenModeTwoClickListener does the
 * same with 2.
 */
package com.example.pdfactivity04;

import android.view.View;

final class ScreenModeOneClickListener implements View.OnClickListener {
    final PDFActivity04 activity;

    ScreenModeOneClickListener(PDFActivity04 pdfactivity04) {
        this.activity = pdfactivity04;
    }

    @Override
    public final void onClick(View v) {
        this.activity.pagesView.setScreenMode(1);
    }
}

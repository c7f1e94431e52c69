/*
 * Click handler that sets the pages view's screen mode to 2; ScreenModeOneClickListener does the
 * same with 1.
 */
package com.example.pdfactivity04;

import android.view.View;

final class ScreenModeTwoClickListener implements View.OnClickListener {
    final PDFActivity04 activity;

    ScreenModeTwoClickListener(PDFActivity04 pdfactivity04) {
        this.activity = pdfactivity04;
    }

    @Override
    public final void onClick(View v) {
        this.activity.pagesView.setScreenMode(2);
    }
}

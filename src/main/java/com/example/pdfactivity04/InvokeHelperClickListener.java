/*
 * Click handler that opens the activity's text input dialog through the static
 * PDFActivity04.showTextInputDialog helper.
 */
package com.example.pdfactivity04;

import android.view.View;

final class InvokeHelperClickListener implements View.OnClickListener {
    final PDFActivity04 activity;

    InvokeHelperClickListener(PDFActivity04 pdfactivity04) {
        this.activity = pdfactivity04;
    }

    @Override
    public final void onClick(View v) {
        PDFActivity04.showTextInputDialog(this.activity);
    }
}

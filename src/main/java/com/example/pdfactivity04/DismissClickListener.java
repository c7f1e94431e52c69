/*
 * Click handler that closes the activity's secondInputDialog without reading or applying any of
 * its fields.
 */
package com.example.pdfactivity04;

import android.view.View;

final class DismissClickListener implements View.OnClickListener {
    final PDFActivity04 activity;

    DismissClickListener(PDFActivity04 pdfactivity04) {
        this.activity = pdfactivity04;
    }

    @Override
    public final void onClick(View v) {
        this.activity.secondInputDialog.dismiss();
    }
}

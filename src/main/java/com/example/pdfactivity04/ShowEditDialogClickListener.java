/*
 * Click handler that opens secondInputDialog, the dialog that EditImageClickListener and
 * DismissClickListener close.
 */
package com.example.pdfactivity04;

import android.view.View;

final class ShowEditDialogClickListener implements View.OnClickListener {
    final PDFActivity04 activity;

    ShowEditDialogClickListener(PDFActivity04 pdfactivity04) {
        this.activity = pdfactivity04;
    }

    @Override
    public final void onClick(View v) {
        this.activity.secondInputDialog.show();
    }
}

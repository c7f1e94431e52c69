/*
 * Click handler that refreshes the activity's file list before showing fileDialog, so the dialog
 * opens with current entries.
 */
package com.example.pdfactivity04;

import android.view.View;

final class ShowDialogClickListener implements View.OnClickListener {
    final PDFActivity04 activity;

    ShowDialogClickListener(PDFActivity04 pdfactivity04) {
        this.activity = pdfactivity04;
    }

    @Override
    public final void onClick(View v) {
        this.activity.refreshFileList();
        this.activity.fileDialog.show();
    }
}

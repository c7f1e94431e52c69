/*
 * Receives object taps from the pages view and keeps the activity's fileNames, dialog buttons and
 * drag mode in step with the selection. A tap or a long press clears the old selection marks,
 * stores the reported keys and sets the highlight styles. If something is selected, it then stops
 * dragging, shows both buttons and marks each key. A tap outside reverses all of this and clears
 * fileNames.
 */
package com.example.pdfactivity04;

import android.graphics.Color;
import android.view.View;

import com.neusoft.android.pdf.view.IPagesView;

final class ObjectClickListener implements IPagesView.OnClickObjectListener {
    final PDFActivity04 activity;

    ObjectClickListener(PDFActivity04 pdfactivity04) {
        this.activity = pdfactivity04;
    }

    @Override
    public final void onClick(String[] fileNames) {
        this.activity.pagesView.cleanAllSelectInfo();
        this.activity.fileNames = fileNames;
        // A plain tap uses green and blue highlight styles and marks keys with selection state 3.
        this.activity.pagesView.setSelStateInfo(Color.GREEN, 2);
        this.activity.pagesView.setEditStateInfo(Color.BLUE, 2, 6);
        // Only the first entry is checked for emptiness, and a null array still replaces fileNames
        // but leaves the buttons and drag mode as they were.
        if (this.activity.fileNames != null && !"".equals(this.activity.fileNames[0])) {
            this.activity.dialogNegativeButton.setVisibility(View.VISIBLE);
            this.activity.dialogPositiveButton.setVisibility(View.VISIBLE);
            this.activity.pagesView.setDragPDF(false);
            for (int i = 0; i < fileNames.length; i++) {
                this.activity.pagesView.setSelState(this.activity.fileNames[i], 3);
            }
        }
    }

    @Override
    public final void onLongClick(String[] fileNames) {
        this.activity.pagesView.cleanAllSelectInfo();
        this.activity.fileNames = fileNames;
        // A long press differs only in its styles, light grey and cyan with larger values, and in
        // marking keys with selection state 1.
        this.activity.pagesView.setSelStateInfo(Color.LTGRAY, 4);
        this.activity.pagesView.setEditStateInfo(Color.CYAN, 4, 8);
        if (fileNames != null && !"".equals(this.activity.fileNames[0])) {
            this.activity.dialogNegativeButton.setVisibility(View.VISIBLE);
            this.activity.dialogPositiveButton.setVisibility(View.VISIBLE);
            this.activity.pagesView.setDragPDF(false);
            for (int i = 0; i < fileNames.length; i++) {
                this.activity.pagesView.setSelState(this.activity.fileNames[i], 1);
            }
        }
    }

    @Override
    public final void onOutClick() {
        this.activity.dialogNegativeButton.setVisibility(View.GONE);
        this.activity.dialogPositiveButton.setVisibility(View.GONE);
        this.activity.pagesView.setDragPDF(true);
        // Because fileNames is set to null afterwards, a second outside tap skips this loop.
        if (this.activity.fileNames != null) {
            int i;
            for (i = 0; i < this.activity.fileNames.length; i++) {
                this.activity.pagesView.setSelState(this.activity.fileNames[i], 0);
            }
            this.activity.fileNames = null;
        }
        this.activity.pagesView.cleanAllSelectInfo();
    }
}

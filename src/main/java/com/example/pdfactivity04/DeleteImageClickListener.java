/*
 * Click handler that deletes the image selected in the pages view and removes its key from the
 * activity's fileNames array, which ObjectClickListener fills when objects are tapped.
 */
package com.example.pdfactivity04;

import android.view.View;

final class DeleteImageClickListener implements View.OnClickListener {
    final PDFActivity04 activity;

    DeleteImageClickListener(PDFActivity04 pdfactivity04) {
        this.activity = pdfactivity04;
    }

    @Override
    public final void onClick(View v) {
        // The key is kept on the activity as selectedPath, and a null or empty key means nothing
        // happens.
        this.activity.selectedPath = this.activity.pagesView.getSelectedImageKey();
        if (this.activity.selectedPath != null && !"".equals(this.activity.selectedPath)) {
            int i;
            // The key's selection state is reset to 0 before the image is removed.
            this.activity.pagesView.setSelState(this.activity.selectedPath, 0);
            this.activity.pagesView.deleteImage(this.activity.selectedPath);
            // The copy is one slot shorter, so the key must appear exactly once in fileNames; the
            // other entries keep their order, so [a, b, c] minus b gives [a, c].
            String[] tempPath = new String[(this.activity.fileNames.length - 1)];
            int j = 0;
            for (i = 0; i < this.activity.fileNames.length; i++) {
                if (!this.activity.selectedPath.equals(this.activity.fileNames[i])) {
                    tempPath[j] = this.activity.fileNames[i];
                    j++;
                }
            }
            this.activity.fileNames = tempPath;
        }
    }
}

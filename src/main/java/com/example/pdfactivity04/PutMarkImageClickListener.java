/*
 * Click handler that reads mark info for a typed page from the pages view. If both mark info and a
 * path in pathEdit exist, it puts the mark's bitmap as an image at the mark's position.
 */
package com.example.pdfactivity04;

import android.view.View;

import com.neusoft.android.pdf.data.MarkInfo;

final class PutMarkImageClickListener implements View.OnClickListener {
    final PDFActivity04 activity;

    PutMarkImageClickListener(PDFActivity04 pdfactivity04) {
        this.activity = pdfactivity04;
    }

    @Override
    public final void onClick(View v) {
        // Empty or non-numeric text in alwaysEdit does nothing, and the number is passed to
        // getMarkInfo exactly as typed.
        if (!(this.activity.alwaysEdit.getText() == null || "".equals(this.activity.alwaysEdit.getText().toString()))) {
            int iPageNum;
            try {
                iPageNum = Integer.parseInt(new StringBuilder(String.valueOf(this.activity.alwaysEdit.getText())).toString());
            } catch (NumberFormatException e) {
                return;
            }
            MarkInfo markInfo = this.activity.pagesView.getMarkInfo(iPageNum, false);
            String path = this.activity.pathEdit.getText().toString();
            if (!(path == null || "".equals(path) || markInfo == null)) {
                // The image is placed on the current page, with its width and height taken from
                // mMark.
                this.activity.pagesView.putImage(path, markInfo.mMark, this.activity.pagesView.getCurrentPageNum(), markInfo.mPosition.left, markInfo.mPosition.top, markInfo.mMark.getWidth(), markInfo.mMark.getHeight(), false, "", "", false);
            }
        }
    }
}

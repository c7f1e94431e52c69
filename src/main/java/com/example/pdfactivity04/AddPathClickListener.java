/*
 * Click handler that reads a page number from the activity's alwaysEdit field and a path from
 * pathEdit, then passes both to the pages view's putPathFromPage with true as the last argument.
 */
package com.example.pdfactivity04;

import android.view.View;

final class AddPathClickListener implements View.OnClickListener {
    final PDFActivity04 activity;

    AddPathClickListener(PDFActivity04 pdfactivity04) {
        this.activity = pdfactivity04;
    }

    @Override
    public final void onClick(View v) {
        int iPageNum = 0;
        // Null or empty text keeps page 0, and non-numeric text returns before the view is called.
        if (!(this.activity.alwaysEdit.getText() == null || "".equals(this.activity.alwaysEdit.getText().toString()))) {
            try {
                iPageNum = Integer.parseInt(new StringBuilder(String.valueOf(this.activity.alwaysEdit.getText())).toString());
            } catch (NumberFormatException e) {
                return;
            }
        }
        this.activity.pagesView.putPathFromPage(this.activity.pathEdit.getText().toString(), iPageNum, true);
    }
}

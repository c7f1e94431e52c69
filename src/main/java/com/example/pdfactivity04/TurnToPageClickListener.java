/*
 * Click handler that jumps the pages view to the page typed in the activity's areaCodeEdit field,
 * passing true as the second argument of turnToPage.
 */
package com.example.pdfactivity04;

import android.view.View;

final class TurnToPageClickListener implements View.OnClickListener {
    final PDFActivity04 activity;

    TurnToPageClickListener(PDFActivity04 pdfactivity04) {
        this.activity = pdfactivity04;
    }

    @Override
    public final void onClick(View v) {
        if (!(this.activity.areaCodeEdit.getText() == null || "".equals(this.activity.areaCodeEdit.getText().toString()))) {
            // The typed page is one-based and shifted to a zero-based index; non-numeric text
            // does nothing.
            int iPageNum;
            try {
                iPageNum = Integer.parseInt(new StringBuilder(String.valueOf(this.activity.areaCodeEdit.getText())).toString());
            } catch (NumberFormatException e) {
                return;
            }
            // For example, typing 5 turns to index 4, and typing 0 passes -1 on to turnToPage.
            this.activity.pagesView.turnToPage(iPageNum - 1, true);
        }
    }
}

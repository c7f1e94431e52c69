/*
 * Click handler that searches forward for the keyword in its text field, passing the check box's
 * state as the second argument of searchNext. When searchNext returns false, it toasts that the
 * keyword was not found.
 */
package com.example.pdfactivity04;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

final class SearchNextClickListener implements View.OnClickListener {
    final PDFActivity04 activity;
    private final CheckBox matchCaseBox;
    private final EditText keywordEdit;

    /**
     * The text field comes before the check box in the constructor's arguments.
     */
    SearchNextClickListener(PDFActivity04 pdfactivity04, EditText editText, CheckBox checkBox) {
        this.activity = pdfactivity04;
        this.keywordEdit = editText;
        this.matchCaseBox = checkBox;
    }

    @Override
    public final void onClick(View v) {
        String keyword = this.keywordEdit.getText().toString();
        if (!this.activity.pagesView.searchNext(keyword, this.matchCaseBox.isChecked())) {
            PDFActivity04.showToast(this.activity, "没有搜索到关键字");
        }
    }
}

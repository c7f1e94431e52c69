/*
 * Radio-group listener that switches the pages view between two modes, chosen by the checked
 * button's id. One button turns PDF dragging off and shows the activity's positive and negative
 * dialog buttons. The other turns dragging on and hides both buttons.
 */
package com.example.pdfactivity04;

import android.view.View;
import android.widget.RadioGroup;

import com.renlatix.signsdk.R;

final class ModeRadioListener implements RadioGroup.OnCheckedChangeListener {
    final PDFActivity04 activity;

    ModeRadioListener(PDFActivity04 pdfactivity04) {
        this.activity = pdfactivity04;
    }

    @Override
    public final void onCheckedChanged(RadioGroup group, int checkedId) {
        if (checkedId == R.id.btn_cancel_fingerprint_open_verify) {
            this.activity.pagesView.setDragPDF(false);
            this.activity.dialogPositiveButton.setVisibility(View.VISIBLE);
            this.activity.dialogNegativeButton.setVisibility(View.VISIBLE);
        } else if (checkedId == R.id.btn_cancel_fingerprint_open_input) {
            this.activity.pagesView.setDragPDF(true);
            this.activity.dialogPositiveButton.setVisibility(View.GONE);
            this.activity.dialogNegativeButton.setVisibility(View.GONE);
        }
    }
}

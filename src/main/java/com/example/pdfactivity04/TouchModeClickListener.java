/*
 * Click handler that puts the pages view into drag touch mode and hides the activity's fingerprint
 * radio group and both dialog buttons. It then shows the mode group that was passed in at
 * construction.
 */
package com.example.pdfactivity04;

import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.neusoft.android.pdf.view.IPagesView;
import com.renlatix.signsdk.R;

final class TouchModeClickListener implements View.OnClickListener {
    final PDFActivity04 activity;
    private final RadioGroup modeGroup;

    TouchModeClickListener(PDFActivity04 pdfactivity04, RadioGroup radioGroup) {
        this.activity = pdfactivity04;
        this.modeGroup = radioGroup;
    }

    @Override
    public final void onClick(View v) {
        this.activity.pagesView.setTouchMode(IPagesView.TOUCH_MODE_DRAG);
        // The input button of the hidden group is also checked, which leaves the group on the
        // choice that ModeRadioListener maps to setDragPDF(true).
        this.activity.cancelFingerprintGroup.setVisibility(View.GONE);
        ((RadioButton) this.activity.cancelFingerprintGroup.findViewById(R.id.btn_cancel_fingerprint_open_input)).setChecked(true);
        this.activity.dialogPositiveButton.setVisibility(View.GONE);
        this.activity.dialogNegativeButton.setVisibility(View.GONE);
        this.modeGroup.setVisibility(View.VISIBLE);
    }
}

package com.example.pdfactivity04;

import android.view.View;
import android.widget.RadioGroup;

import com.neusoft.android.pdf.view.IPagesView;

final class ScrollModeClickListener implements View.OnClickListener {
    final PDFActivity04 activity;
    private final RadioGroup modeGroup;

    ScrollModeClickListener(PDFActivity04 pdfactivity04, RadioGroup radioGroup) {
        this.activity = pdfactivity04;
        this.modeGroup = radioGroup;
    }

    @Override
    public final void onClick(View v) {
        // Touch mode 2 is set before the activity's pen settings dialog opens; mode group, fingerprint
        // group and dialog buttons are all hidden.
        this.activity.pagesView.setTouchMode(IPagesView.TOUCH_MODE_SIGN);
        PDFActivity04.showSeekBarDialog(this.activity);
        this.activity.cancelFingerprintGroup.setVisibility(View.GONE);
        this.activity.dialogPositiveButton.setVisibility(View.GONE);
        this.activity.dialogNegativeButton.setVisibility(View.GONE);
        this.modeGroup.setVisibility(View.GONE);
    }
}

/*
 * Check-box listener that passes the box's checked state straight to setTouchTurnPageEnable on the
 * pages view, with no other effect.
 */
package com.example.pdfactivity04;

import android.widget.CompoundButton;

final class TouchTurnPageCheckListener implements CompoundButton.OnCheckedChangeListener {
    final PDFActivity04 activity;

    TouchTurnPageCheckListener(PDFActivity04 pdfactivity04) {
        this.activity = pdfactivity04;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        this.activity.pagesView.setTouchTurnPageEnable(isChecked);
    }
}

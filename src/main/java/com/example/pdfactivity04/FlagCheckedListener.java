/*
 * Check-box listener that copies the box's state into the activity's isSaving flag, which
 * EditImageClickListener later passes to editImage. Checking the box sets true and unchecking sets
 * false.
 */
package com.example.pdfactivity04;

import android.widget.CompoundButton;

final class FlagCheckedListener implements CompoundButton.OnCheckedChangeListener {
    final PDFActivity04 activity;

    FlagCheckedListener(PDFActivity04 pdfactivity04) {
        this.activity = pdfactivity04;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            this.activity.isSaving = true;
        } else {
            this.activity.isSaving = false;
        }
    }
}

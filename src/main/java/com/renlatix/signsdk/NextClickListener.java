/*
 * Finishes the signing screen at once when stampData.m_NewSealKeys is empty; when new seal keys
 * exist, it calls showExitDialog instead.
 */
package com.renlatix.signsdk;

import android.view.View;

final class NextClickListener implements View.OnClickListener {
    final SignFileActivity activity;

    NextClickListener(SignFileActivity signFileActivity) {
        this.activity = signFileActivity;
    }

    @Override
    public final void onClick(View view) {
        if (this.activity.stampData.m_NewSealKeys.size() <= 0) {
            this.activity.finish();
        } else {
            this.activity.showExitDialog();
        }
    }
}

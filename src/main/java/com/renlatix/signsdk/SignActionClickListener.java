/*
 * Click handler that runs the activity's onSignAction, the same entry point SignClickListener
 * calls.
 */
package com.renlatix.signsdk;

import android.view.View;

final class SignActionClickListener implements View.OnClickListener {
    final SignFileActivity activity;

    SignActionClickListener(SignFileActivity signFileActivity) {
        this.activity = signFileActivity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.onSignAction();
    }
}

/*
 * Click handler that passes each click straight to SignFileActivity.onSignAction, with no checks
 * or state of its own.
 */
package com.renlatix.signsdk;

import android.view.View;

final class SignClickListener implements View.OnClickListener {
    final SignFileActivity activity;

    SignClickListener(SignFileActivity signFileActivity) {
        this.activity = signFileActivity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.onSignAction();
    }
}

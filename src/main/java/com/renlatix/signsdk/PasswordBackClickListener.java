/*
 * Back button on the password screen that calls showPasswordLogin on SignFileLoginActivity,
 * returning to the password login view rather than leaving.
 */
package com.renlatix.signsdk;

import android.view.View;

final class PasswordBackClickListener implements View.OnClickListener {
    final SignFileLoginActivity activity;

    PasswordBackClickListener(SignFileLoginActivity signFileLoginActivity) {
        this.activity = signFileLoginActivity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.showPasswordLogin();
    }
}

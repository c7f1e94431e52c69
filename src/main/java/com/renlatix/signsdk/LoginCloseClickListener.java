/*
 * Click handler that finishes SignFileLoginActivity, closing the login screen with no other step
 * taken here.
 */
package com.renlatix.signsdk;

import android.view.View;

final class LoginCloseClickListener implements View.OnClickListener {
    final SignFileLoginActivity activity;

    LoginCloseClickListener(SignFileLoginActivity signFileLoginActivity) {
        this.activity = signFileLoginActivity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.finish();
    }
}

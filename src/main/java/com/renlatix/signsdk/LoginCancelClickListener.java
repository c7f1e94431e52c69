/*
 * Click handler that moves SignFileLoginActivity to its password login view by calling
 * showPasswordLogin, rather than closing the screen.
 */
package com.renlatix.signsdk;

import android.view.View;

final class LoginCancelClickListener implements View.OnClickListener {
    final SignFileLoginActivity activity;

    LoginCancelClickListener(SignFileLoginActivity signFileLoginActivity) {
        this.activity = signFileLoginActivity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.showPasswordLogin();
    }
}

/*
 * Click handler that restarts the login flow by calling initLogin on the stored
 * SignFileLoginActivity on every click.
 */
package com.renlatix.signsdk;

import android.view.View;

final class LoginRetryClickListener implements View.OnClickListener {
    final SignFileLoginActivity activity;

    LoginRetryClickListener(SignFileLoginActivity signFileLoginActivity) {
        this.activity = signFileLoginActivity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.initLogin();
    }
}

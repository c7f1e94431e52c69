/*
 * Click handler that forwards taps on the login tip to the static
 * SignFileSDKInstance.onclickLoginDialogTipListener, which decides what happens next.
 */
package com.renlatix.signsdk;

import android.view.View;

final class LoginTipClickListener implements View.OnClickListener {
    final SignFileLoginActivity activity;

    LoginTipClickListener(SignFileLoginActivity signFileLoginActivity) {
        this.activity = signFileLoginActivity;
    }

    @Override
    public final void onClick(View view) {
        SignFileSDKInstance.onclickLoginDialogTipListener.onClick();
    }
}

/*
 * Handles the login confirm tap: a blank password shows a tip asking for the login password,
 * otherwise the activity submits the login with both flags false.
 */
package com.renlatix.signsdk;

import android.text.TextUtils;
import android.view.View;

final class LoginConfirmClickListener implements View.OnClickListener {
    final SignFileLoginActivity activity;

    LoginConfirmClickListener(SignFileLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Trimming first means a password made only of spaces counts as empty.
        if (TextUtils.isEmpty(activity.passwordInput.getText().toString().trim())) {
            activity.showLoginTip(activity.getApplicationContext(), "请输入登录口令");
        } else {
            activity.submitLogin(false, false);
        }
    }
}

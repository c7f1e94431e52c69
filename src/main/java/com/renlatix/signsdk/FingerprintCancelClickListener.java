/*
 * Dialog button that abandons fingerprint login: it makes loginLayout visible, shows a tip that
 * login switched to password, and then opens password login.
 */
package com.renlatix.signsdk;

import android.content.DialogInterface;

final class FingerprintCancelClickListener implements DialogInterface.OnClickListener {
    final SignFileLoginActivity activity;

    FingerprintCancelClickListener(SignFileLoginActivity signFileLoginActivity) {
        this.activity = signFileLoginActivity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        this.activity.loginLayout.setVisibility(0);
        this.activity.showLoginTip(this.activity.getApplicationContext(), "指纹识别取消，已切换到密码登录");
        this.activity.showPasswordLogin();
    }
}

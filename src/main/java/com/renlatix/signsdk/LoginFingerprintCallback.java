/*
 * Reacts to the fingerprint check on the login screen. Success shows a success message in the
 * verify layout and then calls showFingerprintOpenInput with false; a failure either falls back to
 * password login or shows the error text.
 */
package com.renlatix.signsdk;

import android.support.v4.hardware.fingerprint.FingerprintManagerCompat;

import com.renlatix.ui.fingerprint.FingerprintVerifyCallback;

final class LoginFingerprintCallback implements FingerprintVerifyCallback {
    final SignFileLoginActivity activity;

    LoginFingerprintCallback(SignFileLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailed(String errString, boolean isDeviceLock, boolean isCancelled) {
        // A lockout after too many attempts switches to password login with a tip, and a user
        // cancel shows nothing at all.
        if (isDeviceLock) {
            activity.showLoginTip(activity.getApplicationContext(), "指纹识别尝试过频繁，已切换到密码登录");
            activity.showPasswordLogin();
        } else if (!isCancelled) {
            activity.loginVerifyLayout.showMessageFailed(errString);
        }
    }

    @Override
    public void onSuccess(FingerprintManagerCompat.CryptoObject cryptoObject) {
        activity.loginVerifyLayout.showMessageSuccess("指纹验证成功");
        activity.showFingerprintOpenInput(false);
    }
}

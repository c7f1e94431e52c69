/*
 * Adapts fingerprint-compat verification results for SignFileLoginActivity: a success shows a
 * message in openVerifyLayout and then reports the verified fingerprint with true.
 */
package com.renlatix.signsdk;

import android.support.v4.hardware.fingerprint.FingerprintManagerCompat;

import com.renlatix.ui.fingerprint.FingerprintVerifyCallback;

final class FingerprintVerifyCallbackImpl implements FingerprintVerifyCallback {
    final SignFileLoginActivity activity;

    FingerprintVerifyCallbackImpl(SignFileLoginActivity signFileLoginActivity) {
        this.activity = signFileLoginActivity;
    }

    @Override
    public final void onSuccess(FingerprintManagerCompat.CryptoObject cryptoObject) {
        this.activity.openVerifyLayout.showMessageSuccess("指纹验证成功");
        this.activity.onFingerprintVerified(true);
    }

    @Override
    public final void onFailed(String str, boolean tooManyAttempts, boolean canceled) {
        // Too many attempts drops to password login with a tip; a cancel shows nothing; any other
        // failure shows the given message in openVerifyLayout.
        if (tooManyAttempts) {
            this.activity.showLoginTip(this.activity.getApplicationContext(), "指纹识别尝试过频繁，已切换到密码登录");
            this.activity.showPasswordLogin();
        } else if (!canceled) {
            this.activity.openVerifyLayout.showMessageFailed(str);
        }
    }
}

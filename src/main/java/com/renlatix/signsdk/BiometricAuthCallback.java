/*
 * Receives results of the platform BiometricPrompt for SignFileLoginActivity. A success passes the
 * stored passwordChecked flag to onFingerprintVerified. A failed match shows a failure message in
 * loginVerifyLayout and leaves the prompt running. An error falls back to password login.
 */
package com.renlatix.signsdk;

import android.hardware.biometrics.BiometricPrompt;

final class BiometricAuthCallback extends BiometricPrompt.AuthenticationCallback {
    final SignFileLoginActivity activity;
    final Boolean passwordChecked;

    BiometricAuthCallback(SignFileLoginActivity signFileLoginActivity, Boolean bool) {
        this.activity = signFileLoginActivity;
        this.passwordChecked = bool;
    }

    @Override
    public final void onAuthenticationError(int i, CharSequence charSequence) {
        super.onAuthenticationError(i, charSequence);
        // Code 7 is the platform lockout error and 10 is user cancellation, and each gets its own
        // fixed tip; any other error shows the system's own text.
        if (i == 7) {
            this.activity.showLoginTip(this.activity.getApplicationContext(), "指纹识别尝试过频繁，已切换到密码登录");
        } else if (i == 10) {
            this.activity.showLoginTip(this.activity.getApplicationContext(), "指纹识别取消，已切换到密码登录");
        } else {
            this.activity.showLoginTip(this.activity.getApplicationContext(), String.valueOf(charSequence));
        }
        this.activity.loginLayout.setVisibility(0);
        this.activity.showPasswordLogin();
    }

    @Override
    public final void onAuthenticationFailed() {
        super.onAuthenticationFailed();
        this.activity.loginVerifyLayout.showMessageFailed("识别失败");
    }

    @Override
    public final void onAuthenticationSucceeded(BiometricPrompt.AuthenticationResult authenticationResult) {
        super.onAuthenticationSucceeded(authenticationResult);
        this.activity.onFingerprintVerified(this.passwordChecked);
    }
}

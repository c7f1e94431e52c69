/*
 * Handles the password login button: it checks the trimmed input and, once the password is
 * correct, starts fingerprint confirmation.
 */
package com.renlatix.signsdk;

import android.text.TextUtils;
import android.view.View;

final class PasswordLoginClickListener implements View.OnClickListener {
    final SignFileLoginActivity activity;

    PasswordLoginClickListener(SignFileLoginActivity signFileLoginActivity) {
        this.activity = signFileLoginActivity;
    }

    @Override
    public final void onClick(View view) {
        String trim = this.activity.fingerprintPasswordInput.getText().toString().trim();
        // Empty or spaces-only input shows a prompt and stops; a rejected password leads to no
        // further step in this handler.
        if (TextUtils.isEmpty(trim)) {
            this.activity.showLoginTip(this.activity.getApplicationContext(), "请输入登录口令");
        } else if (this.activity.verifyLoginPassword(trim)) {
            // When isAboveAndrP holds, the layout is hidden and authenticateFingerprint runs with
            // true, marking the password as checked; otherwise the layout stays visible and
            // startFingerprintLogin runs.
            if (Utils.isAboveAndrP()) {
                this.activity.loginLayout.setVisibility(8);
                this.activity.authenticateFingerprint(Boolean.valueOf(true));
                return;
            }
            this.activity.loginLayout.setVisibility(0);
            this.activity.startFingerprintLogin();
        }
    }
}

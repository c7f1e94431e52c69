/*
 * Switches the login activity to its password login view when the attached view is tapped.
 */
package com.renlatix.signsdk;

import android.view.View;

final class LoginPasswordClickListener implements View.OnClickListener {
    final SignFileLoginActivity activity;

    LoginPasswordClickListener(SignFileLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.showPasswordLogin();
    }
}

/*
 * Closes the login activity when the attached view is tapped, by calling finish on it.
 */
package com.renlatix.signsdk;

import android.view.View;

final class LoginFinishClickListener implements View.OnClickListener {
    final SignFileLoginActivity activity;

    LoginFinishClickListener(SignFileLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}

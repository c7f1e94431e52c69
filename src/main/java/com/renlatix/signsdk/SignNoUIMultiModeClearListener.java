/*
 * Click handler that calls clear on the activity's signView so the user can start the signature
 * again.
 */
package com.renlatix.signsdk;

import android.view.View;

final class SignNoUIMultiModeClearListener implements
        View.OnClickListener {

    final SignNoUIMultiModeActivity activity;

    SignNoUIMultiModeClearListener(SignNoUIMultiModeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.signView.clear();
    }
}

/*
 * Click handler that hands the activity's cameraView to onClickPopIcon each time the icon is
 * tapped.
 */
package com.renlatix.signsdk;

import android.view.View;

final class SignNoUIMultiModeIconClickListener implements
        View.OnClickListener {

    final SignNoUIMultiModeActivity activity;

    SignNoUIMultiModeIconClickListener(SignNoUIMultiModeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.onClickPopIcon(activity.cameraView);
    }
}

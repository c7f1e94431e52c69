/*
 * Closes the width popup and applies the seek bar value with the same mapping as the pen width
 * listener, so progress 3 gives width 13.
 */
package com.renlatix.signsdk;

import android.view.View;

final class SignNoUIMultiModePopupProgressListener implements View.OnClickListener {

    final SignNoUIMultiModeActivity activity;

    SignNoUIMultiModePopupProgressListener(SignNoUIMultiModeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.widthPopup.dismiss();
        activity.signView.setPaintWidth(activity.widthSeekBar.getProgress() + 1 + 9);
    }
}

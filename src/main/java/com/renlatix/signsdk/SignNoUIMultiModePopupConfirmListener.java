/*
 * Confirm button of the width popup: it closes the popup and applies the activity's stored
 * paintWidth to signView, not the seek bar's current value.
 */
package com.renlatix.signsdk;

import android.view.View;

final class SignNoUIMultiModePopupConfirmListener implements View.OnClickListener {

    final SignNoUIMultiModeActivity activity;

    SignNoUIMultiModePopupConfirmListener(SignNoUIMultiModeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.widthPopup.dismiss();
        activity.signView.setPaintWidth(activity.paintWidth);
    }
}

/*
 * Dismiss listener for a popup of the activity; onDismiss is empty, so closing the popup changes
 * no state.
 */
package com.renlatix.signsdk;

import android.widget.PopupWindow;

final class SignNoUIMultiModePopupDismissListener implements PopupWindow.OnDismissListener {

    final SignNoUIMultiModeActivity activity;

    SignNoUIMultiModePopupDismissListener(SignNoUIMultiModeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onDismiss() {

    }
}

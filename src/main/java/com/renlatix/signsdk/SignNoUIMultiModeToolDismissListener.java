/*
 * Popup dismiss listener that holds the activity but does nothing in onDismiss, so a dismissal has
 * no side effects.
 */
package com.renlatix.signsdk;

import android.widget.PopupWindow;

final class SignNoUIMultiModeToolDismissListener implements PopupWindow.OnDismissListener {

    final SignNoUIMultiModeActivity activity;

    SignNoUIMultiModeToolDismissListener(SignNoUIMultiModeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onDismiss() {

    }
}

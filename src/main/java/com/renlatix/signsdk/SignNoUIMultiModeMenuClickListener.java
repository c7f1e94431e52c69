/*
 * Opens the paint popup beside the paint button. It toggles the popup, then shows it at an x
 * worked out from sizes and at the button's on-screen y.
 */
package com.renlatix.signsdk;

import android.view.Gravity;
import android.view.View;

final class SignNoUIMultiModeMenuClickListener implements
        View.OnClickListener {

    final SignNoUIMultiModeActivity activity;

    SignNoUIMultiModeMenuClickListener(SignNoUIMultiModeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        SignNoUIMultiModeActivity.togglePaintPopup(activity);
        int[] location = new int[2];
        activity.paintButton.getLocationOnScreen(location);
        // height holds the toolbar's width here, so x = screenHeight − toolbar width − popup
        // width; for example, 1920 − 100 − 300 gives 1520.
        int height = activity.toolbarLayout.getWidth();
        int width = activity.paintPopup.getWidth();
        int b = SignFileContents.screenHeight - height - width;
        activity.paintPopup.showAtLocation(activity.paintButton, Gravity.NO_GRAVITY, b, location[1]);
    }
}

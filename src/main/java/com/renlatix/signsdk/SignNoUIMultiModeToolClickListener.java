/*
 * Opens the pen-width popup beside the width button. It toggles the popup, then shows it at an x
 * worked out from sizes and at the button's on-screen y.
 */
package com.renlatix.signsdk;

import android.view.Gravity;
import android.view.View;

final class SignNoUIMultiModeToolClickListener implements
        View.OnClickListener {

    final SignNoUIMultiModeActivity activity;

    SignNoUIMultiModeToolClickListener(SignNoUIMultiModeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        SignNoUIMultiModeActivity.toggleWidthPopup(activity);
        int[] location = new int[2];
        activity.widthButton.getLocationOnScreen(location);
        // height holds the toolbar's width, so x = screenHeight − toolbar width − popup width; for
        // example, 1920 − 120 − 400 gives 1400.
        int height = activity.toolbarLayout.getWidth();
        int width = activity.widthPopup.getWidth();
        int b = SignFileContents.screenHeight - height - width;
        activity.widthPopup.showAtLocation(activity.widthButton, Gravity.NO_GRAVITY, b, location[1]);
    }
}

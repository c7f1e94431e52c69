/*
 * Dismisses the width popup when a touch lands outside the bounds of the view this listener is
 * attached to.
 */
package com.renlatix.signsdk;

import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

final class SignNoUIMultiModeTouchListener implements View.OnTouchListener {

    final SignNoUIMultiModeActivity activity;

    SignNoUIMultiModeTouchListener(SignNoUIMultiModeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        //判断是否在你指定的区域，如果不在，消失
        if (!new Rect(0, 0, view.getWidth(), view.getHeight()).contains((int) motionEvent.getX(), (int) motionEvent.getY())) {
            if (activity.widthPopup != null && activity.widthPopup.isShowing()) {
                activity.widthPopup.dismiss();
            }
        }
        // Returning false leaves the event unconsumed, so the view still handles it normally.
        return false;
    }
}

/*
 * Dismisses the shared keyboardPopup when a touch lands outside the root view's bounds, widened by
 * the window touch slop. The event is never consumed.
 */
package cn.org.bjca.signet.coss.component.core.utils;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

final class OutsideTouchDismisser implements View.OnTouchListener {
    final Context context;

    OutsideTouchDismisser(Context context) {
        this.context = context;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int x = (int) event.getX();
        int y = (int) event.getY();
        int slop = ViewConfiguration.get(context).getScaledWindowTouchSlop();
        // Coordinates are relative to v. With a slop of 16 and a root width of 1080, x = 1097 or x
        // = -17 counts as outside, but x = 1090 does not.
        boolean outside = x < -slop || y < -slop
                || x > (v.getRootView().getWidth() + slop)
                || y > (v.getRootView().getHeight() + slop);
        if (outside) {
            PopupHelper.keyboardPopup.dismiss();
        }
        return false;
    }
}

/*
 * A Runnable that is run later to show the popup at the bottom of the activity's decor view,
 * raised by location[1] plus the view's height. It does nothing once the activity is finishing.
 */
package cn.org.bjca.signet.coss.component.core.utils;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.PopupWindow;

/**
 * Shows a popup at the bottom of the activity window once the delay has passed.
 */
final class DelayedShowRunnable implements Runnable {
    final PopupWindow popup;
    final Context context;
    final int[] location;
    final View view;

    DelayedShowRunnable(PopupWindow popup, Context context, int[] location, View view) {
        this.popup = popup;
        this.context = context;
        this.location = location;
        this.view = view;
    }

    @Override
    public void run() {
        // The cast requires the context to be an Activity. The popup is not shown on a window that
        // is going away.
        if (!((Activity) context).isFinishing()) {
            popup.showAtLocation(((Activity) context).getWindow().getDecorView(), Gravity.BOTTOM, 0,
                    location[1] + view.getHeight());
        }
    }
}

package cn.org.bjca.signet.coss.component.core.utils;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;

/**
 * Lets every touch through to the popup's own view.
 */
final class WindowTouchInterceptor implements View.OnTouchListener {
    final PopupWindow popup;
    final Context context;

    WindowTouchInterceptor(PopupWindow popup, Context context) {
        this.popup = popup;
        this.context = context;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return false;
    }
}

package cn.org.bjca.signet.coss.component.core.utils;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;

/**
 * Lets every touch through to the popup's own view, which handles them; it needs nothing of what
 * PopupHelper hands it.
 */
final class WindowTouchInterceptor implements View.OnTouchListener {
    WindowTouchInterceptor(PopupWindow popup, Context context) {
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return false;
    }
}

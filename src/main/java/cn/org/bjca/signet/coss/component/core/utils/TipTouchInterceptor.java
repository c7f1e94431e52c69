package cn.org.bjca.signet.coss.component.core.utils;

import android.view.MotionEvent;
import android.view.View;

/**
 * Lets every touch through to the popup's own view, which handles them; it needs nothing of what
 * PopupHelper hands it.
 */
final class TipTouchInterceptor implements View.OnTouchListener {
    TipTouchInterceptor(View view) {
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return false;
    }
}

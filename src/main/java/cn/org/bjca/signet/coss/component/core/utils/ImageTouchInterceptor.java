package cn.org.bjca.signet.coss.component.core.utils;

import android.view.MotionEvent;
import android.view.View;

/**
 * Lets every touch through to the popup's own view.
 */
final class ImageTouchInterceptor implements View.OnTouchListener {
    final View view;

    ImageTouchInterceptor(View view) {
        this.view = view;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return false;
    }
}

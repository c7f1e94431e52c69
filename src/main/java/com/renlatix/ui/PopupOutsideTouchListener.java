/*
 * Dismisses the popup when a touch on its content view lands outside that view's own rectangle.
 * The event is never consumed, so the view's own handling still runs.
 */
package com.renlatix.ui;

import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

final class PopupOutsideTouchListener implements View.OnTouchListener {
    final PaintPopupWindow window;

    PopupOutsideTouchListener(PaintPopupWindow window) {
        this.window = window;
    }

    public final boolean onTouch(View view, MotionEvent event) {
        Rect bounds = new Rect(0, 0, view.getWidth(), view.getHeight());
        int x = (int)event.getX();
        int y = (int)event.getY();
        if (!bounds.contains(x,y)) {
            window.dismiss();
        }
        return false;
    }
}

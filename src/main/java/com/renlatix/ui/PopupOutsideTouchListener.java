package com.renlatix.ui;

import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

/**
 * Dismisses the popup when a touch falls outside the content view's bounds.
 */
final class PopupOutsideTouchListener implements View.OnTouchListener {
    final PaintPopupWindow window;

    PopupOutsideTouchListener(PaintPopupWindow paramColorPopupWindow) {
        window = paramColorPopupWindow;
    }

    public final boolean onTouch(View paramView, MotionEvent paramMotionEvent) {
        Rect localRect = new Rect(0, 0, paramView.getWidth(), paramView.getHeight());
        int x = (int)paramMotionEvent.getX();
        int y = (int)paramMotionEvent.getY();
        if (!localRect.contains(x,y)) {
            window.dismiss();
        }
        // Returning false leaves the event unconsumed.
        return false;
    }
}

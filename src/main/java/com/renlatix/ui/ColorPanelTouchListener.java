/*
 * Turns touches on one palette panel into a single selection. A press shows the pressed look. A
 * release on a panel not yet selected selects it, reports its color through the window's
 * changeListener and deselects the other panels in the window's shared list.
 */
package com.renlatix.ui;

import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

import com.renlatix.view.colorpicker.ColorPickerPanelView;

final class ColorPanelTouchListener implements View.OnTouchListener {
    final PaintPopupWindow window;

    ColorPanelTouchListener(PaintPopupWindow window) {
        this.window = window;
    }

    public final boolean onTouch(View touchedView, MotionEvent event) {
        int action = event.getAction();

        int x = (int) event.getX();
        int y = (int) event.getY();
        ColorPickerPanelView view = (ColorPickerPanelView) touchedView;
        if (action == MotionEvent.ACTION_DOWN) {
            view.setPressState(true);
        } else if (action == MotionEvent.ACTION_UP) {
            view.setPressState(false);

            // An already selected panel ignores the release, so tapping it again sends no second
            // color change.
            if (!view.getSel()) {
                Rect bounds = new Rect(0, 0, touchedView.getWidth(),
                        touchedView.getHeight());
                if (bounds.contains(x, y)) {
                    view.setSel(true);
                    if (window.changeListener != null) {
                        window.changeListener.onColorChange(((ColorPickerPanelView) touchedView).getColor());
                    }
                }
                for (int j = 0; j < window.colorPanels.size(); j++) {
                    if (window.colorPanels.get(j) != touchedView) {
                        window.colorPanels.get(j).setSel(false);
                    }
                }

            }
        }
        // Consuming every event is what lets this listener receive the ACTION_UP that follows its
        // ACTION_DOWN; other actions, such as moves, change nothing.
        return true;
    }

}

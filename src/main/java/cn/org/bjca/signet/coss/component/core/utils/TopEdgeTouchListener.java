/*
 * Consumes touches whose y lies above the popup's top edge; returning false lets all other touches
 * proceed normally.
 */
package cn.org.bjca.signet.coss.component.core.utils;

import android.view.MotionEvent;
import android.view.View;

final class TopEdgeTouchListener implements View.OnTouchListener {
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return event.getY() < 0.0f;
    }
}

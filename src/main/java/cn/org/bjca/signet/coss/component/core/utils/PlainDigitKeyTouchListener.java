/*
 * Forwards each touch on one PIN-keyboard key to KeyInput.press, along with that key's background,
 * button, target input field and character buffer. All the key's state lives in four final fields
 * that are set once in the constructor.
 */
package cn.org.bjca.signet.coss.component.core.utils;

import android.graphics.drawable.GradientDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

/**
 * A key of the PIN keyboard: types its label.
 */
class PlainDigitKeyTouchListener implements View.OnTouchListener {
    final GradientDrawable background;
    final Button key;
    final EditText input;
    final StringBuffer buffer;

    PlainDigitKeyTouchListener(GradientDrawable background, Button key, EditText input, StringBuffer buffer) {
        this.background = background;
        this.key = key;
        this.input = input;
        this.buffer = buffer;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Android reads the return value to learn whether the touch was consumed, and that
        // decision is left entirely to KeyInput.press.
        return KeyInput.press(background, key, input, buffer, event);
    }
}

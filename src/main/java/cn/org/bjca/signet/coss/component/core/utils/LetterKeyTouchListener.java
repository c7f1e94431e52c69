/*
 * Touch handler for a letter key. It hands each event to KeyInput.press, then, once the buffer
 * holds 6 or more characters, restyles the commit key found from root through
 * PopupHelper.styleEnabledButton.
 */
package cn.org.bjca.signet.coss.component.core.utils;

import android.graphics.drawable.GradientDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

/**
 * A letter key of the password page: types its label and enables the commit key from 6
 * characters on.
 */
final class LetterKeyTouchListener implements View.OnTouchListener {
    final GradientDrawable background;
    final Button key;
    final View page;
    final EditText input;
    final StringBuffer buffer;
    final View root;

    LetterKeyTouchListener(GradientDrawable background, Button key, View page, EditText input, StringBuffer buffer, View root) {
        this.background = background;
        this.key = key;
        this.page = page;
        this.input = input;
        this.buffer = buffer;
        this.root = root;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        KeyInput.press(background, key, input, buffer, event);
        // This is checked after every event. Example: with 5 characters, ACTION_DOWN finds 5 and
        // does nothing, and the ACTION_UP that appends the sixth enables the key.
        if (buffer.length() >= 6) {
            PopupHelper.styleEnabledButton(root);
        }
        // Every event is consumed, so the Button's own touch handling never runs.
        return true;
    }
}

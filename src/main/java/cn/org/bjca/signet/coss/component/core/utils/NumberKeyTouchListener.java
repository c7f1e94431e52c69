/*
 * Touch handler for a digit key. It lets KeyInput.press light the key and append its label, then
 * restyles the commit key through PopupHelper.styleEnabledButton once the buffer reaches 6
 * characters.
 */
package cn.org.bjca.signet.coss.component.core.utils;

import android.graphics.drawable.GradientDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

/**
 * A digit key of the password page: types its label and enables the commit key from 6
 * characters on.
 */
final class NumberKeyTouchListener implements View.OnTouchListener {
    final GradientDrawable background;
    final Button key;
    final View page;
    final EditText input;
    final StringBuffer buffer;

    NumberKeyTouchListener(GradientDrawable background, Button key, View page, EditText input, StringBuffer buffer) {
        this.background = background;
        this.key = key;
        this.page = page;
        this.input = input;
        this.buffer = buffer;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        KeyInput.press(background, key, input, buffer, event);
        // Unlike the letter keys, the view passed here is page. Example: the release of the sixth
        // digit makes the length 6 and enables the key.
        if (buffer.length() >= 6) {
            PopupHelper.styleEnabledButton(page);
        }
        return true;
    }
}

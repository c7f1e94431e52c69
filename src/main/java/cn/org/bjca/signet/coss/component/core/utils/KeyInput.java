/*
 * Static helpers shared by the keyboard listeners. They work on a StringBuffer holding the real
 * typed value and an EditText that only displays it. press grays the key on ACTION_DOWN, and on
 * ACTION_UP it restores white and appends the key's label. show rewrites the whole field from the
 * buffer each time.
 */
package cn.org.bjca.signet.coss.component.core.utils;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.MotionEvent;
import android.widget.Button;
import android.widget.EditText;

import cn.org.bjca.signet.coss.component.core.constant.CossConstants;

/**
 * What the keyboard's keys share: a key is lit while pressed and types its label on release;
 * the field shows the typed value, masked unless the password is shown. At most 12 characters.
 */
final class KeyInput {
    static boolean press(GradientDrawable background, Button key, EditText input, StringBuffer buffer, MotionEvent event) {
        background.setCornerRadius(15);
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            background.setColor(Color.parseColor("#A8B2BA"));
            key.setBackground(background);
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            background.setColor(Color.WHITE);
            key.setBackground(background);
            // Once 12 characters are typed, a release still repaints the key but appends nothing.
            if (buffer.length() < 12) {
                buffer.append(key.getText());
                show(input, buffer);
            }
        }
        // Every event is consumed, including moves and cancels, which leave the color as it was.
        return true;
    }

    static void show(EditText input, StringBuffer buffer) {
        // PASSWORD_VISIBLE is a shared static flag that PasswordVisibilityClickListener toggles.
        // When it is off, each character shows as one ●, so only the length is visible.
        if (CossConstants.PASSWORD_VISIBLE) {
            input.setText(buffer.toString());
        } else {
            StringBuilder mask = new StringBuilder();
            for (int i = 0; i < buffer.length(); i++) {
                mask.append('\u25cf');
            }
            input.setText(mask.toString());
        }
    }

    static void deleteLast(EditText input, StringBuffer buffer) {
        // With an empty buffer nothing changes, and the field is not redrawn.
        if (buffer.length() > 0) {
            buffer.deleteCharAt(buffer.length() - 1);
            show(input, buffer);
        }
    }
}

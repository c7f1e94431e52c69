package cn.org.bjca.signet.coss.component.core.utils;

import android.graphics.drawable.GradientDrawable;
import android.widget.Button;
import android.widget.EditText;

/**
 * A letter key of the PIN keyboard: types its label, as a digit key does.
 */
final class PlainLetterKeyTouchListener extends PlainDigitKeyTouchListener {

    PlainLetterKeyTouchListener(GradientDrawable background, Button key, EditText input, StringBuffer buffer) {
        super(background, key, input, buffer);
    }
}

/*
 * On each click, flips the static CossConstants.upperCase flag, sets the shift icon to match the
 * new value, and passes the letter keys to PopupHelper.updateLetterCase.
 */
package cn.org.bjca.signet.coss.component.core.utils;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;

import cn.org.bjca.signet.coss.component.core.constant.CossConstants;

/**
 * Shift: switches the letter keys between lower and upper case.
 */
final class ShiftClickListener implements View.OnClickListener {
    final ImageButton shift;
    final GradientDrawable background;
    final Drawable upperDrawable;
    final Drawable lowerDrawable;
    final Button[] letters;

    ShiftClickListener(ImageButton shift, GradientDrawable background, Drawable upperDrawable, Drawable lowerDrawable, Button[] letters) {
        this.shift = shift;
        this.background = background;
        this.upperDrawable = upperDrawable;
        this.lowerDrawable = lowerDrawable;
        this.letters = letters;
    }

    @Override
    public void onClick(View v) {
        // The flag is static, so the chosen case outlives this listener;
        // ToggleKeyboardClickListener puts it back to false each time the letter pad opens.
        CossConstants.upperCase = !CossConstants.upperCase;
        // The icon comes from the value just flipped: if the flag was false it is now true and
        // upperDrawable is shown, and the next click shows lowerDrawable again.
        shift.setImageDrawable(CossConstants.upperCase ? upperDrawable : lowerDrawable);
        PopupHelper.updateLetterCase(letters, CossConstants.upperCase);
    }
}

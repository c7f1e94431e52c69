/*
 * Switches from the digit pad to the letter pad: it clears the shared uppercase flag, sets the
 * shift icon and letter labels to lower case, then hides one layout and shows the other.
 */
package cn.org.bjca.signet.coss.component.core.utils;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import cn.org.bjca.signet.coss.component.core.constant.CossConstants;

/**
 * "ABC" of the digit pad: hides the first pad and shows the letter pad, in lower case.
 */
final class ToggleKeyboardClickListener implements View.OnClickListener {
    final Button[] letters;
    final ImageButton shift;
    final GradientDrawable background;
    final Drawable lowerDrawable;
    final LinearLayout hide;
    final LinearLayout show;

    ToggleKeyboardClickListener(Button[] letters, ImageButton shift, GradientDrawable background, Drawable lowerDrawable, LinearLayout hide, LinearLayout show) {
        this.letters = letters;
        this.shift = shift;
        this.background = background;
        this.lowerDrawable = lowerDrawable;
        this.hide = hide;
        this.show = show;
    }

    @Override
    public void onClick(View v) {
        // Resetting the static flag here means the next press of ShiftClickListener always starts
        // from lower case, so one press gives upper case.
        CossConstants.upperCase = false;
        shift.setImageDrawable(lowerDrawable);
        // The labels are updated together with the flag so that the keys and the flag agree before
        // the letter pad becomes visible.
        PopupHelper.updateLetterCase(letters, false);
        hide.setVisibility(View.GONE);
        show.setVisibility(View.VISIBLE);
    }
}

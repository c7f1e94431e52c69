/*
 * Click handler for the eye button. It flips the shared CossConstants.PASSWORD_VISIBLE flag, swaps
 * the button's icon, and redraws the field from the buffer through KeyInput.show, which reads the
 * same flag.
 */
package cn.org.bjca.signet.coss.component.core.utils;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;

import cn.org.bjca.signet.coss.component.core.constant.CossConstants;

/**
 * Shows or masks the typed PIN.
 */
final class PasswordVisibilityClickListener implements View.OnClickListener {
    final ImageButton button;
    final Drawable hideDrawable;
    final EditText input;
    final StringBuffer buffer;
    final Drawable showDrawable;

    PasswordVisibilityClickListener(ImageButton button, Drawable hideDrawable, EditText input, StringBuffer buffer, Drawable showDrawable) {
        this.button = button;
        this.hideDrawable = hideDrawable;
        this.input = input;
        this.buffer = buffer;
        this.showDrawable = showDrawable;
    }

    @Override
    public void onClick(View v) {
        // The flag is flipped before the redraw because KeyInput.show reads it.
        CossConstants.PASSWORD_VISIBLE = !CossConstants.PASSWORD_VISIBLE;
        // While the PIN is shown the button carries hideDrawable, and while it is masked it
        // carries showDrawable.
        button.setBackground(CossConstants.PASSWORD_VISIBLE ? hideDrawable : showDrawable);
        KeyInput.show(input, buffer);
    }
}

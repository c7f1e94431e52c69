/*
 * Dismisses the shared keyboardPopup when Back reaches the keyboard view and consumes that key;
 * other keys pass on unhandled.
 */
package cn.org.bjca.signet.coss.component.core.utils;

import android.view.KeyEvent;
import android.view.View;

final class BackKeyListener implements View.OnKeyListener {
    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // There is no action check, so both the down and the up event of Back call dismiss.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            PopupHelper.keyboardPopup.dismiss();
            return true;
        }
        return false;
    }
}

/*
 * Dismisses the popup it was built with when clicked. It sends no message to the handler, so the
 * request goes on.
 */
package cn.org.bjca.signet.coss.component.core.utils;

import android.view.View;
import android.widget.PopupWindow;

/**
 * Closes the agreement text popup.
 */
final class ImageCloseClickListener implements View.OnClickListener {
    final PopupWindow popup;

    ImageCloseClickListener(PopupWindow popup) {
        this.popup = popup;
    }

    @Override
    public void onClick(View v) {
        popup.dismiss();
    }
}

/*
 * Cancels the color popup: it closes the window, arms the next picker change to open a new recent
 * slot, and reports the old color with isOk false.
 */
package com.renlatix.ui;

import android.view.View;

final class PaintCancelClickListener implements View.OnClickListener {
    final PaintPopupWindow window;

    PaintCancelClickListener(PaintPopupWindow window) {
        this.window = window;
    }

    public final void onClick(View view) {
        window.dismiss();
        window.recentPending = true;
        if (window.changeListener != null) {
            window.changeListener.onColorChangeSure(window.getOldColor(), false);
        }
    }
}

/*
 * Applies colours picked in the paint popup to the signView pen. A live change and a confirmed
 * choice both set the same colour, and the confirm flag is not read.
 */
package com.renlatix.signsdk;

import com.renlatix.ui.PaintPopupWindow;

final class SignNoUIMultiModeColorChangeListener implements
        PaintPopupWindow.ColorChangeLister {

    final SignNoUIMultiModeActivity activity;

    SignNoUIMultiModeColorChangeListener(SignNoUIMultiModeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onColorChangeSure(int color, boolean result) {
        activity.signView.setPenColor(color);
    }

    @Override
    public final void onColorChange(int color) {
        activity.signView.setPenColor(color);
    }
}

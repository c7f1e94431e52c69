/*
 * Relays each color from the picker to the window's listener, then mirrors that color into recent
 * slot 11 of the palette.
 */
package com.renlatix.ui;

import com.renlatix.view.colorpicker.ColorPickerView;

final class PaintColorChangedListener implements ColorPickerView.OnColorChangedListener {
    final PaintPopupWindow window;

    PaintColorChangedListener(PaintPopupWindow window) {
        this.window = window;
    }

    @Override
    public final void onColorChanged(int color) {
        if (window.changeListener != null) {
            window.changeListener.onColorChange(color);
        }

        // Only the first change after the popup is armed pushes a new recent color; later changes
        // overwrite slot 11 and select it.
        if (window.recentPending) {
            window.addRecentColor(color, true);
            window.recentPending = false;
        } else {
            if (11 < window.colorPanels.size()) {
                window.colorPanels.get(11).setColor(color);
                window.setCurSel(11);
            }
        }

    }
}

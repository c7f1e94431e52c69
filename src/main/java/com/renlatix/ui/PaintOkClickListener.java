/*
 * Confirms the popup: it closes the window, reports the selected panel's color with isOk true, and
 * records that color among the recent slots. When nothing is selected, the reported color is the
 * old color from slot 10.
 */
package com.renlatix.ui;

import android.view.View;

final class PaintOkClickListener implements View.OnClickListener {
    final PaintPopupWindow window;

    PaintOkClickListener(PaintPopupWindow window) {
        this.window = window;
    }

    public final void onClick(View view) {
        window.dismiss();
        int selIndex = window.getCurSel();
        int sureColor = window.getOldColor();
        if (selIndex >= 0 && selIndex < window.colorPanels.size()) {
            sureColor = window.colorPanels.get(selIndex).getColor();
        }
        if (window.changeListener != null) {
            window.changeListener.onColorChangeSure(sureColor, true);
        }
        // This is skipped only when the picker already wrote this color to slot 11 and slot 11 is
        // selected. Otherwise a recent slot holding the same color is moved to the front, and if
        // none holds it (i reaches size) the color is added.
        if (window.recentPending || selIndex != 11) {
            int i = 11;
            for (; i < window.colorPanels.size(); i++) {
                if (sureColor == window.colorPanels.get(i).getColor()) {
                    window.turnRankToFirst(i, true);
                    break;
                }
            }
            if (i == window.colorPanels.size()) {
                window.addRecentColor(sureColor, true);
            }
        }
        window.recentPending = true;
    }
}

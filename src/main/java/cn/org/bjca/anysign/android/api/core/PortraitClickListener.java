package cn.org.bjca.anysign.android.api.core;

import android.view.View;

/**
 * A tap on the written text of the portrait layout starts a new character there.
 */
class PortraitClickListener implements View.OnClickListener {
    final CommentDialog panel;

    PortraitClickListener(CommentDialog panel) {
        this.panel = panel;
    }

    @Override
    public void onClick(View v) {
        if (panel.touchView != null)
            panel.touchView.clearDrawing();
        panel.updateHintText();
    }
}

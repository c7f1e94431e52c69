package cn.org.bjca.anysign.android.api.core;

import cn.org.bjca.anysign.core.UI.Interface.MyTextChangeListener;

/**
 * Moves the hint to the next character when the written text of the portrait layout changes.
 */
class PortraitTextListener implements MyTextChangeListener {
    final CommentDialog panel;

    PortraitTextListener(CommentDialog panel) {
        this.panel = panel;
    }

    @Override
    public void onMyTextChange() {
        panel.updateHintText();
    }
}

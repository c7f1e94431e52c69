package cn.org.bjca.anysign.android.api.core;

import cn.org.bjca.anysign.core.UI.Interface.MyTextChangeListener;

/**
 * Moves the hint to the next character when the written text of the landscape layout changes.
 */
class LandscapeTextListener implements MyTextChangeListener {
    final CommentDialog panel;

    LandscapeTextListener(CommentDialog panel) {
        this.panel = panel;
    }

    @Override
    public void onMyTextChange() {
        panel.updateHintText();
    }
}

/*
 * Abstract FrameLayout base for overlays. It records whether it is still attached, can remove
 * itself from its parent, and makes subclasses supply back-key actions and a close listener.
 */
package net.belrerix.sdk.mvp.view;

import android.content.Context;
import android.view.ViewManager;
import android.widget.FrameLayout;

import java.util.Stack;

import net.belrerix.sdk.callback.ViewCallback;

public abstract class OverlayView extends FrameLayout {

    /**
     * Starts true and becomes false on detach; nothing here sets it back.
     */
    boolean attached = true;

    public OverlayView(Context context) {
        super(context);
    }

    public void removeFromParent() {
        ((ViewManager) getParent()).removeView(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        attached = false;
    }

    public abstract Stack<?> getBackKeyPressActions();

    public abstract void setOnCloseListener(ViewCallback callback);
}

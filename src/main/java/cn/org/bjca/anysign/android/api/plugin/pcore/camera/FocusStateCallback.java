/*
 * Ends a tap-to-focus cycle of FaceFocusView: it tells the focus marker whether focus succeeded
 * and clears the low byte of focusState so the next tap can focus.
 */
package cn.org.bjca.anysign.android.api.plugin.pcore.camera;

import android.hardware.Camera;

final class FocusStateCallback implements Camera.AutoFocusCallback {
    private FaceFocusView overlay;

    FocusStateCallback(FaceFocusView faceFocusView) {
        this.overlay = faceFocusView;
    }

    @Override
    public final void onAutoFocus(boolean success, Camera camera) {
        this.overlay.focusMarker.finishFocus(success);
        this.overlay.focusState &= -256;
    }
}

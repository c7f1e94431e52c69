/*
 * Wraps a caller's autofocus callback. When focusing ends, it first clears the preview's focusing
 * state through Preview.clearFocusing, then passes success and the camera on if a callback was
 * given.
 */
package cn.org.bjca.anysign.android.api.plugin.pcore.camera;

import android.hardware.Camera;

/**
 * Ends the preview's focusing state and hands the focus result on.
 */
final class PreviewFocusCallback implements Camera.AutoFocusCallback {
    private final Preview preview;
    private final Camera.AutoFocusCallback callback;

    PreviewFocusCallback(Preview preview, Camera.AutoFocusCallback callback) {
        this.preview = preview;
        this.callback = callback;
    }

    @Override
    public final void onAutoFocus(boolean success, Camera camera) {
        // This runs before the wrapped callback, so its effect on the preview is already in place
        // when the caller is told.
        Preview.clearFocusing(preview, false);
        if (callback != null)
            callback.onAutoFocus(success, camera);
    }
}

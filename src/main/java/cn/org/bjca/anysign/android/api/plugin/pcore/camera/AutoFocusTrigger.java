/*
 * Autofocus callback for BaseCameraAgent that, whatever the focus result, takes the picture
 * through the agent's preview and hands the JPEG to the agent's picture handler.
 */
package cn.org.bjca.anysign.android.api.plugin.pcore.camera;

import android.hardware.Camera;

final class AutoFocusTrigger implements Camera.AutoFocusCallback {
    private BaseCameraAgent agent;

    AutoFocusTrigger(BaseCameraAgent baseCameraAgent) {
        this.agent = baseCameraAgent;
    }

    @Override
    public final void onAutoFocus(boolean success, Camera camera) {
        BaseCameraAgent.getPreview(this.agent).takePicture(null, null, BaseCameraAgent.getPictureTakenHandler(this.agent));
    }
}

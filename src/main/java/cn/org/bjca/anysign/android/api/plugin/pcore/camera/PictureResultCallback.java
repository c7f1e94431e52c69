/*
 * Completes a BaseCameraAgent capture. It restarts the preview, which the camera stops after
 * taking a picture, and passes the JPEG to the caller's callback when one was given. Only then
 * does it clear taking, so no new capture can start before delivery.
 */
package cn.org.bjca.anysign.android.api.plugin.pcore.camera;

import android.annotation.SuppressLint;
import android.hardware.Camera;

final class PictureResultCallback implements Camera.PictureCallback {
    private BaseCameraAgent agent;

    PictureResultCallback(BaseCameraAgent baseCameraAgent) {
        this.agent = baseCameraAgent;
    }

    @Override
    @SuppressLint({"NewApi"})
    public final void onPictureTaken(byte[] data, Camera camera) {
        BaseCameraAgent.getPreview(this.agent).getCameraInstance().startPreview();
        if (BaseCameraAgent.getPictureCallback(this.agent) != null) {
            BaseCameraAgent.getPictureCallback(this.agent).onPictureTaken(data, BaseCameraAgent.getPreview(this.agent).getCameraInstance());
        }
        BaseCameraAgent.clearTaking(this.agent, false);
    }
}

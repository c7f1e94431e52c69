package cn.org.bjca.anysign.android.api.plugin.pcore.camera.Interface;

/**
 * Told when the camera opens and when a picture is taken.
 */
public interface CameraCallback {
    void onCameraResult(boolean result);

    void onCamerInit(boolean result);
}

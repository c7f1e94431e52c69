package cn.org.bjca.anysign.android.api.plugin.pcore.camera.Interface;

import android.hardware.Camera;

/**
 * A view drawn over the camera preview, showing the faces found.
 */
public interface CameraCover {
    void setCameraController(CameraController controller);

    void showFaces(Camera.Face[] faces);
}

/*
 * Declares what the preview offers its cover and its agent: the open camera and its id, stopping
 * the preview, taking pictures, focusing on a tapped area, and face detection along with the
 * device's limit on detectable faces.
 */
package cn.org.bjca.anysign.android.api.plugin.pcore.camera.Interface;

import android.graphics.Rect;
import android.hardware.Camera;

/**
 * The camera preview as seen by its cover and its agent.
 */
public interface CameraController {
    int getCameraId();

    Camera getCameraInstance();

    void setCameraCover(CameraCover cameraCover);

    void stopPreview();

    void takePicture(Camera.ShutterCallback shutterCallback, Camera.PictureCallback raw, Camera.PictureCallback jpeg);

    boolean autoFocus(Rect focusRect, Camera.AutoFocusCallback autoFocusCallback);

    int getMaximumSupportedDetectableFaces();

    void setFaceDetection(boolean enabled);
}

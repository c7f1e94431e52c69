/*
 * Reports whether any camera faces the front. It reuses one CameraInfo across the loop and returns
 * on the first match; on a device with no cameras it returns false.
 */
package cn.org.bjca.anysign.android.api.plugin.pcore.camera;

import android.hardware.Camera;

/**
 * What cameras the device has.
 */
final class CameraSupport {
    static boolean hasFrontCamera() {
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT)
                return true;
        }
        return false;
    }
}

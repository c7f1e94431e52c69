package cn.org.bjca.anysign.android.api.plugin.pcore.camera.Interface;

import android.hardware.Camera;

import cn.org.bjca.anysign.android.api.plugin.PhotoObj;

/**
 * Takes a picture for a photo object.
 */
public interface CameraAgent {
    void takePicture(PhotoObj photo, Camera.PictureCallback pictureCallback);
}

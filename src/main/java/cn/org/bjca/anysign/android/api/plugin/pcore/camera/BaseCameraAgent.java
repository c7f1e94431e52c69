/*
 * Coordinates one still capture at a time. takePicture records the caller's callback, sets taking,
 * and then either autofocuses through the preview or calls AutoFocusTrigger directly. The trigger
 * takes the picture, and PictureResultCallback restarts the preview, forwards the JPEG and calls
 * clearTaking. The static accessors give those package callbacks access to the private state.
 */
package cn.org.bjca.anysign.android.api.plugin.pcore.camera;

import android.hardware.Camera;

import cn.org.bjca.anysign.android.api.plugin.PhotoObj;
import cn.org.bjca.anysign.android.api.plugin.pcore.camera.Interface.CameraAgent;

public abstract class BaseCameraAgent implements CameraAgent {
    private PhotoObj photo;
    private Camera.PictureCallback pictureCallback;
    private boolean taking = false;
    private Camera.PictureCallback pictureTakenHandler = new PictureResultCallback(this);
    private Camera.AutoFocusCallback autoFocusHandler = new AutoFocusTrigger(this);
    private Preview preview;

    public BaseCameraAgent(Preview preview) {
        this.preview = preview;
    }

    static Preview getPreview(BaseCameraAgent agent) {
        return agent.preview;
    }

    /**
     * Ignores flag and always returns false.
     */
    static boolean clearTaking(BaseCameraAgent agent, boolean flag) {
        agent.taking = false;
        return false;
    }

    static Camera.PictureCallback getPictureCallback(BaseCameraAgent agent) {
        return agent.pictureCallback;
    }

    static Camera.PictureCallback getPictureTakenHandler(BaseCameraAgent agent) {
        return agent.pictureTakenHandler;
    }

    @Override
    public void takePicture(PhotoObj photo, Camera.PictureCallback pictureCallback) {
        this.photo = photo;
        Preview preview = this.preview;
        // Requests that arrive while a capture is in progress are dropped, though photo is still
        // overwritten.
        if (preview != null && !this.taking) {
            this.taking = true;
            this.pictureCallback = pictureCallback;
            if (preview.supportAutoCamera) {
                preview.autoFocus(null, this.autoFocusHandler);
            } else {
                // Without autofocus hardware the trigger is called at once with success true and a
                // null camera, so the picture is taken immediately.
                this.autoFocusHandler.onAutoFocus(true, null);
            }
        }
    }
}

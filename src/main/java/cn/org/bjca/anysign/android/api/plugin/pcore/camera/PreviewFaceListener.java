package cn.org.bjca.anysign.android.api.plugin.pcore.camera;

import android.hardware.Camera;

/**
 * Shows the faces the camera finds on the preview's cover.
 */
final class PreviewFaceListener implements Camera.FaceDetectionListener {
    private final Preview preview;

    PreviewFaceListener(Preview preview) {
        this.preview = preview;
    }

    @Override
    public final void onFaceDetection(Camera.Face[] faces, Camera camera) {
        if (preview.cameraCover != null)
            preview.cameraCover.showFaces(faces);
    }
}

/*
 * Stand-in for the yasea streaming library's publisher (net.ossrs.yasea), which no registry serves:
 * it drives the stand-in camera view (open, close, switch, watermark) and takes its frame as the
 * picture. Nothing is encoded, streamed or recorded.
 */
package net.ossrs.yasea;

import android.graphics.Bitmap;

import com.seu.magicfilter.utils.MagicFilterType;

public class f {
    private final SrsCameraView cameraView;
    private final g status = new g();
    private c encodeHandler;
    private h recordHandler;
    private int cameraId;
    private int rotation;

    public f(SrsCameraView cameraView) {
        this.cameraView = cameraView;
    }

    public void setIsFullScreen(boolean fullScreen) {
    }

    public void initFlv() {
    }

    public void setEncodeHandler(c handler) {
        encodeHandler = handler;
    }

    public void setRecordHandler(h handler) {
        recordHandler = handler;
    }

    public void setCameraId(int id) {
        cameraId = id;
    }

    /**
     * Returns the requested size unchanged, unlike yasea, which returns the nearest size the
     * camera supports.
     */
    public int[] setPreviewResolution(int width, int height) {
        cameraView.setPreview(width, height);
        return new int[]{width, height};
    }

    public int getPreviewOrientation() {
        return rotation;
    }

    public void customPreviewRotation(int degrees) {
        rotation = degrees;
    }

    public void startCamera() {
        cameraView.setCamera(cameraId, true);
    }

    public void stopCamera() {
        cameraView.setCamera(cameraId, false);
    }

    /**
     * Only stores the id; yasea's version restarts the camera on the new face, this one waits for
     * startCamera.
     */
    public void switchCameraFace(int id) {
        cameraId = id;
    }

    public void startPublish() {
    }

    public void stopPublish() {
    }

    public boolean setWaterMarkBitmap(Bitmap bitmap) {
        cameraView.setWatermark(bitmap);
        return true;
    }

    public void switchCameraFilter(MagicFilterType type) {
    }

    public g getSrsPublisherStatus() {
        return status;
    }

    public void startRecord(String path) {
        status.videoRecording = true;
        recordHandler.listener.a(path);
    }

    public void stopRecord() {
        if (status.videoRecording) {
            status.videoRecording = false;
            recordHandler.listener.b("");
        }
    }

    public Bitmap tackPicture() {
        return cameraView.frame();
    }
}

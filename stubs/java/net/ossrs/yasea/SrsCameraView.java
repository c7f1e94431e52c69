/*
 * Stand-in for the yasea streaming library's camera preview (net.ossrs.yasea), which no registry
 * serves and which needs a device camera: it shows a plain frame of the preview size with the
 * watermark over it, and that frame is the picture it hands back.
 */
package net.ossrs.yasea;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class SrsCameraView extends View {

    /**
     * Receives each preview frame.
     */
    public interface e {
        void a(byte[] data, int width, int height);
    }

    private int previewWidth = 640;
    private int previewHeight = 360;
    private int cameraId;
    private boolean open;
    private Bitmap watermark;

    public SrsCameraView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    void setPreview(int width, int height) {
        previewWidth = width;
        previewHeight = height;
    }

    void setCamera(int id, boolean open) {
        cameraId = id;
        this.open = open;
        postInvalidate();
    }

    synchronized void setWatermark(Bitmap bitmap) {
        watermark = bitmap;
        postInvalidate();
    }

    /**
     * The current frame, or null while the camera is closed.
     */
    synchronized Bitmap frame() {
        if (!open) {
            return null;
        }
        Bitmap frame = Bitmap.createBitmap(previewWidth, previewHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(frame);
        // front and back camera in two greys, so a switch shows
        canvas.drawColor(cameraId == 1 ? Color.rgb(96, 96, 96) : Color.rgb(160, 160, 160));
        if (watermark != null) {
            canvas.drawBitmap(watermark, 0, 0, new Paint());
        }
        return frame;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Bitmap frame = frame();
        if (frame != null) {
            canvas.drawBitmap(frame, null, new android.graphics.Rect(0, 0, getWidth(), getHeight()), null);
        }
    }
}

/*
 * Keeps the latest faces and mirror flag given to setFaces. When asked to draw, it strokes a green
 * frame for each face and returns the union of those frames as the dirty area, or null when there
 * are no faces.
 */
package cn.org.bjca.anysign.android.api.plugin.pcore.camera;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.hardware.Camera;

import cn.org.bjca.anysign.android.api.plugin.pcore.camera.Interface.CanvasOverlay;

/**
 * Draws a frame around each face the camera found. Face bounds come in the camera's
 * (-1000..1000) space and are mapped to the view, mirrored for the front camera.
 */
final class FaceIndicator implements CanvasOverlay {
    private final int width;
    private final int height;
    private final Paint paint = new Paint();
    private Camera.Face[] faces;
    private boolean mirror;

    FaceIndicator(int width, int height) {
        this.width = width;
        this.height = height;
        paint.setColor(Color.GREEN);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(4);
    }

    void setFaces(Camera.Face[] faces, boolean mirror) {
        this.faces = faces;
        this.mirror = mirror;
    }

    @Override
    public Rect draw(Canvas canvas) {
        if (faces == null || faces.length == 0)
            return null;
        Rect dirty = new Rect();
        for (Camera.Face face : faces) {
            // Each edge maps -1000..1000 to 0..size; for example, with width 1080, left -500 gives
            // 500*1080/2000 = 270.
            RectF r = new RectF((face.rect.left + 1000) * width / 2000f, (face.rect.top + 1000) * height / 2000f,
                    (face.rect.right + 1000) * width / 2000f, (face.rect.bottom + 1000) * height / 2000f);
            if (mirror)
                r.set(width - r.right, r.top, width - r.left, r.bottom);
            canvas.drawRect(r, paint);
            // The int casts truncate, and the +1 keeps the right and bottom edges inside the
            // returned area.
            dirty.union((int) r.left, (int) r.top, (int) r.right + 1, (int) r.bottom + 1);
        }
        return dirty;
    }
}

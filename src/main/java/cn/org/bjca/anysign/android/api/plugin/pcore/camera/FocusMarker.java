/*
 * Turns a tap in view pixels into a 200-unit square in the camera's space, clamped to its bounds,
 * and draws a 100-pixel square at the tap in the colour set by startFocus or finishFocus. Nothing
 * is drawn until setPosition is called, because x starts at -1.
 */
package cn.org.bjca.anysign.android.api.plugin.pcore.camera;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

import cn.org.bjca.anysign.android.api.plugin.pcore.camera.Interface.CanvasOverlay;

/**
 * Marks where the user tapped to focus: white while focusing, green or red when done. The area
 * sent to the camera is in its (-1000..1000) space.
 */
final class FocusMarker implements CanvasOverlay {
    private static final int SIZE = 100;
    /**
     * This rectangle is static, so all markers share it; setPosition changes it in place, and
     * getFocusArea returns that same object.
     */
    private static final Rect focusArea = new Rect(-100, -100, 100, 100);
    private final int width;
    private final int height;
    private final Paint paint = new Paint();
    private int x = -1;
    private int y = -1;

    FocusMarker(int width, int height) {
        this.width = width;
        this.height = height;
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(4);
    }

    static Rect getFocusArea() {
        return focusArea;
    }

    void setPosition(int x, int y) {
        this.x = x;
        this.y = y;
        // The math is integer; for example, width 1080 and x 810 give 810*2000/1080 = 1500, minus
        // 1000 gives 500. A zero size falls back to the centre, 0.
        int cx = width > 0 ? x * 2000 / width - 1000 : 0;
        int cy = height > 0 ? y * 2000 / height - 1000 : 0;
        // Each edge is clamped, so a tap near the border gives a smaller area: cx 950 yields a
        // right edge of 1000, not 1050.
        focusArea.set(Math.max(-1000, cx - 100), Math.max(-1000, cy - 100), Math.min(1000, cx + 100), Math.min(1000, cy + 100));
    }

    void startFocus() {
        paint.setColor(Color.WHITE);
    }

    void finishFocus(boolean success) {
        paint.setColor(success ? Color.GREEN : Color.RED);
    }

    @Override
    public Rect draw(Canvas canvas) {
        if (x < 0)
            return null;
        Rect r = new Rect(x - SIZE / 2, y - SIZE / 2, x + SIZE / 2, y + SIZE / 2);
        canvas.drawRect(r, paint);
        // The rectangle grows by 4 on each side so the returned area includes the stroke width.
        r.inset(-4, -4);
        return r;
    }
}

/*
 * Draws the scan mask and collects decoder points. Points are added from other threads under a
 * lock on the list. onDraw paints them and then clears the list, so each point shows for one drawn
 * frame only.
 */
package cn.org.bjca.signet.component.qr.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.google.zxing.ResultPoint;

import java.util.ArrayList;
import java.util.List;

/**
 * The mask over the camera picture: dark outside the square scan frame, a green frame border and
 * the points the decoder found.
 */
public final class ViewfinderView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final List<ResultPoint> points = new ArrayList<ResultPoint>();

    public ViewfinderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The scan frame: a centred square of 60% of the shorter side. */
    public Rect getFramingRect() {
        // Multiplying before dividing keeps precision. For a 1080x1920 view, side is 648, left is
        // (1080-648)/2 = 216 and top is (1920-648)/2 = 636.
        int side = Math.min(getWidth(), getHeight()) * 3 / 5;
        int left = (getWidth() - side) / 2;
        int top = (getHeight() - side) / 2;
        return new Rect(left, top, left + side, top + side);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Rect frame = getFramingRect();
        // Translucent black with alpha 0x60, out of 0xFF.
        paint.setColor(0x60000000);
        // The four rectangles cover the areas above, left of, right of and below the frame,
        // leaving the frame itself clear.
        canvas.drawRect(0, 0, getWidth(), frame.top, paint);
        canvas.drawRect(0, frame.top, frame.left, frame.bottom, paint);
        canvas.drawRect(frame.right, frame.top, getWidth(), frame.bottom, paint);
        canvas.drawRect(0, frame.bottom, getWidth(), getHeight(), paint);
        paint.setColor(Color.GREEN);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(4);
        canvas.drawRect(frame, paint);
        // The paint is reused across draws. The style goes back to FILL here, so the dots and the
        // next onDraw's mask rectangles are filled.
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.YELLOW);
        synchronized (points) {
            for (ResultPoint p : points) {
                // Point coordinates are offset by the frame's top-left corner. Each point is drawn
                // as a 6-pixel-radius dot.
                canvas.drawCircle(frame.left + p.getX(), frame.top + p.getY(), 6, paint);
            }
            // Clearing inside the lock means a point added during drawing waits for the next draw
            // and is not lost.
            points.clear();
        }
    }

    public void drawViewfinder() {
        // invalidate must be called on the UI thread.
        invalidate();
    }

    public void addPossibleResultPoint(ResultPoint point) {
        synchronized (points) {
            points.add(point);
        }
        // postInvalidate works from any thread, which lets the decoding thread trigger the redraw.
        postInvalidate();
    }
}

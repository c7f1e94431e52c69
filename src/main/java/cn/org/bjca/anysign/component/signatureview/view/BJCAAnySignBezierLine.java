/*
 * Smooths a stroke by keeping a sliding window of four points and drawing a quadratic curve
 * between successive midpoints. addPoint shifts the window, and drawBezier then stamps dots along
 * the curve, with the pen width changing from the curve's first point to its last. At least one
 * addPoint must come before drawBezier, because the point fields start out null. clear makes the
 * next addPoint seed all four points from one position.
 */
package cn.org.bjca.anysign.component.signatureview.view;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import com.fenvavia.xinshoushu.utils.GraphicUtil;

public class BJCAAnySignBezierLine {

    private static final int MIN_SEGMENTS = 20;

    private BJCAAnySignXSSPoint startPoint;
    private BJCAAnySignXSSPoint controlPoint;
    private BJCAAnySignXSSPoint secondPoint;
    private BJCAAnySignXSSPoint endPoint;

    private boolean needsInit = true;
    private int segmentCount;

    /**
     * Passes the three points in curve order (start, control, end) to GraphicUtil.nBezierLength.
     */
    private static float bezierLength(BJCAAnySignXSSPoint a,
                                      BJCAAnySignXSSPoint b, BJCAAnySignXSSPoint c) {
        return GraphicUtil.nBezierLength(a.x, a.y, b.x, b.y, c.x, c.y);
    }

    /**
     * Sets about four dots per unit of the thinner end's width, with a minimum of 20. For example,
     * a length of 50 with widths 5 and 10 gives 50 * 4 / 5 = 40.
     */
    private void updateSegmentCount() {
        segmentCount = (int) Math.max(bezierLength(startPoint, secondPoint, controlPoint)
                        * 4.0f
                        / Math.min(startPoint.width, controlPoint.width),
                MIN_SEGMENTS);
    }

    private void drawSegments(View view, Canvas canvas, Paint paint,
                              float width1, float width2) {
        float originWidth = paint.getStrokeWidth();
        float incr = width2 - width1;
        updateSegmentCount();
        BJCAAnySignXSSPoint currPnt = startPoint;
        // In this method, the controlPoint field is the curve's end and the secondPoint field is
        // its control point.
        BJCAAnySignXSSPoint endPnt = controlPoint;
        BJCAAnySignXSSPoint ctrlPnt = secondPoint;

        float x = 0.0f;
        float y = 0.0f;
        float oneMinusT = 0.0f;
        float tSquared = 0.0f;

        for (int i = 0; i < segmentCount; i++) {

            // t runs from 0 to (n-1)/n, so the end point itself is never stamped. The next curve
            // starts there.
            float t = (float) i / (float) segmentCount;
            tSquared = t * t;
            oneMinusT = 1.0f - t;
            float oneMinusTSquared = oneMinusT * oneMinusT;

            x = oneMinusTSquared * currPnt.x + 2.0f * (oneMinusT * t * ctrlPnt.x) + tSquared
                    * endPnt.x;
            y = oneMinusTSquared * currPnt.y + 2.0f * (oneMinusT * t * ctrlPnt.y) + tSquared
                    * endPnt.y;

            // The width eases in quadratically from width1 toward width2. The paint's own width is
            // restored after the loop.
            paint.setStrokeWidth(width1 + t * t * incr);
            canvas.drawPoint(x, y, paint);
            view.invalidate();
        }

        paint.setStrokeWidth(originWidth);
    }

    public void addPoint(float x, float y, long time, float width) {
        if (needsInit) {
            startPoint = new BJCAAnySignXSSPoint(x, y, width, time);
            secondPoint = new BJCAAnySignXSSPoint(x, y, width, time);
            controlPoint = new BJCAAnySignXSSPoint(x, y, width, time);
            endPoint = new BJCAAnySignXSSPoint(x, y, width, time);

            needsInit = false;
        }

        BJCAAnySignXSSPoint p0 = startPoint;
        BJCAAnySignXSSPoint p1 = controlPoint;
        BJCAAnySignXSSPoint p2 = secondPoint;
        BJCAAnySignXSSPoint p3 = endPoint;

        // The window shifts: the old midpoint becomes the start, the old raw point becomes the
        // control, and a new midpoint between the old and new raw points becomes the end. After
        // seeding at (0,0), adding (10,0) gives a curve from (0,0) to (5,0) with control (0,0).
        p0.set(p1);
        p2.set(p3);
        p1.set((p3.x + x) / 2.0f, (p3.y + y) / 2.0f,
                (p3.width + width) / 2.0f, p3.time);
        p3.set(x, y, width, time);
    }

    /**
     * Only flags a reseed; the old points are overwritten on the next addPoint.
     */
    public void clear() {
        needsInit = true;
    }

    public void drawBezier(View view, Canvas canvas, Paint paint) {
        drawSegments(view, canvas, paint, this.startPoint.width,
                this.controlPoint.width);
    }

}

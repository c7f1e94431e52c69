/*
 * A mutable pen point that can be reused: both set methods overwrite all four fields, and the
 * copying form takes another point's values.
 */
package cn.org.bjca.anysign.component.signatureview.view;

/**
 * A pen point: position, pen width and time in ms.
 */
public class BJCAAnySignXSSPoint {
    public float x;
    public float y;
    public float width;
    public long time;

    public BJCAAnySignXSSPoint() {
    }

    public BJCAAnySignXSSPoint(float x, float y, float width, long time) {
        set(x, y, width, time);
    }

    public void set(float x, float y, float width, long time) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.time = time;
    }

    /**
     * This copies values, so later changes to the source point do not affect this one.
     */
    public void set(BJCAAnySignXSSPoint point) {
        set(point.x, point.y, point.width, point.time);
    }
}

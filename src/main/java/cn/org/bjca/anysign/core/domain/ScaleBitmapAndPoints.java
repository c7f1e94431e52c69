package cn.org.bjca.anysign.core.domain;

import android.graphics.Bitmap;

import java.util.ArrayList;

import cn.org.bjca.anysign.component.signatureview.view.BJCAAnySignXSSPoint;

/**
 * One written character of the double view: its scaled image and its points.
 */
public class ScaleBitmapAndPoints {
    private Bitmap bitmap;
    private ArrayList<BJCAAnySignXSSPoint> points;

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public ArrayList<BJCAAnySignXSSPoint> getPoints() {
        return points;
    }

    public void setPoints(ArrayList<BJCAAnySignXSSPoint> points) {
        this.points = points;
    }
}

/*
 * Joins several recorded signatures into one image. connectPoints lays them out in rows of
 * lineWords, offsetting each signature's points by the widths and heights of the images before it.
 * finalBitmap then chooses one scale that fits that layout into the requested size, and
 * scaleBitmap redraws every stroke at that scale through a Bézier drawer. The class is a View so
 * that it can be passed as the host whose invalidate calls the drawer makes. maxAllWidth and
 * maxAllHeight are shared state that connectPoints fills and finalBitmap reads, so they are only
 * valid right after connectPoints.
 */
package cn.org.bjca.anysign.core.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import cn.org.bjca.anysign.component.signatureview.view.BJCAAnySignBezierLine;
import cn.org.bjca.anysign.component.signatureview.view.BJCAAnySignXSSPoint;
import cn.org.bjca.anysign.core.domain.ScaleBitmapAndPoints;

import java.util.ArrayList;

public class BJCAAnysignUtils extends View {

    /**
     * Result of the last connectPoints; it is null before finalBitmap has run, or when that call
     * got no images.
     */
    private ArrayList<BJCAAnySignXSSPoint> finalPoints;
    /**
     * Width of the widest row and total height of all rows from the last layout, padding included.
     */
    private int maxAllWidth = 0;
    private int maxAllHeight = 0;

    public BJCAAnysignUtils(Context context) {
        super(context);
    }

    /**
     * 获得最终将要生成的图片的坐标值
     */
    
    public ArrayList<BJCAAnySignXSSPoint> getFinalPoints(){
        return finalPoints;
    }

    /**
     * 将坐标进行缩小放大并生成BITMAP图片
     */
    public Bitmap scaleBitmap(float scale, int single_width, int single_height, ArrayList<BJCAAnySignXSSPoint> listPoints, int penColor ) {
    	
    	// Invalid input returns null rather than a bitmap, and finalBitmap passes that null on to
    	// its caller.
    	if (scale <=0 || single_width <= 0 || single_height <= 0 || listPoints == null || listPoints.size() == 0) {
    		return null;
    	}

		final Bitmap scaleBitmap = Bitmap.createBitmap(single_width, single_height, Bitmap.Config.ARGB_8888);
		final Canvas mCanvas = new Canvas(scaleBitmap);
		final Paint mPaint;
		{
			mPaint = new Paint();
			mPaint.setAntiAlias(true);
			mPaint.setColor(penColor);
			mPaint.setDither(true);
			mPaint.setStyle(Paint.Style.STROKE);
			mPaint.setStrokeCap(Paint.Cap.ROUND);
			mPaint.setStrokeWidth(1.0f);
			mPaint.setStrokeJoin(Paint.Join.ROUND);
		}
		final BJCAAnySignBezierLine mBezier = new BJCAAnySignBezierLine();
    	
        float x, y, StrokeWidth;
        for (BJCAAnySignXSSPoint points : listPoints) {
        	// A width of -1 marks a pen lift: clearing the drawer keeps the next stroke from being
        	// joined to the previous one.
        	if (points.width == -1f) {
				mBezier.clear();
				continue;
			}

            x = points.x * scale;
            y = points.y * scale;
            StrokeWidth = points.width * scale;

            // A stroke that scales to zero or below is forced to 1 pixel so that it still shows.
            StrokeWidth = (StrokeWidth>0)?StrokeWidth:1f;

            mPaint.setStrokeWidth(StrokeWidth);
            mBezier.addPoint(x, y, (long)StrokeWidth, StrokeWidth);
            // Draws after every point, so each call renders the segment that ends at the midpoint
            // before this sample.
            mBezier.drawBezier(this, mCanvas, mPaint);
        }
        
        return scaleBitmap;

    }

    /**
     * If the layout has a positive size, the returned bitmap is the scaled layout size rather than
     * bit_width by bit_height; otherwise the blank bit_width by bit_height bitmap is returned.
     * With a target of 400x200 and a layout of 800x200, the width scale is 0.5 and the height
     * scale is 1, so 0.5 is kept and the result is 400x100.
     */
    public Bitmap finalBitmap(ArrayList<ScaleBitmapAndPoints> originalBitmaps, int bit_width, int bit_height, int lineWords, int penColor) {
        Bitmap finalBitmap = Bitmap.createBitmap(bit_width, bit_height, Bitmap.Config.ARGB_8888);
        maxAllWidth = 0;
        maxAllHeight = 0;
        // Must run before the size check below, because it is what sets maxAllWidth and
        // maxAllHeight.
        finalPoints = connectPoints(lineWords, originalBitmaps);

        // 如果最大宽度和最大高度有一个值为0 则不进行比较
        if (maxAllWidth > 0 && maxAllHeight > 0) {
            float scale = (float) bit_width / maxAllWidth;
            // 缩放比例 获取宽合适的缩放比例 如果高的缩放比例（图片高/需要显示的高） 小于宽的缩放比例（图片宽/需要显示的宽）
            if (scale > (float) bit_height / maxAllHeight) {
                // 应使用高来计算缩放比例
                scale = (float) bit_height / maxAllHeight;
            }
            
            // Truncating can give a zero side for a very thin layout, and then scaleBitmap returns
            // null.
            finalBitmap = scaleBitmap(scale, (int)(maxAllWidth*scale), (int)(maxAllHeight*scale), finalPoints, penColor);
        }
        return finalBitmap;
    }
    
    /**
     * 生成最终将要生成图片的坐标数据
     */
    private ArrayList<BJCAAnySignXSSPoint> connectPoints(int lineWords, ArrayList<ScaleBitmapAndPoints> originalBitmaps) {
        // lineWords must be positive; with 0, the modulo below throws ArithmeticException.
        ArrayList<BJCAAnySignXSSPoint> finalPoints = null;
        if (originalBitmaps != null && originalBitmaps.size() != 0) {
            maxAllWidth = 0;
            maxAllHeight = 0;
            // 坐标存储的集合
            finalPoints = new ArrayList<>();
            // 获得需要显示的行数
            int lines;
            // Rounds the row count up: 5 images with 3 per row give 2 rows.
            if (originalBitmaps.size() % lineWords == 0) {
                lines = originalBitmaps.size() / lineWords;
            } else {
                lines = originalBitmaps.size() / lineWords + 1;
            }
            // 定义每个图片的间隔
            int padding = 10;
            ScaleBitmapAndPoints scaleBitmapAndPoints;
            // 循环运行行数进入坐标数据
            // 宽度和高度
            int width_tmp, maxHeight;
            ArrayList<BJCAAnySignXSSPoint> xssPoints;
            BJCAAnySignXSSPoint bjcaAnySignXSSPoint;
            // Each row starts at x = 0 and at y = the height of all rows above it, which is read
            // from maxAllHeight before this row's height is added.
            for (int i = 0; i < lines; i++) {
                width_tmp = 0;
                maxHeight = 0;
                // 写入坐标的核心
                for (int j = 0; j < lineWords && (i * lineWords + j) < originalBitmaps.size(); j++) {
                    // Indexes images row by row, so row 1 with 3 per row starts at image 3.
                    scaleBitmapAndPoints = originalBitmaps.get(i * lineWords + j);
                    // 获取坐标数组
                    xssPoints = scaleBitmapAndPoints.getPoints();
                    for (BJCAAnySignXSSPoint xssPoint : xssPoints) {
                        bjcaAnySignXSSPoint = new BJCAAnySignXSSPoint();
                        // Points are copied, not shifted in place, so the callers' lists stay
                        // unchanged; the -1 pen-lift widths are carried over too.
                        bjcaAnySignXSSPoint.x = xssPoint.x + width_tmp;
                        bjcaAnySignXSSPoint.y = xssPoint.y + maxAllHeight;
                        bjcaAnySignXSSPoint.width = xssPoint.width;
                        bjcaAnySignXSSPoint.time = xssPoint.time;
                        finalPoints.add(bjcaAnySignXSSPoint);
                    }

                    // A row's height is its tallest bitmap plus 10 pixels of padding.
                    if (maxHeight < scaleBitmapAndPoints.getBitmap().getHeight() + padding) {
                        maxHeight = scaleBitmapAndPoints.getBitmap().getHeight() + padding;
                    }

                    // Each image adds its width plus 10, so a row's width includes padding after
                    // its last image as well.
                    width_tmp += scaleBitmapAndPoints.getBitmap().getWidth() + padding;
                }
                
                maxAllHeight += maxHeight;
                
                if (maxAllWidth < width_tmp) {
                    maxAllWidth = width_tmp;
                }
            }
        }

        return finalPoints;
    }

    /**
     * Formats each point as one "x,y,width,time" line, with floats in Java's default text form,
     * e.g. "12.5,30.0,2.0,0".
     */
    public String changeCCryptoPoints(ArrayList<BJCAAnySignXSSPoint> connectPoints) {
        StringBuffer stringBuffer = new StringBuffer();
        for (BJCAAnySignXSSPoint bjcaAnySignXSSPoint : connectPoints) {
            stringBuffer.append(bjcaAnySignXSSPoint.x + "," + bjcaAnySignXSSPoint.y + "," + bjcaAnySignXSSPoint.width + "," + bjcaAnySignXSSPoint.time + "\n");
        }

        String pointStrackString = stringBuffer.toString();

        return pointStrackString;
    }

}

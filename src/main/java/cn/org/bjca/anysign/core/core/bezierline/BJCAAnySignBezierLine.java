/*
 * Turns a stream of touch samples into smoothed quadratic Bézier segments and paints each one onto
 * a canvas. addPoint shifts a four-point window so that each segment runs from the midpoint of the
 * previous two samples to the midpoint of the latest two, with the previous raw sample as control
 * point. drawBezier then draws dots along that curve, either with the paint's stroke or by
 * stamping a scaled cap bitmap. addPoint must run at least once after construction before
 * drawBezier, because the points are only created on the first addPoint.
 */
package cn.org.bjca.anysign.core.core.bezierline;

import cn.org.bjca.anysign.component.signatureview.view.BJCAAnySignXSSPoint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

import cn.org.bjca.anysign.config.BJCAAnySignConfigManager;
import cn.org.bjca.anysign.core.core.graphics.BJCAAnySignStrokeCap;
import cn.org.bjca.anysign.exceptions.BJCAAnySignAnySignLogger;

import com.fenvavia.xinshoushu.utils.GraphicUtil;

public class BJCAAnySignBezierLine {
	/**
	 * Lower bound on dots per segment, so short or wide segments still get a continuous line.
	 */
	private static final int MIN_STEPS = 20;

	private BJCAAnySignXSSPoint start_point;
	private BJCAAnySignXSSPoint control_point;
	private BJCAAnySignXSSPoint end_point;
	private BJCAAnySignXSSPoint next_point;

	/**
	 * Dot count for the current segment, recomputed on every draw by calculateStepsCount.
	 */
	private int steps;
	/**
	 * True until the first addPoint, and again after clear; the next addPoint then reseeds all
	 * four points at the new sample.
	 */
	private boolean is_empty;

	/**
	 * Selects the drawing branch in draw; AAROUND stamps mBmpCap, PAINT draws points with the
	 * Paint's own stroke.
	 */
	private BJCAAnySignStrokeCap mCap;

	/**
	 * Created and reused only for the AAROUND cap, to avoid allocating a matrix per dot.
	 */
	private Matrix mCapDrawMatrix;
	private Bitmap mBmpCap;
	

	/**
	 * For AAROUND, loads the round cap bitmap from the config manager and resizes it to a
	 * baseStrokeWidth-pixel square; for PAINT no bitmap or matrix is created.
	 */
	public BJCAAnySignBezierLine(Context ctx, BJCAAnySignStrokeCap baoAnySignStrokeCap, final float baseStrokeWidth) {
		is_empty = true;
		mCap = baoAnySignStrokeCap;
		switch (baoAnySignStrokeCap) {
		case AAROUND:
			mBmpCap = ((BitmapDrawable)BJCAAnySignConfigManager.getInstance(ctx).getAARoundPenCap()).getBitmap();
			mCapDrawMatrix = new Matrix();
			// The width is truncated to int, so a base width of 3.7 yields a 3x3 cap.
			mBmpCap = Bitmap.createScaledBitmap(mBmpCap, (int)baseStrokeWidth, (int)baseStrokeWidth, true);
			GraphicUtil.SmoothBitmap(mBmpCap);
			break;
		case PAINT:
		default:
			break;
		}
	}
	
	/**
	 * Recolours the cap bitmap pixel by pixel and returns false if anything throws, including when
	 * no cap bitmap exists, as with the PAINT cap.
	 */
	public boolean setTrackColor(int newTrackColor) {
		boolean chk = true;
		Bitmap curBmp = mBmpCap;
		
		try {
			int width = curBmp.getWidth();
			int height = curBmp.getHeight();
			Bitmap targetBmp = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
			for (int i = 0; i < width; i++) {
				for (int j = 0; j < height; j++) {
					int srcColor = curBmp.getPixel(i, j);
					// Keeps the cap's alpha and takes RGB from the new colour: source 0x80FFFFFF
					// with colour 0xFF0000FF gives 0x800000FF, so the antialiased edge stays soft.
					targetBmp.setPixel(i, j, (newTrackColor&0x00FFFFFF)|(srcColor&0xFF000000));
				}
			}
			// The old bitmap is recycled only after every pixel is copied, so a failure part way
			// leaves the previous cap in place.
			curBmp.recycle();
			mBmpCap = targetBmp;
		} catch (Throwable e) {
			BJCAAnySignAnySignLogger.w_full("out of memory error.");
			chk = false;
		}
		
		return chk;
	}
	
	/**
	 * Draws the segment set up by the last addPoint, tapering the width from the start point's
	 * width to the end point's width.
	 */
	public void drawBezier(View paintView, Canvas canvas, Paint paint) {
		draw(paintView, canvas, paint, start_point.width, end_point.width);
	}

	/**
	 * Dots per segment are four per unit of arc length divided by the thinner end width: a
	 * 50-pixel curve with a minimum width of 2 gives 100 dots, and a 5-pixel curve gives 10,
	 * raised to 20.
	 */
	private void calculateStepsCount() {
		float factor = 4f;
		float stepsCount = factor * bezierCurveLength(start_point, control_point, end_point) / Math.min(start_point.width, end_point.width);
		steps = (int) Math.max(stepsCount, MIN_STEPS);
	}
	
	private static float bezierCurveLength(BJCAAnySignXSSPoint start_point, BJCAAnySignXSSPoint control_point, BJCAAnySignXSSPoint end_point) {
		return GraphicUtil.nBezierLength(start_point.x, start_point.y, 
										 control_point.x, control_point.y, 
										 end_point.x, end_point.y);
	}
	
	/**
	 * Evaluates the quadratic Bézier at t = i/steps for i from 0 to steps-1; t never reaches 1, so
	 * the end point is drawn as t = 0 of the next segment. The paint's stroke width is changed per
	 * dot and restored at the end.
	 */
	private void draw(View hostView, Canvas canvas, Paint drawPen, float start_width, float end_width) {
		final float trailWidth = drawPen.getStrokeWidth();
		// Width change over the segment; it is applied as start_width + t²·step, so the width
		// changes slowly near the start and faster near the end.
		final float step = end_width - start_width;

		calculateStepsCount();
		
		BJCAAnySignXSSPoint start_point = this.start_point;
		BJCAAnySignXSSPoint end_point = this.end_point;
		BJCAAnySignXSSPoint control_point = this.control_point;
		int diff_steps = steps;
		
		switch (mCap) {
		case AAROUND:
		{
			final Bitmap mBitmapCap = mBmpCap;
			float orig_width = (float)mBitmapCap.getWidth();

			Matrix m = mCapDrawMatrix;
			
			for (int i = 0; i < diff_steps; i++) {
				// Standard quadratic Bézier: (1-t)²·start + 2(1-t)t·control + t²·end, computed
				// separately for x and y.
				float t = (float)i/(float)diff_steps;
				float t_2 = t*t;
				float tt = 1-t;
				float tt_2 = tt*tt;
				float x, y;
	
				x  = tt_2*start_point.x;
				x += 2*tt*t*control_point.x;
				x += t_2*end_point.x;
	
				y  = tt_2*start_point.y;
				y += 2*tt*t*control_point.y;
				y += t_2*end_point.y;
				
				float cal_radius = start_width+t_2*step;
				// Resizes the cap bitmap so that its side equals cal_radius; with a 10-pixel cap
				// and a width of 5, the scale is 0.5.
				float scale = cal_radius/orig_width;
	
				m.reset();
				m.postScale(scale, scale);
				// Shifting by half the drawn size centres the stamped bitmap on (x, y).
				m.postTranslate(x-cal_radius/2f, y-cal_radius/2f);
				
				canvas.drawBitmap(mBitmapCap, m, drawPen);
				// Only the area around this dot is redrawn; the rectangle extends cal_radius on
				// every side, which covers the half-size bitmap.
				hostView.invalidate(Math.round(x-cal_radius),
									 Math.round(y-cal_radius),
									 Math.round(x+cal_radius),
									 Math.round(y+cal_radius));
			}
			
			break;
		}
		case PAINT:
			for (int i=0; i<diff_steps; i++) {
				float t = (float)i / (float)diff_steps;
				float tt = t * t;
				float ttt = 1 - t;
				float uu = ttt * ttt;

				float x = uu * start_point.x;
				float y = uu * start_point.y;

				x += 2 * ttt * t * control_point.x;
				y += 2 * ttt * t * control_point.y;

				x += tt * end_point.x;
				y += tt * end_point.y;
				
				// The same quadratic width ramp as the AAROUND branch; the round or square look
				// comes from the Paint's cap setting.
				float caculatedWidth = start_width+tt*step;
				drawPen.setStrokeWidth(caculatedWidth);
				canvas.drawPoint(x, y, drawPen);
				hostView.invalidate((int)(x-caculatedWidth), 
									 (int)(y-caculatedWidth), 
									 (int)(x+caculatedWidth), 
									 (int)(y+caculatedWidth));
			}
			break;
		default:
			break;
		}

		// Restores the caller's stroke width, which the PAINT loop overwrote for each dot.
		drawPen.setStrokeWidth(trailWidth);
	}

	/**
	 * Shifts the window: start takes the old end, control takes the old raw sample, end becomes
	 * the midpoint of the old and new samples, and next stores the new sample. Samples (0,0),
	 * (10,0) and (20,0) leave start=(5,0), control=(10,0) and end=(15,0). The end point's time is
	 * the older sample's time, not the new one.
	 */
	public void addPoint(float x, float y, long time, float width) {
		// The first sample creates all four points at the same spot, so the first segment has zero
		// length and the stroke starts exactly at the touch point.
		if (is_empty) {
			start_point = new BJCAAnySignXSSPoint(x, y, width, time);
			control_point = new BJCAAnySignXSSPoint(x, y, width, time);
			end_point = new BJCAAnySignXSSPoint(x, y, width, time);
			next_point = new BJCAAnySignXSSPoint(x, y, width, time);
			is_empty = false;
		}

		BJCAAnySignXSSPoint start_point = this.start_point;
		BJCAAnySignXSSPoint end_point = this.end_point;
		BJCAAnySignXSSPoint control_point = this.control_point;
		BJCAAnySignXSSPoint next_point = this.next_point;

		start_point.set(end_point);
		control_point.set(next_point);
		end_point.set((next_point.x + x) / 2, 
					   (next_point.y + y) / 2, 
					   (next_point.width + width) / 2,
					   next_point.time);
		next_point.set(x, y, width, time);
	}
	
	/**
	 * Only resets the flag; the old points are kept until the next addPoint reseeds them, so
	 * drawBezier after clear redraws the last segment.
	 */
	public void clear() {
		is_empty = true;
	}
}

/*
 * Captures a handwritten signature into an offscreen bitmap and varies the line width with pointer
 * speed. handleTouch keeps an overall bounding box and a per-burst bounding box for in-bounds
 * points. It gets a width from calculateStrokeWidth using VelocityTracker data, then passes each
 * point to a Bezier line that draws on mCanvas and, optionally, to a recorder. A 900 ms timer,
 * restarted on each in-bounds event, fires when input pauses: it smooths the bitmap, repaints the
 * burst region and notifies the listener. Callers crop the signed area with getInterceptBitmap,
 * read the coordinate string, clear the view, or destroy it, after which touches are ignored.
 */
package cn.org.bjca.anysign.core.UI;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.WindowManager;

import cn.org.bjca.anysign.Interface.OnInputTimeUpListener;
import cn.org.bjca.anysign.config.BJCAAnySignConfigManager;
import cn.org.bjca.anysign.core.core.bezierline.BJCAAnySignBezierLine;
import cn.org.bjca.anysign.core.core.graphics.BJCAAnySignStrokeCap;
import cn.org.bjca.anysign.core.utils.BJCAAnySignCirculatedTimer;
import cn.org.bjca.anysign.core.utils.BJCAAnySignSignatureRecorder;

import com.fenvavia.xinshoushu.utils.GraphicUtil;

public class BJCAAnySignCmd526TouchViewForApi extends View {

	/**
	 * Notified from the pause timer each time input stops for 900 ms.
	 */
	private OnInputTimeUpListener mInputListener;

	/**
	 * Widths of the previous two drawn MOVE points, averaged with each new width to smooth it;
	 * ACTION_UP resets both to MIN_STROKE_WIDTH.
	 */
	private float mLLastWidth = 2, mLastWidth = 2;
	/**
	 * Last in-bounds position, used to measure the distance to the next point.
	 */
	private float mX, mY;
	/**
	 * Top-left corner of the last crop made by getInterceptBitmap, returned by getmX and getmY.
	 */
	private int scaleMX, scaleMY;
	/**
	 * Bounding box of every in-bounds point since the last clear; min starts at the view size and
	 * max at 0, so an empty box has min greater than max.
	 */
	private float minX = 600, minY = 200;
	private float maxX = 0, maxY = 0;

	private float doodleSurroundingPadding = 10;

	/**
	 * Same kind of box but only for the current burst of input; the timer reads it for repainting
	 * and then empties it.
	 */
	private float tmpMaxX = 0, tmpMinX = 600, tmpMaxY = 0, tmpMinY = 200;
	private float mLastSpeed = 0;

	/**
	 * Size of the view and its backing bitmap; onMeasure reports exactly this size whatever the
	 * parent offers.
	 */
	private int width = 600, height = 300;

	/**
	 * isDrawn turns true once a MOVE point is drawn; isWriting stays true from a touch until the
	 * pause timer fires.
	 */
	public boolean isDrawn = false;
	public boolean isWriting = false;
	private boolean isDestroyed = false;
	/**
	 * Set by each in-bounds point, so that only the first point that leaves the area ends the
	 * stroke.
	 */
	private boolean isFirstOutPoint = false;

	private Bitmap mBitmap;
	private Canvas mCanvas = null;
	private Paint mPaint = new Paint();
	private Path mPath = new Path();
	private Paint mBitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	private BJCAAnySignCirculatedTimer inputTimer;
	private Rect mInvalidArea = new Rect();

	private BJCAAnySignConfigManager mConfigManager;

	private float smoothedSpeed;

	private static final int defaultBackGroundColor = 0;

	private boolean isRecorderOn = false;

	private static final String name_space = "http://schemas.android.com/apk/res/bjca";
	private static final String attr_enable_recorder = "signature_recorder";

	private BJCAAnySignBezierLine mBezier;
	private Bitmap bitmapCache = null;

	/**
	 * Comma-separated integer coordinates of the in-bounds events, with a "-1,0," pair inserted
	 * when the gap since the previous event is 100 to 1000 ms.
	 */
	private StringBuilder sbuilder = new StringBuilder();
	private long previousTime, currentTime;
	private int penSize = 0;

	private boolean isNoBrushes;

	private boolean isCustomSignatrue = false;

	public void setIsCustomSignatrue(boolean isCustomSignatrue) {
		this.isCustomSignatrue = isCustomSignatrue;
	}

	public boolean getIsCustomSignatrue() {
		return isCustomSignatrue;
	}

	/**
	 * 速度追踪
	 */
	private VelocityTracker velocityTracker;

	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(width, height);
	}

	/**
	 * A recycled bitmap is skipped, so the view can still draw after destroy.
	 */
	protected void onDraw(Canvas canvas) {
		if (this.mBitmap != null && !this.mBitmap.isRecycled()) {
			canvas.drawBitmap(this.mBitmap, 0.0f, 0.0f, this.mBitmapPaint);
		}
		super.onDraw(canvas);
	}

	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
	}

	/**
	 * Set in dip; adjustViewDip converts MIN, BASE, START and MIN_ENLARGE to pixels once during
	 * construction, while UP_STROKE_WIDTH and SPEED_FACTOR_RATIO stay unscaled.
	 */
	private float MIN_STROKE_WIDTH = 5f;
	private float UP_STROKE_WIDTH = 0.1f;
	private float BASE_STROKE_WIDTH = 15f;
	private float START_STROKE_WIDTH = 6f;
	private float MIN_ENLARGE_DISTANCE = 2f;
	private float SPEED_FACTOR_RATIO = 0.015f;

	public int INPUT_AREA_WIDTH = 300;

	private static final int DEFAULT_PEN_COLOR = Color.BLACK;

	/**
	 * Constructor used when the view is inflated from layout XML: it reads the boolean
	 * signature_recorder attribute (default false) and keeps the default 600x300 size with an
	 * ARGB_8888 bitmap.
	 */
	public BJCAAnySignCmd526TouchViewForApi(Context context, AttributeSet attrs) {
		super(context, attrs);

		isRecorderOn = attrs.getAttributeBooleanValue(name_space,
				attr_enable_recorder, false);
		if (isRecorderOn)
			recorder = new BJCAAnySignSignatureRecorder();

		mPaint.setAntiAlias(true);
		mPaint.setColor(DEFAULT_PEN_COLOR);
		mPaint.setDither(true);
		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setStrokeCap(Paint.Cap.ROUND);
		mPaint.setStrokeWidth(START_STROKE_WIDTH);
		mPaint.setStrokeJoin(Paint.Join.ROUND);

		mConfigManager = BJCAAnySignConfigManager.getInstance(context);

		// Must follow the assignment of mConfigManager, which adjustViewDip calls.
		adjustViewDip();

		try {
			mBitmap = Bitmap.createBitmap(width, height,
					Bitmap.Config.ARGB_8888);
		} catch (Throwable e) {
			throw e;
		}

		mCanvas = new Canvas(mBitmap);

		mCanvas.setDrawFilter(new PaintFlagsDrawFilter(0,
				Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));

		mCanvas.drawColor(defaultBackGroundColor);

		this.mBezier = new BJCAAnySignBezierLine(context,
				BJCAAnySignStrokeCap.AAROUND, BASE_STROKE_WIDTH);
	}

	/**
	 * Constructor for code that sets an explicit size; isNoBrushes makes every point use penSize
	 * as its width.
	 */
	public BJCAAnySignCmd526TouchViewForApi(Context context, int width,
			int height, boolean isRocordEnabled, boolean isNoBrushes) {
		super(context);
		initCmd526TouchViewForApi(context, width, height, isRocordEnabled,
				isNoBrushes);
	}

	private void initCmd526TouchViewForApi(Context context, int width,
			int height, boolean isRocordEnabled, boolean isNoBrushes) {
		isRecorderOn = isRocordEnabled;
		if (isRecorderOn)
			recorder = new BJCAAnySignSignatureRecorder();

		this.width = width;
		this.height = height;

		this.isNoBrushes = isNoBrushes;

		// Starts the overall box empty for this size, instead of the 600x200 field defaults.
		this.minX = this.width;
		this.minY = this.height;
		this.maxX = 0;
		this.maxY = 0;

		mPaint.setAntiAlias(true);
		mPaint.setColor(DEFAULT_PEN_COLOR);
		mPaint.setDither(true);
		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setStrokeCap(Paint.Cap.ROUND);
		mPaint.setStrokeWidth(START_STROKE_WIDTH);
		mPaint.setStrokeJoin(Paint.Join.ROUND);

		mConfigManager = BJCAAnySignConfigManager.getInstance(context);

		adjustViewDip();

		try {
			// ARGB_4444 uses half the memory per pixel of the ARGB_8888 used by the other paths.
			mBitmap = Bitmap.createBitmap(width, height,
					Bitmap.Config.ARGB_4444);
		} catch (Throwable e) {
			throw e;
		}
		mCanvas = new Canvas(mBitmap);

		mCanvas.setDrawFilter(new PaintFlagsDrawFilter(0,
				Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));

		mCanvas.drawColor(defaultBackGroundColor);

		mBezier = new BJCAAnySignBezierLine(context,
				BJCAAnySignStrokeCap.AAROUND, BASE_STROKE_WIDTH);

	}

	/**
	 * Empties both bounding boxes without touching the bitmap or the coordinate string.
	 */
	public void resetCorners() {
		this.minX = this.width;
		this.minY = this.height;
		this.maxX = 0;
		this.maxY = 0;

		this.tmpMaxX = 0;
		this.tmpMinX = this.width;
		this.tmpMaxY = 0;
		this.tmpMinY = this.height;
	}

	public void setOnInputTimeUpListener(OnInputTimeUpListener mListener) {
		this.mInputListener = mListener;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return handleTouch(event);
	}

	public void clearDrawing() {

		isDrawn = false;

		resetStrings();

		eraseCanvas();

		this.invalidate();

		this.minX = this.width;
		this.minY = this.height;
		this.maxX = 0;
		this.maxY = 0;

		this.tmpMaxX = 0;
		this.tmpMinX = this.width;
		this.tmpMaxY = 0;
		this.tmpMinY = this.height;

		// The recorder exists only when recording was enabled, so the reset is guarded.
		if (isRecorderOn)
			recorder.reset();
	}

	private void eraseCanvas() {
		// 这句话使用前提bitmap已经alloc分配
		mBitmap.eraseColor(Color.TRANSPARENT);
	}

	/**
	 * Clamps the magnitude to 0..15; for example -20 becomes 15. A value of 0 keeps the
	 * speed-based minimum width.
	 */
	public void setPenSize(int orginalSize) {
		penSize = Math.min(Math.abs(orginalSize), 15);
	}

	public void setPenColor(int color) {
		mPaint.setColor(color);
		if (this.mBezier != null) {
			this.mBezier.setTrackColor(color);
		}
	}

	/**
	 * Crops the overall box plus padding, shrinking each side's padding so the crop stays inside
	 * the bitmap. Example: minX 4 with padding 10 gives paddingLeft 4 and dsx 0; maxX 595 on a 600
	 * px bitmap gives paddingRight 5. This needs at least one in-bounds point, because an empty
	 * box gives a negative size that createBitmap rejects with IllegalArgumentException.
	 */
	public Bitmap getInterceptBitmap() {
		int bmpWidth = mBitmap.getWidth();
		int bmpHeight = mBitmap.getHeight();

		int fixed_minX = Math.round(minX);
		int fixed_minY = Math.round(minY);
		int fixed_maxX = Math.round(maxX);
		int fixed_maxY = Math.round(maxY);

		int fixed_doodleSurroundingPadding = Math
				.round(doodleSurroundingPadding);

		// 每一边的留白各自按位图边界裁剪
		int paddingLeft = fixed_doodleSurroundingPadding;
		int paddingTop = fixed_doodleSurroundingPadding;
		int paddingRight = fixed_doodleSurroundingPadding;
		int paddingBottom = fixed_doodleSurroundingPadding;

		if ((fixed_minX - fixed_doodleSurroundingPadding) < 0) {
			paddingLeft = fixed_minX;
		}
		if ((fixed_minY - fixed_doodleSurroundingPadding) < 0) {
			paddingTop = fixed_minY;
		}
		if ((fixed_maxX + fixed_doodleSurroundingPadding) > bmpWidth) {
			paddingRight = bmpWidth - fixed_maxX;
		}
		if ((fixed_maxY + fixed_doodleSurroundingPadding) > bmpHeight) {
			paddingBottom = bmpHeight - fixed_maxY;
		}

		int dsx = fixed_minX - paddingLeft;
		int dsy = fixed_minY - paddingTop;
		int dstWidth = fixed_maxX + paddingRight - dsx;
		int dstHeight = fixed_maxY + paddingBottom - dsy;

		scaleMX = dsx;
		scaleMY = dsy;

		Bitmap dstBmp = null;
		try {
			dstBmp = Bitmap.createBitmap(mBitmap, dsx, dsy, dstWidth, dstHeight);
		} catch (Throwable e) {
			throw e;
		}
		return dstBmp;
	}

	/**
	 * Copies the whole width by height area of the bitmap.
	 */
	public Bitmap getFixedBitmap() {
		Bitmap dstBmp = null;
		try {
			dstBmp = Bitmap.createBitmap(mBitmap, 0, 0, this.width, this.height);
		} catch (Throwable e) {
			throw e;
		}
		return dstBmp;
	}

	/**
	 * Replaces the drawing with the symbol at the top-left and the stamp aligned to the
	 * bottom-right corner.
	 */
	public void setImagePreview(Bitmap imageSymbol, Bitmap imageStamp) {
		eraseCanvas();

		if (imageSymbol != null) {
			mCanvas.drawBitmap(imageSymbol, 0.0f, 0.0f, null);
		}

		if (imageStamp != null) {
			mCanvas.drawBitmap(imageStamp, (float) (this.width - imageStamp.getWidth()),
					(float) (this.height - imageStamp.getHeight()), null);
		}

		this.invalidate();
	}

	private boolean handleTouch(MotionEvent event) {

		if (isDestroyed == true)
			return false;

		isWriting = true;

		// Created once on the first touch and reused for all later strokes.
		if (inputTimer == null)
			inputTimer = new BJCAAnySignCirculatedTimer(900) {
				@Override
				public void onTickTack() {

					// 去除边缘锯齿
					GraphicUtil.SmoothBitmap(mBitmap);

					// Grows the burst box by 16 px on every side so stroke width beyond the
					// sampled points is repainted.
					mInvalidArea.set(Math.round(tmpMinX) - 16, Math
							.round(tmpMinY) - 16, Math.round(tmpMaxX) + 16, Math
							.round(tmpMaxY) + 16);
					tmpMaxX = 0;
					tmpMinX = width;
					tmpMaxY = 0;
					tmpMinY = height;
					postInvalidate(mInvalidArea.left,mInvalidArea.top,mInvalidArea.right,mInvalidArea.bottom);
					// Stopped after firing, so it fires once per pause until the next touch
					// restarts it.
					inputTimer.stopTimer();

					isWriting = false;

					if (mInputListener != null)
						mInputListener.onInputTimeUp();

				}
			};

		// A tracker is obtained for each stroke and recycled on ACTION_UP.
		if (velocityTracker == null)
			velocityTracker = VelocityTracker.obtain();

		final Paint fgPaint = mPaint;
		final BJCAAnySignBezierLine bezier = this.mBezier;

		float x_pos = event.getX();
		float y_pos = event.getY();
		int action = event.getActionMasked();

		// Only points inside 0..width and 0..height, edges included, are drawn; any other point
		// makes this method return false.
		if (!(x_pos < 0) && !(y_pos < 0) && !(x_pos > this.width) && !(y_pos > this.height)) {
			this.isFirstOutPoint = true;

			if (x_pos > this.maxX) {
				this.maxX = x_pos;
			}
			if (x_pos < this.minX) {
				this.minX = x_pos;
			}
			if (y_pos > this.maxY) {
				this.maxY = y_pos;
			}
			if (y_pos < this.minY) {
				this.minY = y_pos;
			}

			if (x_pos > this.tmpMaxX) {
				this.tmpMaxX = x_pos;
			}
			if (x_pos < this.tmpMinX) {
				this.tmpMinX = x_pos;
			}
			if (y_pos > this.tmpMaxY) {
				this.tmpMaxY = y_pos;
			}
			if (y_pos < this.tmpMinY) {
				this.tmpMinY = y_pos;
			}

			// pass the incoming motion event to VelocityTracker
			velocityTracker.addMovement(event);
			// Velocities are in pixels per second (1000 ms units), capped at 3000.
			velocityTracker.computeCurrentVelocity(1000, 3000);

			boolean isUpPoint = (action == MotionEvent.ACTION_UP) ? true : false;
			boolean useBuffer = (action != MotionEvent.ACTION_UP) ? true : false;

			// 计算出离上一个点的距离
			double distance = GraphicUtil.calculateDistance(x_pos, y_pos, this.mX, this.mY);

			float strokeWidth = calculateStrokeWidth(useBuffer, isUpPoint,
					distance);

			// With penSize 0 the width becomes 0, which Paint draws as a hairline.
			if (isNoBrushes)
				strokeWidth = penSize;

			fgPaint.setStrokeWidth(strokeWidth);

			// Only MOVE points reach the curve; DOWN only updates tracking state.
			if (action == MotionEvent.ACTION_MOVE) {
				bezier.addPoint(x_pos, y_pos, event.getEventTime(), strokeWidth);
				if (isRecorderOn)
					recorder.addPoint(parseFloat(x_pos), parseFloat(y_pos),
							parseFloat(strokeWidth), event.getEventTime());

				bezier.drawBezier(this, mCanvas, fgPaint);

				this.mLLastWidth = this.mLastWidth;
				this.mLastWidth = strokeWidth;
				this.isDrawn = true;

			}

			if (!inputTimer.isStarted()) {
				inputTimer.start();
			} else {
				inputTimer.restart();
			}

			// Ends the stroke: the widths reset, the recorder gets -1 as a pen-up width, and the
			// curve and tracker are released.
			if (action == MotionEvent.ACTION_UP) {
				this.mLLastWidth = MIN_STROKE_WIDTH;
				this.mLastWidth = MIN_STROKE_WIDTH;
				fgPaint.setStrokeWidth(START_STROKE_WIDTH);
				if (isRecorderOn)
					recorder.addPoint(parseFloat(x_pos), parseFloat(y_pos), -1,
							event.getEventTime());
				bezier.clear();
				// return and clear/recycle the velocity tracker

				velocityTracker.recycle();
				velocityTracker = null;
			}

			this.mX = x_pos;
			this.mY = y_pos;

			// Uses wall-clock time between consecutive in-bounds events, not event timestamps.
			previousTime = currentTime;
			currentTime = System.currentTimeMillis();
			long timeDiffer = currentTime - previousTime;
			if (timeDiffer >= 100 && timeDiffer <= 1000) {
				sbuilder.append("-1" + ",");
				sbuilder.append("0" + ",");
			}

			sbuilder.append((int) x_pos).append(",");
			sbuilder.append((int) y_pos).append(",");

			return true;
		} else {
			// Ends the stroke on the first point outside the area, so a re-entering finger starts
			// a new curve.
			if (this.isFirstOutPoint) {
				if (isRecorderOn)
					recorder.addPoint(parseFloat(x_pos), parseFloat(y_pos), -1,
							event.getEventTime());
				bezier.clear();
				this.isFirstOutPoint = false;
			}
		}

		return false;
	}

	/**
	 * Returns the live builder; resetStrings swaps in a new one, so references taken earlier keep
	 * the old content.
	 */
	public StringBuilder getStrings() {
		return this.sbuilder;
	}

	public void resetStrings() {
		this.sbuilder = new StringBuilder();
	}

	/**
	 * Returns the crop origin from getInterceptBitmap, not the last touch position.
	 */
	public float getmX() {
		return this.scaleMX;
	}

	public float getmY() {
		return this.scaleMY;
	}

	/**
	 * After this call handleTouch returns false for every event, and both bitmaps are recycled.
	 */
	public void destroy() {
		isDestroyed = true;

		if (inputTimer != null) {
			inputTimer.destroyTimer();
		}

		if (mBitmap != null) {
			mBitmap.recycle();
		}

		if (bitmapCache != null) {
			bitmapCache.recycle();
		}

		if (velocityTracker != null) {
			velocityTracker.recycle();
			velocityTracker = null;
		}

		if (mConfigManager != null) {
			mConfigManager.clearBuffer();
			mConfigManager = null;
		}
	}

	/**
	 * On devices below 7 inches the minimum and base widths are divided by screenHeight*0.9/600;
	 * for example a 1000 px height gives 1.5, so a base of 30 px becomes 20 px.
	 */
	private void adjustViewDip() {
		doodleSurroundingPadding = mConfigManager.dipToPixel(doodleSurroundingPadding);

		MIN_STROKE_WIDTH = mConfigManager.dipToPixel(MIN_STROKE_WIDTH);
		BASE_STROKE_WIDTH = mConfigManager.dipToPixel(BASE_STROKE_WIDTH);
		MIN_ENLARGE_DISTANCE = mConfigManager
				.dipToPixel(MIN_ENLARGE_DISTANCE);

		START_STROKE_WIDTH = mConfigManager.dipToPixel(START_STROKE_WIDTH);

		if (mConfigManager.isBelow7InchDevice()) {
			float scaleSizeIn7inch = (float)(mConfigManager.getScreenHeightPixals()*0.9/600);
			MIN_STROKE_WIDTH /= scaleSizeIn7inch;
			BASE_STROKE_WIDTH /= scaleSizeIn7inch;
		}

	}

	private BJCAAnySignSignatureRecorder recorder;

	/**
	 * Returns null when recording is off.
	 */
	public String getPointsRecordString() {
		if (!isRecorderOn)
			return null;
		return recorder.getPointsRecordString();
	}

	/**
	 * A move shorter than MIN_ENLARGE_DISTANCE keeps the last width. Otherwise the width is the
	 * base minus the scaled speed, with penSize*300 taken off the speed so larger pens draw
	 * thicker. Example with base 30 px, min 10, speed 600, mLastSpeed 0 and penSize 0: smoothed
	 * speed 300, width 30-4.5=25.5, averaged with 10 and 10 to 15.17.
	 */
	private float calculateStrokeWidth(boolean useBuffer, boolean isUpPoint,
									   double distance) {

		float minWidth = MIN_STROKE_WIDTH;

		if (this.penSize > 0) {
			minWidth = this.penSize;
		}

		float strokeWidth;

		if ((distance < MIN_ENLARGE_DISTANCE) && (!isUpPoint)) {
			strokeWidth = Math.max(this.mLastWidth, minWidth);
		} else {

			// 计算出速度偏移量, 速度越大,笔迹越小
			smoothedSpeed = GraphicUtil.calJoinedVelocity(velocityTracker
					.getXVelocity(), velocityTracker.getYVelocity());

			// 计算出平滑过的速度
			smoothedSpeed = (smoothedSpeed + mLastSpeed - this.penSize * 300) / 2;

			// 比例可以调大,使差别更加明显
			strokeWidth = BASE_STROKE_WIDTH - smoothedSpeed
					* SPEED_FACTOR_RATIO;

			// 抬起去除锐角
			if (isUpPoint) {
				// Gives the lifting point a 0.1 px width so the stroke ends in a fine tip.
				strokeWidth = UP_STROKE_WIDTH;
			} else {
				if (useBuffer) {
					// 三次权重相加取缓存笔迹
					strokeWidth = (strokeWidth + this.mLastWidth + this.mLLastWidth) / 3;
				}
				// Written as a negated comparison so NaN also falls back to minWidth.
				if (!(strokeWidth > minWidth)) {
					strokeWidth = minWidth;
				}
			}
		}

		return strokeWidth;
	}

	/**
	 * Rounds half up for non-negative values: 2.5 gives 3 and 2.4 gives 2.
	 */
	private int parseFloat(float param) {
		return (int) (param + 0.5);
	}

	/**
	 * Resizes the view to the full display and replaces the bitmap with an empty ARGB_8888 one,
	 * dropping any drawing; the bounding boxes keep their values.
	 */
	public void refreshView(Context context) {
		WindowManager manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);

		this.width = manager.getDefaultDisplay().getWidth();
		this.height = manager.getDefaultDisplay().getHeight();

		try {
			if (mBitmap != null)
				mBitmap.recycle();
			mBitmap = Bitmap.createBitmap(width, height,
					Bitmap.Config.ARGB_8888);
		} catch (Throwable e) {
			throw e;
		}
		mCanvas = new Canvas(mBitmap);

		mCanvas.setDrawFilter(new PaintFlagsDrawFilter(0,
				Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));

		mCanvas.drawColor(defaultBackGroundColor);

		this.postInvalidate();
	}
}

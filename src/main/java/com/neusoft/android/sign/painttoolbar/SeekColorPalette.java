/*
 * Vertical brightening slider, fixed at 70x165 pixels. It fills a strip with a base color, lays a
 * transparent-to-white gradient over it, and uses an ImageView child as the thumb. setChangeColor
 * supplies the base [a, r, g, b] array, which stays red until one is given. A drag turns the y
 * fraction into an alpha through mixColorWhite, and mixColor blends the base toward white by that
 * alpha. The result goes to the listener, which must be set before the first move because it is
 * called without a null check.
 */
package com.neusoft.android.sign.painttoolbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.neusoft.android.sign.R;
import com.neusoft.android.sign.util.Util;

public class SeekColorPalette extends ViewGroup {
	private OnSeekColorChangedListener mOnSeekColorChangedListener;

	private Paint mPaintRed;
	private Paint mCenterPaint;
	private Paint mPaintWhite;
	private ImageView mLeftImageView;

	private boolean mTrackingCenter;
	private boolean mHighlightCenter;

	private float mY;

	private int mColorWhite;

	private int mLeftViewButtom;

	/**
	 * Base color as [a, r, g, b]; it is the caller's own array, so later changes the caller makes
	 * to it show up here.
	 */
	private int[] mCurrentColor;
	
	/**
	 * True from press to release and passed on to seekColorListener.
	 */
	public boolean mTouchFlag = false;

	public SeekColorPalette(Context context, AttributeSet attrs) {
		super(context, attrs);

		// mArgbWhite is declared below but is already set, since field initializers run before the
		// constructor body.
		Shader sWhite = new LinearGradient(0, 0, 0, 165, mArgbWhite, null,
				Shader.TileMode.MIRROR);

		mPaintRed = new Paint(Paint.ANTI_ALIAS_FLAG);
		mPaintWhite = new Paint(Paint.ANTI_ALIAS_FLAG);

		mPaintWhite.setShader(sWhite);

		mCenterPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mCenterPaint.setColor(0xFF000000);

		mLeftImageView = new ImageView(context);
		mLeftImageView.setLayoutParams(new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		mLeftImageView.setBackgroundResource(R.drawable.seekcolor_bg);

		addView(mLeftImageView);

		// A ViewGroup skips onDraw unless this is cleared.
		setWillNotDraw(false);
	}

	private int ave(int s, int d, float p) {
		return s + Math.round(p * (d - s));
	}

	/**
	 * Only the alpha is kept; e.g. unit 0.5 gives i=0 and p=0.5, so mColorWhite = round(127.5) =
	 * 128.
	 */
	private void mixColorWhite(int[] colors, float unit) {
		// position

		float p = unit * (colors.length - 1);
		int i = (int) p;

		p -= i;

		// now p is just the fractional part [0...1) and i is the index
		int c0 = colors[i];
		int c1 = colors[i + 1];
		int a = ave(Color.alpha(c0), Color.alpha(c1), p);
		mColorWhite = a;
	}

	/**
	 * The first stop has zero alpha and the second full alpha, so the white overlay fades in from
	 * top to bottom.
	 */
	private int[] mArgbWhite = new int[] { 0xFFFFFF, 0xFFFFFFFF };

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		if (mCurrentColor == null) {
			mCurrentColor = new int[4];
			mCurrentColor[0] = 0xff;
			mCurrentColor[1] = 0xff;
			mCurrentColor[2] = 0x00;
			mCurrentColor[3] = 0x00;
		}
		int color = Color.argb(mCurrentColor[0], mCurrentColor[1],
				mCurrentColor[2], mCurrentColor[3]);
		mPaintRed.setColor(color);
		canvas.drawRect(12, 0, 58, 165, mPaintRed);
		// The white gradient is drawn over the base-color rect in the same bounds, so the strip
		// whitens toward the bottom.
		canvas.drawRect(12, 0, 58, 165, mPaintWhite);

		if (mTrackingCenter) {
			int c = mCenterPaint.getColor();
			mCenterPaint.setStyle(Paint.Style.STROKE);

			if (mHighlightCenter) {
				mCenterPaint.setAlpha(0xFF);
			} else {
				mCenterPaint.setAlpha(0x80);
			}

			mCenterPaint.setStyle(Paint.Style.FILL);
			mCenterPaint.setColor(c);
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// Each layout puts the thumb back at the top with its measured height, dropping any
		// earlier offset.
		mLeftViewButtom = mLeftImageView.getMeasuredHeight();
		mLeftImageView.layout(0, 0, getMeasuredWidth(), mLeftViewButtom);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(70, 165);

		Drawable d = mLeftImageView.getBackground();
		// The thumb is exactly 70 wide and as tall as its background drawable.
		mLeftImageView.measure(
				MeasureSpec.makeMeasureSpec(70, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(d.getIntrinsicHeight(),
						MeasureSpec.EXACTLY));
	}

	float startY = 0;

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		mY = event.getY();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mY = Util.setSeekTouchPointY(mY);
			mTrackingCenter = true;
			startY = mY;
			// Current center of the thumb; offsetting by mY - p centers it on the touch, e.g. top
			// 0, height 20, touch 80 gives an offset of 70.
			int p = mLeftImageView.getTop()
					+ (int) (mLeftImageView.getHeight() / 2.0f);

			mHighlightCenter = true;

			// move the slider so its center is at the touch point
			mLeftImageView.offsetTopAndBottom((int) (mY - p));
			invalidate();

			mTouchFlag = true;
			break;
		case MotionEvent.ACTION_MOVE:
			mY = Util.setSeekTouchPointY(mY);
			float v = mY;

			float unit = v / getHeight();

			if (unit >= 1) {
				unit = 0.999f;
			} else if (unit < 0) {
				unit += 1.0f;
			}

			mixColorWhite(mArgbWhite, unit);
			mCenterPaint.setColor(mixColor());

			getMixCurrentPaint();

			// Moves the thumb by the change since the last event, so startY must be updated after
			// each move.
			mLeftImageView.offsetTopAndBottom((int) (mY - startY));

			mOnSeekColorChangedListener.seekColorListener(
					mCenterPaint.getColor(), mTouchFlag);
			startY = mY;
			invalidate();
			break;
		case MotionEvent.ACTION_UP:
			if (mTrackingCenter) {
				mTouchFlag = false;
				mTrackingCenter = false;
				invalidate();
			}
			break;
		}
		return true;
	}

	public void setSeekColorListener(OnSeekColorChangedListener l) {
		mOnSeekColorChangedListener = l;
	}

	private int mixColor() {

		int result = Color.TRANSPARENT;

		if (mCurrentColor != null) {
			
			// Each channel becomes c*(255-w)/255 + w; e.g. w=51 turns red (255, 0, 0) into (255,
			// 51, 51), w=0 leaves the color as it is and w=255 gives white.
			float colorUnit = (255 - mColorWhite) * 1.0f / 255;
			result = Color.argb(mCurrentColor[0], (int) (mCurrentColor[1] * colorUnit)
					+ mColorWhite, (int) (mCurrentColor[2] * colorUnit) + mColorWhite,
					(int) (mCurrentColor[3] * colorUnit) + mColorWhite);
			
		}

		return result;
	}

	public int getMixCurrentPaint() {
		return mixColor();
	}

	/**
	 * null is ignored; no redraw is requested, so the strip shows the new color on the next draw.
	 */
	public void setChangeColor(int[] cArgbTransparent) {
		if (cArgbTransparent != null) {

			mCurrentColor = cArgbTransparent;

		}
	}
	
	/**
	 * Shifts the thumb back by its own top, to y=0; the blended color is left unchanged.
	 */
	public void resetPoint() {
		int p = mLeftImageView.getTop();
		mLeftImageView.offsetTopAndBottom(-p);
	}

	public interface OnSeekColorChangedListener {
		void seekColorListener(int color, boolean touch);
	}
}

/*
 * Drawing view that records finger strokes as quadratic curves into an in-memory bitmap the size
 * of the view, and can save that bitmap as a PNG. During a touch, the current stroke lives in path
 * and onDraw draws it over the bitmap. On release it is painted into the bitmap through canvas,
 * and then path is reset. touched turns true on the first move and false again in clear, and
 * callers use it to tell whether anything was signed. bitmap and canvas exist only after
 * onSizeChanged has run, and clear does nothing before then.
 */
package com.renlatix.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.renlatix.signsdk.SignFileContents;
import com.renlatix.utils.FileUtils;
import com.renlatix.utils.LogUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * 自定义画布
 */
// 签名/盖章自定义画布
public class LinePathView extends View {

	// 笔刷/路径变量
	private Paint paint = null;
	/**
	 * Holds only the stroke in progress; it is reset on each down and again after being committed
	 * on up.
	 */
	private Path path = null;
	// 画布变量
	private Canvas canvas = null;
	// 位图变量
	private Bitmap bitmap = null;
	/**
	 * Last point added to the curve; it serves as the control point for the next segment.
	 */
	private float lastX;
	private float lastY;

	// 是否已经签名
	private boolean touched = false;

	// 画笔粗细
	private int paintWidth = 15;
	// 画笔颜色
	private int penColor = Color.BLACK;

	// 背景全透明
	private int backgroundColor = Color.TRANSPARENT;

	/**
	 * 自定义View的构造函数
	 *
	 * @param context
	 */
	public LinePathView(final Context context) {
		super(context);
		init(context);

	}

	/**
	 * 自定义View的构造函数
	 *
	 * @param context
	 */
	public LinePathView(final Context context, final AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public LinePathView(final Context context, final AttributeSet attrs,
			final int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	// 去除透明背景
	private Bitmap trimBlankMargins(final Bitmap bitMap, int margin) {
		// Finds the first and last rows and columns holding a pixel unlike backgroundColor, widens
		// that box by margin, clamps it to the bitmap and crops. Content in columns 50..150 and
		// rows 20..80 of a 300x200 bitmap, with margin 10, gives x 40, y 10, width 120 and height
		// 80.
		final int bmpHeight = bitMap.getHeight();
		final int bmpWidth = bitMap.getWidth();
		int[] pixArray = new int[bmpWidth];
		// On a blank bitmap no row or column matches, so all four edges stay 0; with margin 0 the
		// result is one pixel at the top-left, kept at least 1x1 by Math.max.
		int top = 0;
		int bottom = 0;
		boolean isFirst = false;
		// 行扫描
		for (int row = 0; row < bmpHeight; row++) {
			bitMap.getPixels(pixArray, 0, bmpWidth, 0, row, bmpWidth, 1);
			isFirst = false;
			for (int i = 0; i < pixArray.length; i++) {
				if (pixArray[i] != backgroundColor) {
					isFirst = true;
					top = row;
					break;
				}
			}
			if (isFirst) {
				break;
			}
		}

		isFirst = false;
		// 行扫描
		for (int row = bmpHeight - 1; row >= 0; row--) {
			bottom = 0;
			bitMap.getPixels(pixArray, 0, bmpWidth, 0, row, bmpWidth, 1);
			isFirst = false;
			for (int i = 0; i < pixArray.length; i++) {
				if (pixArray[i] != backgroundColor) {
					isFirst = true;
					bottom = row;
					break;
				}
			}
			if (isFirst) {
				break;
			}
		}

		int left = 0;
		int right = 0;
		isFirst = false;
		pixArray = new int[bmpHeight];

		// 列扫描
		for (int col = 0; col < bmpWidth; col++) {
			// Reads one column: with stride 1 and height bmpHeight, each row's pixel lands in the
			// next array slot.
			bitMap.getPixels(pixArray, 0, 1, col, 0, 1, bmpHeight);
			isFirst = false;
			for (int i = 0; i < pixArray.length; i++) {
				if (pixArray[i] != backgroundColor) {
					isFirst = true;
					left = col;
					break;
				}
			}
			if (isFirst) {
				break;
			}
		}

		isFirst = false;
		for (int col = bmpWidth - 1; col > 0; col--) {
			right = 0;
			bitMap.getPixels(pixArray, 0, 1, col, 0, 1, bmpHeight);
			isFirst = false;
			for (int i = 0; i < pixArray.length; i++) {
				if (pixArray[i] != backgroundColor) {
					isFirst = true;
					right = col;
					break;
				}
			}
			if (isFirst) {
				break;
			}
		}
		int widthTmp = 0;
		int heightTmp = 0;
		int xTmp = 0;
		int yTmp = 0;

		if (margin < 0) {
			margin = 0;
		}
		// The left and top edges clamp to 0 when the margin would reach past them; with left 5 and
		// margin 10, xTmp stays 0.
		if (left - margin > 0) {
			// 实际留边
			xTmp = left - margin;
		}

		if (top - margin > 0) {
			// 实际留边
			yTmp = top - margin;
		}

		// The right and bottom edges clamp at the last index; with bmpWidth 300, right 295 and
		// margin 10, the width runs to 299 minus xTmp.
		widthTmp = (right + margin) > (bmpWidth - 1) ? (bmpWidth - 1) - xTmp
				: (right + margin) - xTmp;
		heightTmp = (bottom + margin) > (bmpHeight - 1) ? (bmpHeight - 1)
				- yTmp : (bottom + margin) - yTmp;

		return Bitmap.createBitmap(bitMap, xTmp, yTmp, Math.max(widthTmp, 1), Math.max(heightTmp, 1));
	}

	/**
	 * 清除所有划痕
	 */
	public void clear() {
		// canvas is null until onSizeChanged, so clearing before layout changes nothing, touched
		// included.
		if (canvas != null) {
			touched = false;
			paint.setColor(penColor);
			// CLEAR mode wipes every pixel to transparent whatever color is passed.
			canvas.drawColor(backgroundColor, PorterDuff.Mode.CLEAR);
			paint.setColor(penColor);
			invalidate();
		}
	}

	/**
	 * 获取图片
	 *
	 * @return Bitmap
	 */
	public Bitmap getBitMap() {
		// Renders through the drawing cache, so the result matches what onDraw shows at view size,
		// including an unfinished stroke; the copy outlives the cache being turned off.
		setDrawingCacheEnabled(true);
		buildDrawingCache();
		final Bitmap b = getDrawingCache().copy(Bitmap.Config.ARGB_8888, false);
		setDrawingCacheEnabled(false);
		return b;

	}

	public Bitmap getPaintBitmap() {
		// Scales the stroke bitmap to exactly 100x100, without keeping its aspect ratio.
		return resizeImage(bitmap, 100, 100);
	}

	/**
	 * 获取当前画布的线条宽度
	 *
	 * @return
	 */
	public int getPaintWidth() {
		return paintWidth;
	}

	/**
	 * 获取画笔颜色
	 *
	 * @return
	 */
	public int getPenColor() {
		return penColor;
	}

	/**
	 * 判断有无手写
	 *
	 * @return
	 */
	public boolean getTouched() {
		return touched;
	}

	/**
	 * 初始化方法
	 *
	 * @param context
	 */
	public void init(final Context context) {
		// 创建画笔
		paint = new Paint();
		// Stroke style draws outlines only, so paths show as lines rather than filled shapes.
		paint.setAntiAlias(true);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(paintWidth);
		paint.setColor(penColor);
		// 笔刷路径
		path = new Path();
	}

	/**
	 * Committed strokes come from bitmap, and the stroke still being drawn is overlaid from path
	 * with the same paint.
	 */
	@Override
	protected void onDraw(final Canvas canvas) {
		super.onDraw(canvas);
		// 画布绘UI制
		canvas.drawBitmap(bitmap, 0, 0, paint);
		// 画笔绘制路径
		canvas.drawPath(path, paint);
	}

	@Override
	protected void onSizeChanged(final int w, final int h, final int oldw,
			final int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// A new blank bitmap replaces the old one on every size change, so earlier strokes are
		// lost when the view is resized.
		bitmap = Bitmap.createBitmap(getWidth(), getHeight(),
				Bitmap.Config.ARGB_8888);
		canvas = new Canvas(bitmap);
		// 将背景画成指定颜色
		canvas.drawColor(backgroundColor);
	}

	@Override
	public boolean onTouchEvent(final MotionEvent event) {
		float x, y;
		switch (event.getAction()) {
		// A new stroke starts at the touch point; touched is not set here, so a tap without
		// movement does not count as signing.
		case MotionEvent.ACTION_DOWN:
			path.reset(); // 清空路径
			x = event.getX();
			y = event.getY();
			lastX = x;
			lastY = y;
			path.moveTo(x, y);
			break;
		case MotionEvent.ACTION_MOVE:
			touched = true;
			x = event.getX();
			y = event.getY();
			final float dx = Math.abs(x - lastX);
			final float dy = Math.abs(y - lastY);
			// Moves under 3 pixels on both axes add nothing and keep lastX/lastY, so small moves
			// add up until one axis reaches 3.
			if (dx >= 3 || dy >= 3) {
				// Each segment curves toward the midpoint of the last and new points, with the
				// last point as control; moving from (0,0) to (10,4) ends the curve at (5,2).
				final float cX = (x + lastX) / 2;
				final float cY = (y + lastY) / 2;
				path.quadTo(lastX, lastY, cX, cY);
				lastX = x;
				lastY = y;
			}

			break;
		case MotionEvent.ACTION_UP:
			// On release the stroke is copied into bitmap, and the path is emptied so onDraw does
			// not draw it twice.
			canvas.drawPath(path, paint);
			path.reset();
			break;
		default:
			break;
		}
		// Every event triggers a redraw and is consumed, so the view keeps receiving the move and
		// up events of the gesture.
		invalidate();
		return true;
	}

	/**
	 * 按指定宽度和高度，缩放图片
	 *
	 * @param bitmap
	 * @param w
	 * @param h
	 * @return Bitmap
	 */
	public Bitmap resizeImage(final Bitmap bitmap, final int w, final int h) {
		// Scale factors are target size over source size; a 400x200 bitmap resized to 100x100
		// scales by 0.25 and 0.5.
		final int width = bitmap.getWidth();
		final int height = bitmap.getHeight();
		final Matrix matrix = new Matrix();
		final float scaleWidth = (float) w / width;
		final float scaleHeight = (float) h / height;
		matrix.postScale(scaleWidth, scaleHeight);
		return Bitmap
				.createBitmap(bitmap, 0, 0, width, height, matrix, true);
	}

	public void save(final String path) throws IOException {
		save(path, false, 0);
	}

	/**
	 * Optionally trims blank margins, then scales the bitmap by 500 over the longer stored screen
	 * side. It writes the result as a PNG to path, replacing any existing file. Write errors are
	 * printed and rethrown, while a close error is only printed.
	 */
	public void save(final String path, final boolean trimBlank,
			final int subtractBlank) throws IOException {
		Bitmap bitMap = bitmap;
		// 测试输出
		LogUtils.printLog_Error("SignNoUIMultiModeActivity LinePathView save bitmap size : " + bitMap.getWidth() + "x" + bitMap.getHeight() + "\n");
		if (trimBlank) {
			bitMap = this.trimBlankMargins(bitMap, subtractBlank);
		}
		int screenWidth;
		int screenHeight;
		// 图片按屏幕尺寸缩放
		float scaleWidth;
		float scaleHeight;
		int width;
		int height;
			final Matrix matrix = new Matrix();
			// With a 1920x1080 screen the factor is 500/1920, about 0.26, so a 1920x1000 drawing
			// is saved at about 500x260.
			if (SignFileContents.screenWidth > SignFileContents.screenHeight) {
				screenWidth = 500;
				screenHeight = screenWidth;
				scaleWidth = screenWidth / (float) SignFileContents.screenWidth;
				scaleHeight = scaleWidth;
			} else {
				screenHeight = 500;
				screenWidth = screenHeight;
				scaleWidth = screenWidth / (float) SignFileContents.screenHeight;
				scaleHeight = scaleWidth;
			}
			// 测试输出
			LogUtils.printLog_Error("SignNoUIMultiModeActivity LinePathView SignFileContents.screenWidth : " + SignFileContents.screenWidth + "\n");
			LogUtils.printLog_Error("SignNoUIMultiModeActivity LinePathView SignFileContents.screenHeight : " + SignFileContents.screenHeight + "\n");
			matrix.postScale(scaleWidth, scaleHeight);
			width = bitMap.getWidth();
			height = bitMap.getHeight();
			final Bitmap scaledBitmap = Bitmap.createBitmap(bitMap, 0, 0, width, height, matrix, true);

			final ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
			// PNG keeps the transparent background; Android ignores the quality value for PNG.
			scaledBitmap.compress(Bitmap.CompressFormat.PNG, 100, byteArrayOutputStream);

			// 签名图片尺寸输出
			LogUtils.printLog_Error("SignNoUIMultiModeActivity LinePathView save bitmap2 size : " + scaledBitmap.getWidth() + "x" + scaledBitmap.getHeight() + "\n");

			final byte[] tmp = byteArrayOutputStream.toByteArray();
			if (tmp != null) {
				final File file = new File(path);
				if (file.exists()) {
					file.delete();
				}
				OutputStream outputStream = null;
				try {
					outputStream = new FileOutputStream(file);
					outputStream.write(tmp);
				}
				catch (final Exception e) {
					e.printStackTrace();
					// The caught exception is rethrown unchanged; Java's precise rethrow lets it
					// leave this method as the declared IOException.
					throw e;
				}
				finally {
					if (null != outputStream) {
						try {
							outputStream.close();
						} catch (final IOException e) {
							e.printStackTrace();
						}
					}
				}
			}
	}

	/**
	 * 设置画笔宽度 默认会设为15
	 *
	 * @param width
	 */
	public void setPaintWidth(final int width) {
		// Zero or negative widths fall back to 15. The new width applies to the stroke in progress
		// and later ones; strokes already in bitmap keep their width.
		this.paintWidth = width > 0 ? width : 15;
		paint.setStrokeWidth(paintWidth);
	}

	/**
	 * 设置画笔颜色
	 *
	 * @param color
	 */
	public void setPenColor(final int color) {
		// Also recolors the stroke in progress, which onDraw paints with the same paint; strokes
		// already in bitmap keep their color.
		penColor = color;
		paint.setColor(color);
	}
}

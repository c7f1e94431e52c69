/*
 * A drawing View turns touch input into strokes painted on an offscreen ARGB bitmap, with each
 * stroke's width set by pointer speed. Each point is kept twice: in a PointList of rounded points
 * and in a comma-separated coordinate string. onDraw creates the bitmap, canvas and paints on its
 * first call, then draws the optional background text and the stroke bitmap over it. onTouchEvent
 * draws with those paints and that canvas, so at least one draw must run before touch input. The
 * bounding box that touches grow drives the cropping in getDrawing(type), and the crop origin
 * stored there is what getPoints subtracts. startDistinguish reads config from an asset when no
 * URL is set, then either posts message 0 for text with a rare word or starts a background thread.
 */
package cn.org.bjca.anysign.component.signatureview;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;

import cn.org.bjca.anysign.component.signatureview.model.ServerConfig;
import cn.org.bjca.anysign.component.signatureview.consts.AnySignBgWordLocType;
import cn.org.bjca.anysign.component.signatureview.consts.AnySignImgType;
import cn.org.bjca.anysign.component.signatureview.consts.AnySignViewConfig;
import cn.org.bjca.anysign.component.signatureview.consts.ViewConsts;
import cn.org.bjca.anysign.component.signatureview.util.JsonUtils;
import cn.org.bjca.anysign.component.signatureview.view.BJCAAnySignBezierLine;
import cn.org.bjca.anysign.component.signatureview.view.BJCAAnySignXSSPoint;
import cn.org.bjca.anysign.component.signatureview.view.PointList;

import com.fenvavia.xinshoushu.utils.GraphicUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;

/**
 * 手写签名View
 * 
 */
public class AnySignSignatureView extends View {

	/**
	 * The bitmap in onDraw is sized from this and viewHeight on the first draw. onMeasure replaces
	 * the value only when it is 0 or less, so with the default of 200 the measure specs are
	 * ignored.
	 */
	private int viewWidth = 200;// 组件宽度，小于等于0时使用测量得到的宽度

	private int viewHeight = 200;// 组件高度，小于等于0时使用测量得到的高度

	/**
	 * The stroke bounding box, used by getDrawing(type) to crop. clearDrawing resets it to 0, and
	 * onTouchEvent treats minX and minY both at 0 as unset.
	 */
	private float minX = 0f;// 所有坐标中x坐标最小值
	private float minY = 0f;// 所有坐标中y坐标最小值
	private float maxX = 0f;// 所有坐标中x坐标最大值
	private float maxY = 0f;// 所有坐标中y坐标最大值

	/**
	 * The previous event position, used to get the distance to the next event. The first DOWN of a
	 * new stroke measures from the last UP of the stroke before it.
	 */
	private float lastX = 0f;// 上次的x坐标
	private float lastY = 0f;// 上次的y坐标
	
	private Bitmap drawingBitmap;// 笔迹图片
	private Canvas drawCanvas;// 用于在笔迹图片上绘制的画纸
	private Paint bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);// 绘制笔迹图片的画笔
	private float velocity = 0f;// 计算出的笔迹书写的速度
	private Paint strokePaint;// 笔迹图片的画笔
	/**
	 * This width and prevStrokeWidth are the last two MOVE widths, averaged in when smoothing.
	 * ACTION_UP resets both to MIN_STROKE_WIDTH, so a new stroke starts from the minimum.
	 */
	private float lastStrokeWidth = 2f;// 上一次绘制笔迹的宽度
	private float prevStrokeWidth = 2f;// 上上次绘制笔迹的宽度
	private float strokeWidth;// 计算出的笔迹的宽度
	private BJCAAnySignBezierLine bezierLine;// 手写笔迹图片，在手写时曲线、平滑上使用的工具类
	private PointList pointCollector;// 收集手写笔迹点
	/**
	 * Holds "x,y," pairs, plus a "-1,0," pair wherever a pause is detected. clearDrawing replaces
	 * this builder rather than emptying it.
	 */
	StringBuilder coordinates = new StringBuilder();// 笔迹坐标串
	/**
	 * Wall-clock times of the current and previous touch events, used only to find pauses for the
	 * coordinate string.
	 */
	private long currentTime;
	private long lastTime;
	/**
	 * Set once the lazy setup in onDraw has run. Until then drawCanvas and strokePaint are null.
	 */
	private boolean initialized = false;// 标识画纸和画笔是否已初始化
	private boolean hasContent = false;// 标识用来表示该签名类型是否有笔迹
	/**
	 * Rounded into cutoutMarginPx whenever getDrawing(type) runs.
	 */
	private float cutoutMargin = 10f;// 标识用来表示生成笔迹图片时的余白margin
	private AnySignImgType imgType = AnySignImgType.SIGN_IMG;// 生成哪一种笔迹图片的标识
	private int cutoutMarginPx;// 取整后的余白
	/**
	 * Written by getDrawing(type) and read by getPoints, so points match the last cropped image.
	 */
	private int cutoutX, cutoutY;// 最近一次截取图片的起点
	private int penColor = Color.BLACK;// 画笔颜色
	private float penSize = 10f;// 画笔尺寸
	private String bgWord;// 背景文字
	private int bgWordColor = Color.GRAY;// 背景文字颜色
	/**
	 * onDraw uses this as both the text size and the stroke width of textPaint.
	 */
	private float bgWordSize = 0.8f;// 背景文字大小
	private float bgWordX, bgWordY;// 背景文字x、y坐标
	/**
	 * Taken once from textPaint's font metrics when onDraw first sets up, before any text size is
	 * set on the paint.
	 */
	private float textTop, textBottom;// 背景文字top,bottom坐标
	private Paint textPaint;// 背景文字画笔
	private AnySignBgWordLocType bgWordLoc = AnySignBgWordLocType.CENTER;// 该属性默认的背景文字位置
	private int bgWordOffsetX = 0;// 背景文字X轴位置的偏移量
	private int bgWordOffsetY = 0;// 背景文字Y轴位置的偏移量
	private VelocityTracker velocityTracker;// 用于计算速度
	private Context context;// Android环境

	public AnySignSignatureView(Context context) {
		super(context);
		this.context = context;
		initHelpers();
	}

	/**
	 * 计算线宽
	 * 
	 * @param needSmooth
	 *            是否进行平滑处理
	 * @param upSignWidth
	 *            是否是抬起时的笔迹
	 * @param distance
	 *            两点间的距离
	 * @return 根据一些参数计算出一个线宽，在签名绘制中使用
	 */
	private float calculateStrokeWidth(boolean needSmooth, boolean upSignWidth, double distance) {
		// A short move that is not a lift keeps the previous width, but never less than the
		// minimum, and the velocity tracker is not read.
		float calculatedStrokeWidth = ViewConsts.MIN_STROKE_WIDTH;
		if (distance < ViewConsts.MIN_ENLARGE_DISTANCE && !upSignWidth) {
			return Math.max(lastStrokeWidth, calculatedStrokeWidth);
		}

		// The combined speed is shifted down by penSize*300 and then halved. With penSize 10 and a
		// raw speed of 4000 px/s, this gives (4000-3000)/2 = 500. A bigger pen therefore needs
		// more speed before the line thins.
		velocity = GraphicUtil.calJoinedVelocity(velocityTracker.getXVelocity(), velocityTracker.getYVelocity());
		velocity = (velocity - (penSize * 300)) / 2;
		// A faster pointer gives a thinner line, and a speed below the offset gives a negative
		// value, which makes the line thicker than BASE_STROKE_WIDTH.
		calculatedStrokeWidth = ViewConsts.BASE_STROKE_WIDTH - velocity * ViewConsts.SPEED_FACTOR_RATIO;
		if (upSignWidth) {
			calculatedStrokeWidth = ViewConsts.UP_STROKE_WIDTH;
		} else {
			if (needSmooth) {
				// Averages with the last two widths so the thickness does not jump between
				// segments.
				calculatedStrokeWidth = (calculatedStrokeWidth + lastStrokeWidth + prevStrokeWidth) / 3;
			}
			// Written as a negated comparison so that a NaN width is also clamped to the minimum.
			if (!(calculatedStrokeWidth > ViewConsts.MIN_STROKE_WIDTH)) {
				calculatedStrokeWidth = ViewConsts.MIN_STROKE_WIDTH;
			}
		}
		return calculatedStrokeWidth;
	}

	/**
	 * 四舍五入
	 * 
	 * @return 四舍五入后的结果
	 */
	private int roundToInt(float src) {
		// Adds 0.5 and truncates, so 2.5 becomes 3 and 2.4 becomes 2. For negative values the
		// truncation goes toward zero: -0.7 becomes (int)(-0.2) = 0.
		return (int) (src + 0.5);
	}

	/**
	 * 初始化助手类
	 */
	private void initHelpers() {
		bezierLine = new BJCAAnySignBezierLine();
		pointCollector = new PointList();
	}

	/**
	 * 读取连接书写云的服务器地址及其他配置
	 */
	private void loadConfig() {
		// Reads assets/view_config.json line by line, joining the lines without newlines, then
		// sets the static URL and the rare-word string. On an IOException the stack trace is
		// printed and the static config stays as it was.
		BufferedReader in = null;
		try {

			StringBuilder builder = new StringBuilder();
			AssetManager manager = context.getAssets();
			in = new BufferedReader(new InputStreamReader(manager.open("view_config.json")));
			String line = null;
			while ((line = in.readLine()) != null) {
				builder.append(line);
			}

			ServerConfig config = JsonUtils.fromJson(builder.toString(), ServerConfig.class);
			AnySignViewConfig.url = config.getUrl();

			AnySignViewConfig.rareWrods = config.getRareWords().trim();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

	}

	/**
	 * 清除当前的笔迹，这个方法可在客户端直接调用
	 */
	public void clearDrawing() {
		// Zeroing the box lets the next touch seed minX and minY again. The bitmap is erased to
		// transparent and kept allocated, and invalidate redraws the view.
		minX = 0F;
		minY = 0F;
		maxX = 0F;
		maxY = 0F;
		coordinates = new StringBuilder();
		pointCollector.clear();
		hasContent = false;
		if (drawingBitmap != null) {
			drawingBitmap.eraseColor(Color.TRANSPARENT);
		}
		this.invalidate();
	}

	/**
	 * 获取生成的整块笔迹图片的方法，
	 * 
	 * @return 生成的笔迹图片
	 */
	public Bitmap getDrawing() {
		// Returns null until onDraw has allocated the bitmap.
		Bitmap drawing = drawingBitmap;
		if (drawing == null) {
			return null;
		}
		try {
			// Crops viewWidth x viewHeight from the origin, bounded by the bitmap size.
			return Bitmap.createBitmap(drawing, 0, 0, Math.min(viewWidth, drawing.getWidth()),
					Math.min(viewHeight, drawing.getHeight()));
		} finally {
			drawing = null;
		}
	}

	/**
	 * 根据提供的ImgType获取笔迹图片（整图或截取余白后的图片）
	 * 
	 * @return 根据提供的ImgType返回的笔迹图片
	 */
	public Bitmap getDrawing(AnySignImgType type) {
		// Stores the type first, so later getPoints calls shift points to match this image.
		imgType = type;
		Bitmap drawing = getDrawing();
		if (drawing == null) {
			return null;
		}
		Bitmap bitmap = drawing;
		int strokeWidth = bitmap.getWidth();
		int strokeHeight = bitmap.getHeight();
		int strokeMinX = Math.round(minX);
		int strokeMaxX = Math.round(maxX);
		cutoutMarginPx = Math.round(cutoutMargin);

		// The margin shrinks near an edge so the crop stays inside the bitmap. With minX 4 and a
		// margin of 10, leftMargin is 4 and cutX is 0. With maxX 195 on a 200 px bitmap,
		// rightMargin is 5 and cutWidth is 200.
		int leftMargin = (strokeMinX - cutoutMarginPx) < 0 ? strokeMinX : cutoutMarginPx;
		int rightMargin = (strokeMaxX + cutoutMarginPx) > strokeWidth ? strokeWidth - strokeMaxX : cutoutMarginPx;
		int cutX = strokeMinX - leftMargin;
		int cutWidth = strokeMaxX + rightMargin - cutX;
		cutoutX = cutX;
		// cutoutY is reset to 0 so that the left-right crop leaves y unchanged. For SIGN_IMG the
		// full image is returned, and getPoints ignores cutoutX.
		cutoutY = 0;
		if (type == AnySignImgType.SIGN_LR_CUTOUT_IMG) {
			// 只截取左右余白
			bitmap = Bitmap.createBitmap(bitmap, cutX, 0, cutWidth, strokeHeight);
		} else if (type == AnySignImgType.SIGN_ALL_CUTOUT_IMG) {
			int strokeMinY = Math.round(minY);
			int strokeMaxY = Math.round(maxY);
			int topMargin = (strokeMinY - cutoutMarginPx) < 0 ? strokeMinY : cutoutMarginPx;
			int bottomMargin = (strokeMaxY + cutoutMarginPx) > strokeHeight ? strokeHeight - strokeMaxY : cutoutMarginPx;
			int cutY = strokeMinY - topMargin;
			int cutHeight = strokeMaxY + bottomMargin - cutY;
			cutoutY = cutY;
			// 上下左右余白均截取
			bitmap = Bitmap.createBitmap(bitmap, cutX, cutY, cutWidth, cutHeight);
		}
		return bitmap;
	}

	/**
	 * 获取笔迹颜色
	 */
	public int getPenColor() {
		return penColor;
	}

	/**
	 * 获取笔迹尺寸
	 */
	public float getPenSize() {
		return penSize;
	}

	/**
	 * 获取笔迹的pointList，坐标按当前的笔迹图片类型换算
	 * 
	 * @return 返回当前的笔迹图片所对应的一串坐标点
	 */
	public ArrayList<BJCAAnySignXSSPoint> getPoints() {
		ArrayList<BJCAAnySignXSSPoint> points = new ArrayList<BJCAAnySignXSSPoint>();
		// Each point is copied with its width and time. Lift markers keep the width of -1 that
		// onTouchEvent gave them.
		for (int i = 0; i < pointCollector.getPoints().size(); i++) {
			BJCAAnySignXSSPoint point = new BJCAAnySignXSSPoint();
			// Offsets use the crop origin of the last getDrawing(type) according to imgType;
			// before any getDrawing(type) call, imgType is SIGN_IMG.
			if (imgType == AnySignImgType.SIGN_IMG) {
				point.x = pointCollector.getPoints().get(i).x;
				point.y = pointCollector.getPoints().get(i).y;
			} else if (imgType == AnySignImgType.SIGN_ALL_CUTOUT_IMG) {
				point.x = pointCollector.getPoints().get(i).x - cutoutX;
				point.y = pointCollector.getPoints().get(i).y - cutoutY;
			} else if (imgType == AnySignImgType.SIGN_LR_CUTOUT_IMG) {
				point.x = pointCollector.getPoints().get(i).x - cutoutX;
				point.y = pointCollector.getPoints().get(i).y;
			}
			point.width = pointCollector.getPoints().get(i).width;
			point.time = pointCollector.getPoints().get(i).time;
			points.add(point);
		}
		return points;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (!initialized) {
			// Later calls to setWidth or setHeight do not resize this bitmap, because this block
			// runs only once.
			drawingBitmap = Bitmap.createBitmap(viewWidth, viewHeight, Bitmap.Config.ARGB_8888);
			drawCanvas = new Canvas(drawingBitmap);
			// Clears no paint flags and sets anti-aliasing and bitmap filtering for everything
			// drawn on the stroke canvas.
			drawCanvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
			strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
			strokePaint.setAntiAlias(true);
			strokePaint.setDither(true);
			strokePaint.setStyle(Paint.Style.STROKE);
			strokePaint.setStrokeCap(Paint.Cap.ROUND);
			strokePaint.setStrokeJoin(Paint.Join.ROUND);

			textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
			textPaint.setAntiAlias(true);
			textPaint.setDither(true);
			textPaint.setStyle(Paint.Style.STROKE);
			textPaint.setStrokeCap(Paint.Cap.ROUND);
			textPaint.setStrokeJoin(Paint.Join.ROUND);

			// strokePaint takes penColor only here, so setPenColor has an effect only before the
			// first draw.
			strokePaint.setColor(penColor);
			strokePaint.setStrokeWidth(penSize);

			Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();

			textTop = fontMetrics.top;
			textBottom = fontMetrics.bottom;
			initialized = true;
		}

		// 背景文字初始化
		textPaint.setColor(bgWordColor);
		textPaint.setStrokeWidth(bgWordSize);
		textPaint.setTextSize(bgWordSize);
		textPaint.setStyle(Paint.Style.FILL);
		textPaint.setTextAlign(Paint.Align.CENTER);

		if (bgWord != null && bgWord.length() != 0) {
			if (bgWordLoc == AnySignBgWordLocType.CENTER) {
				textPaint.setTextAlign(Paint.Align.CENTER);
				// Centres the glyph box by moving the baseline by half of (top+bottom). With a
				// height of 200, top -30 and bottom 8, the baseline is 100+15-4 = 111.
				int y = (int) (canvas.getHeight() / 2 - textTop / 2 - textBottom / 2);
				int x = (canvas.getWidth() / 2);
				bgWordX = x;
				bgWordY = y;
			} else if (bgWordLoc == AnySignBgWordLocType.BOTTOM_LEFT) {
				textPaint.setTextAlign(Paint.Align.LEFT);
				// The baseline sits one full text height (bottom-top) above the bottom edge of the
				// view.
				float bottom = viewHeight - (textBottom - textTop);
				bgWordX = 0;
				bgWordY = bottom;
			} else if (bgWordLoc == AnySignBgWordLocType.BOTTOM_RIGHT) {
				textPaint.setTextAlign(Paint.Align.RIGHT);
				float y = viewHeight - (textBottom - textTop);
				int x = canvas.getWidth();
				bgWordX = x;
				bgWordY = y;
			} else if (bgWordLoc == AnySignBgWordLocType.TOP_LEFT) {
				textPaint.setTextAlign(Paint.Align.LEFT);
				// The baseline sits one text height below the top edge of the view.
				float y = textBottom - textTop;
				int x = 0;
				bgWordX = x;
				bgWordY = y;
			} else if (bgWordLoc == AnySignBgWordLocType.TOP_RIGHT) {
				textPaint.setTextAlign(Paint.Align.RIGHT);
				float y = textBottom - textTop;
				int x = canvas.getWidth();
				bgWordX = x;
				bgWordY = y;
			}
			// The user offsets are added after the anchor is chosen, so they shift the text in any
			// of the location types.
			canvas.drawText(bgWord, bgWordX + bgWordOffsetX, bgWordY + bgWordOffsetY, textPaint);
		}

		// The stroke bitmap is drawn after the text, so ink covers the background word.
		if (drawingBitmap == null || drawingBitmap.isRecycled()) {
			super.onDraw(canvas);
		} else {
			canvas.drawBitmap(drawingBitmap, 0f, 0f, bitmapPaint);
			super.onDraw(canvas);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (viewWidth <= 0) {
			viewWidth = this.getDefaultSize(this.getSuggestedMinimumWidth(), widthMeasureSpec);
		}
		if (viewHeight <= 0) {
			viewHeight = this.getDefaultSize(this.getSuggestedMinimumHeight(), heightMeasureSpec);
		}
		// Writing the result back into the fields keeps the first measured size for every later
		// measure and for the bitmap.
		setMeasuredDimension(viewWidth, viewHeight);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int action = event.getActionMasked();
		boolean needSmooth = true;
		boolean touchUp = false;
		if (action == MotionEvent.ACTION_UP) {
			touchUp = true;
			needSmooth = false;
		}
		// Obtained on the first event after each lift and recycled on ACTION_UP, so each stroke
		// measures its own speed.
		if (velocityTracker == null) {
			velocityTracker = VelocityTracker.obtain();
		}
		velocityTracker.addMovement(event);
		// Velocity is in pixels per second and capped at 3000.
		velocityTracker.computeCurrentVelocity(1000, 3000f);

		double distance = GraphicUtil.calculateDistance(event.getX(), event.getY(), lastX, lastY);

		// A width is computed for every action, but only MOVE stores it in the point list and the
		// width history.
		strokeWidth = calculateStrokeWidth(needSmooth, touchUp, distance);
		strokePaint.setStrokeWidth(strokeWidth);

		if (action == MotionEvent.ACTION_MOVE) {
			// The curve helper gets the exact float position, while the point list gets rounded
			// coordinates and width.
			bezierLine.addPoint(event.getX(), event.getY(), event.getEventTime(), strokeWidth);
			pointCollector.addPoint(roundToInt(event.getX()), roundToInt(event.getY()),
					roundToInt(strokeWidth), event.getEventTime());
			// The Bezier segment is painted into the offscreen canvas, not the on-screen one.
			bezierLine.drawBezier(this, drawCanvas, strokePaint);
			prevStrokeWidth = lastStrokeWidth;
			lastStrokeWidth = strokeWidth;
		}

		if (action == MotionEvent.ACTION_UP) {
			prevStrokeWidth = ViewConsts.MIN_STROKE_WIDTH;
			lastStrokeWidth = ViewConsts.MIN_STROKE_WIDTH;
			strokePaint.setStrokeWidth(ViewConsts.START_STROKE_WIDTH);

			// A point with width -1 marks the end of a stroke in the point list.
			pointCollector.addPoint(roundToInt(event.getX()), roundToInt(event.getY()), -1,
					event.getEventTime());
			bezierLine.clear();

			velocityTracker.recycle();
			velocityTracker = null;
		}

		lastX = event.getX();
		lastY = event.getY();

		// Zero means unset here. A clearDrawing or a first touch lets this event seed the minimum.
		if (minX == 0 && minY == 0) {
			minX = event.getX();
			minY = event.getY();
		}

		float tempMinX = event.getX();
		float tempMinY = event.getY();
		float tempMaxX = event.getX();
		float tempMaxY = event.getY();

		if (minX > tempMinX) {
			minX = tempMinX;
		}
		if (minY > tempMinY) {
			minY = tempMinY;
		}
		if (maxX < tempMaxX) {
			maxX = tempMaxX;
		}
		if (maxY < tempMaxY) {
			maxY = tempMaxY;
		}
		lastTime = currentTime;
		currentTime = System.currentTimeMillis();
		// Inserts "-1,0," when the gap between events is 100 to 1000 ms inclusive. A 300 ms gap
		// inserts it, while gaps of 50 ms or 1500 ms do not.
		if ((currentTime - lastTime) >= 100 && (currentTime - lastTime) <= 1000) {
			coordinates.append("-1,").append("0,");
		}
		// Coordinates here are truncated, not rounded, so an x of 12.7 is stored as 12 here and as
		// 13 in the point list.
		coordinates.append((int) event.getX()).append(",").append((int) event.getY()).append(",");
		// Returning true keeps the later MOVE and UP events of the gesture coming to this view.
		return true;
	}

	/**
	 * 设置背景文字的位置类型，使用系统提供的几种基本类型
	 * 
	 * @param loc
	 *            背景文字的位置大类
	 */
	public void setBgWordLocation(AnySignBgWordLocType loc) {
		// Setters only store values without calling invalidate, so changes appear on the next
		// draw.
		AnySignSignatureView.this.bgWordLoc = loc;
	}

	/**
	 * 设置背景文字的位置类型以及在此类型位置基础上xy轴上的偏移量
	 * 
	 * @param loc
	 *            背景文字的位置大类
	 * @param x
	 *            x轴的偏移量 左负右正
	 * @param y
	 *            y轴的偏移量 上负下正
	 */
	public void setBgWordLocation(AnySignBgWordLocType loc, int x, int y) {
		AnySignSignatureView.this.bgWordLoc = loc;
		AnySignSignatureView.this.bgWordOffsetX = x;
		AnySignSignatureView.this.bgWordOffsetY = y;
	}

	/**
	 * 设置组件高度
	 */
	public void setHeight(int height) {
		AnySignSignatureView.this.viewHeight = height;
	}

	/**
	 * 设置笔迹颜色
	 */
	public void setPenColor(int color) {
		AnySignSignatureView.this.penColor = color;
	}

	/**
	 * 设置笔迹大小
	 */
	public void setPenSize(int size) {
		// penSize is read again by every calculateStrokeWidth call, so a change affects later
		// strokes at once.
		AnySignSignatureView.this.penSize = size;
	}

	/**
	 * 设置组件宽度
	 */
	public void setWidth(int width) {
		AnySignSignatureView.this.viewWidth = width;
	}

	/**
	 * 设置背景文字
	 */
	public void setbgWord(String bgWord) {
		AnySignSignatureView.this.bgWord = bgWord;
	}

	/**
	 * 设置背景文字颜色
	 */
	public void setbgWordColor(int bgColor) {
		AnySignSignatureView.this.bgWordColor = bgColor;
	}

	/**
	 * 设置背景文字大小
	 */
	public void setbgWordSize(float bgWordSize) {
		AnySignSignatureView.this.bgWordSize = bgWordSize;
	}

	/**
	 * 开始云笔迹识别，可通过Handler来获取执行结果
	 * 
	 * @param sign
	 *            用于比对识别结果的文字
	 * @param appId
	 *            应用标识
	 * @param mHandler
	 *            接收识别结果的Handler
	 */
	public void startDistinguish(String sign, String appId, Handler mHandler) {
		// Config is loaded only while the static URL is blank.
		if (JsonUtils.isBlank(AnySignViewConfig.url)) {
			loadConfig();
		}
		// In the rare-word case, message 0 is sent at once on the caller's thread and no request
		// starts.
		if (JsonUtils.containsRareWord(sign)) {
			Message msg = Message.obtain();
			msg.what = 0;
			mHandler.sendMessage(msg);
		} else {
			// The recognition runs off the UI thread, and its outcome arrives through the given
			// Handler.
			SignatureDistinguishSDK view = new SignatureDistinguishSDK(this, sign, appId, mHandler);
			new Thread(view).start();
		}

	}
}

/*
 * Keeps the handwritten ink of every page in static state, and drives touch input, on-screen
 * repainting and edits of named stroke groups from that state. Touch events add points to the
 * page's StrokeInfo or erase whole paths, and widen the shared dirtyRect; dispatchDraw then
 * repaints only what meets dirtyRect and empties it, so each touch step must be followed by its
 * draw call. Named groups in mPathInfoList hold stroke indices into one page's Stroke, and the
 * edit methods rewrite both the group's own point, width and colour lists and the packed long
 * cells in mSumStroke. init must run first, since it creates mPaint, mEreasePaint and
 * mPathInfoList.
 */
package com.neusoft.android.sign.paintutil;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.Bitmap.Config;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.CornerPathEffect;
import android.graphics.MaskFilter;
import android.graphics.Paint;
import android.graphics.Paint.Cap;
import android.graphics.Paint.Join;
import android.graphics.PathEffect;
import android.graphics.Picture;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.neusoft.android.pdf.data.PathInfo;
import com.neusoft.android.sign.painttoolbar.PaintBean;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.OptionalDataException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

public class PaintUtil {
	public static final String TITLE = "attachment";
	public static final String FILE_TYPE = ".png";

	static final int PATH_ARRAY_CAPACITY_INCREMENT = 10; // 笔画数组扩展增量值

	/**
	 * Bounds on a computed line width: getEventPress and the ACTION_MOVE path both clamp to this
	 * range before the value is scaled and handed to addPoint.
	 */
	public static final float MIN_WIDTH = 0.2F;
	public static final int MAX_WIDTH = 7000;
	private static Paint mPaint;
	private static Canvas mCanvas;
	private static Bitmap mBitmap;
	/**
	 * One StrokeInfo per page, indexed by page number; slots stay null until
	 * expansionPathArrayIfNeed fills them, and the array is only grown, to exactly the index
	 * needed.
	 */
	public static StrokeInfo[] mStrokeInfo;

	/**
	 * Named stroke groups; each PathInfo records the page it lives on (mPathPage) and the stroke
	 * indices it owns on that page (mPathList).
	 */
	public static ArrayList<PathInfo> mPathInfoList;

	// 橡皮擦
	private static Paint mEreasePaint;

	/**
	 * Set on ACTION_UP of a drawing stroke and cleared at the start of every touch event;
	 * dispatchDraw reads it to leave out the newest finished outline.
	 */
	private static boolean mIsTouchUp = false; // 手指离开时值为true
	private static final String TAG = "PaintUtil";
	/**
	 * Static mirror of the erasing state; dispatchTouchEvent has a parameter of the same name, so
	 * inside it the field is reached only as PaintUtil.isEreasing.
	 */
	private static boolean isEreasing = false; // 正在使用橡皮擦
	/**
	 * Current 20 by 20 eraser square; lastEreaseRect holds the previous square grown by one pixel
	 * so its outline can be repainted once the square moves.
	 */
	private static Rect ereaseRect = new Rect(); // 用于擦除的空间，代表实际上需要擦除的地方
	private static Rect lastEreaseRect = new Rect();
	/**
	 * Region shared by touch handling and drawing: touch code unions changed bounds into it and
	 * dispatchDraw clips to it and then empties it.
	 */
	public static Rect dirtyRect = new Rect(); // 需要更新的脏区域

	/**
	 * Last accepted drawing point after clamping; new points equal to it are dropped, and
	 * ACTION_UP resets both to 0.
	 */
	private static int mCurX = 0;
	private static int mCurY = 0;

	/**
	 * True between an ACTION_DOWN and the matching up or cancel; MOVE and UP events that arrive
	 * without it are ignored.
	 */
	private static boolean isDrawing = false;

	/**
	 * Returns true as soon as any non-null page reports an edit; null array or all-null slots give
	 * false.
	 */
	public static boolean isEdited() {
		if (mStrokeInfo != null) {
			for (int i = 0; i < mStrokeInfo.length; i++) {
				if (mStrokeInfo[i] != null && mStrokeInfo[i].isEdited()) {
					return true;
				}
			}
		}

		return false;
	}

	/**
	 * True only when the page array itself is null, not when it exists with every slot empty.
	 */
	public static boolean isStrokeInfoEmpty() {
		return mStrokeInfo == null;
	}

	public static StrokeInfo getStrokeInfo(int pageIndex) {
		if (mStrokeInfo != null && pageIndex < mStrokeInfo.length && mStrokeInfo[pageIndex] != null) {
			return mStrokeInfo[pageIndex];
		}
		return null;
	}

	public static StrokeInfo[] getStrokeInfo() {
		return mStrokeInfo;
	}

	/**
	 * Same as the full overload with both flip offsets at 0.
	 */
	public static void dispatchDraw(Canvas canvas, int pageIndex, float scale, boolean IsAllPoint, PaintBean mPaintBean) {
		dispatchDraw(canvas, pageIndex, 0, 0, scale, IsAllPoint, mPaintBean);
	}

	/**
	 * Repaints one page's ink into canvas, limited to dirtyRect; does nothing when the page has no
	 * StrokeInfo. IsAllPoint false repaints finished paths plus the pieces of the stroke being
	 * drawn, IsAllPoint true repaints finished paths and the eraser outline.
	 */
	public static void dispatchDraw(Canvas canvas, int pageIndex, int flipX, int flipY, float scale, boolean IsAllPoint,
			PaintBean mPaintBean) {
		if (mStrokeInfo != null && pageIndex <= mStrokeInfo.length - 1 && mStrokeInfo[pageIndex] != null) {

			// Partial mode: the canvas is clipped to dirtyRect and each path is drawn only when
			// its rounded-out bounds meet that rectangle.
			if (IsAllPoint == false) {
				canvas.save();
				canvas.clipRect(dirtyRect);
				for (int i = 0; i < mStrokeInfo[pageIndex].mAllOutLinePath.size(); i++) {
					// Right after a touch-up the last entry of mAllOutLinePath is not drawn in
					// this pass.
					if (mIsTouchUp && (i == mStrokeInfo[pageIndex].mAllOutLinePath.size() - 1)) {
						break;
					}
					RectF rect = new RectF();
					Rect outLinePathRect = new Rect();
					mStrokeInfo[pageIndex].mAllOutLinePath.get(i).computeBounds(rect, true);
					rect.roundOut(outLinePathRect);
					// 判断这个path与更新区域有无交集，有交集，才画。
					if (Rect.intersects(outLinePathRect, dirtyRect)) {
						// Each finished path takes the colour stored for its own index in mStroke.
						mPaint.setColor(mStrokeInfo[pageIndex].mStroke.getColor(i, 0));
						canvas.drawPath(mStrokeInfo[pageIndex].mAllOutLinePath.get(i), mPaint);
					}
				}

				// 重画当前笔画中与更新区域相交的轮廓段
				if (mStrokeInfo[pageIndex].mOutLinePathList != null) {
					// Points of one run of consecutive outline segments are gathered here and
					// drawn as a single partial outline when the run ends.
					ArrayList<Float> mTempPointX = new ArrayList<Float>();
					ArrayList<Float> mTempPointY = new ArrayList<Float>();
					ArrayList<Float> mTempPathWidth = new ArrayList<Float>();

					int count = 0;
					for (int i = 0; i < mStrokeInfo[pageIndex].mOutLinePathList.size(); i++) {
						boolean isTaken = true;

						Rect outLinePathRect = new Rect();
						RectF rect = new RectF();
						mStrokeInfo[pageIndex].mOutLinePathList.get(i).computeBounds(rect, true);
						rect.roundOut(outLinePathRect);

						// A segment joins the run when its bounds meet dirtyRect; the first three
						// segments (i of 0, 1 or 2) are taken whether or not they intersect.
						if (!Rect.intersects(outLinePathRect, dirtyRect) && !(i <= 2)) {
							isTaken = false;
						} else {
							// At the start of a run the last point of the one or two previous
							// segments is put first, so the redrawn piece joins the outline before
							// it.
							if (count == 0) {
								// 从第二个开始，前后相邻的要取出来保存好。
								if (i > 1) {
									int endPosition;

									// Each mOutLinePathPointList entry is a "start,end" pair of
									// indices into the translated point lists; end minus 1 is that
									// segment's last point. For "5,9" the point at index 8 is
									// taken.
									String m = mStrokeInfo[pageIndex].mOutLinePathPointList.get(i - 2);
									String regex = ",";
									String[] pointList = m.split(regex);
									endPosition = Integer.valueOf(pointList[1]);
									mTempPointX.add(mStrokeInfo[pageIndex].getmTranslatedPathPointX().get(endPosition - 1));
									mTempPointY.add(mStrokeInfo[pageIndex].getmTranslatedPathPointY().get(endPosition - 1));
									mTempPathWidth.add(mStrokeInfo[pageIndex].getmTranslatedPathWidth().get(endPosition - 1));

									m = mStrokeInfo[pageIndex].mOutLinePathPointList.get(i - 1);
									regex = ",";
									pointList = m.split(regex);
									endPosition = Integer.valueOf(pointList[1]);
									mTempPointX.add(mStrokeInfo[pageIndex].getmTranslatedPathPointX().get(endPosition - 1));
									mTempPointY.add(mStrokeInfo[pageIndex].getmTranslatedPathPointY().get(endPosition - 1));
									mTempPathWidth.add(mStrokeInfo[pageIndex].getmTranslatedPathWidth().get(endPosition - 1));

								} else if (i == 1) {
									int endPosition;

									String m = mStrokeInfo[pageIndex].mOutLinePathPointList.get(i - 1);
									String regex = ",";
									String[] pointList = m.split(regex);
									endPosition = Integer.valueOf(pointList[1]);
									mTempPointX.add(mStrokeInfo[pageIndex].getmTranslatedPathPointX().get(endPosition - 1));
									mTempPointY.add(mStrokeInfo[pageIndex].getmTranslatedPathPointY().get(endPosition - 1));
									mTempPathWidth.add(mStrokeInfo[pageIndex].getmTranslatedPathWidth().get(endPosition - 1));
								}
							}

							// The segment's own points are the half-open range start to end; "5,9"
							// adds indices 5 to 8.
							String m = mStrokeInfo[pageIndex].mOutLinePathPointList.get(i);

							String regex = ",";
							String[] pointList = m.split(regex);
							int startPosition = Integer.valueOf(pointList[0]);
							int endPosition = Integer.valueOf(pointList[1]);

							mTempPointX.addAll(mStrokeInfo[pageIndex].getmTranslatedPathPointX().subList(startPosition, endPosition));
							mTempPointY.addAll(mStrokeInfo[pageIndex].getmTranslatedPathPointY().subList(startPosition, endPosition));
							mTempPathWidth.addAll(mStrokeInfo[pageIndex].getmTranslatedPathWidth().subList(startPosition, endPosition));

							count++;
						}

						// A run is flushed when a segment is skipped or the last segment is
						// reached, using the colour currently chosen in mPaintBean, then the lists
						// and count restart.
						if (!isTaken || i == mStrokeInfo[pageIndex].mOutLinePathList.size() - 1) {
							if (mTempPointX.size() > 0) {
								mPaint.setColor(mPaintBean.getPaintColor());
								canvas.drawPath(mStrokeInfo[pageIndex].getPartOfOutLinePath(mTempPointX, mTempPointY, mTempPathWidth),
										mPaint);
								mTempPointX = new ArrayList<Float>();
								mTempPointY = new ArrayList<Float>();
								mTempPathWidth = new ArrayList<Float>();
								count = 0;
							}
						}
					}
				}

				// dirtyRect is emptied after each partial draw, so the next touch event starts a
				// fresh region.
				dirtyRect.setEmpty();
				canvas.restore();

			} else {
				// All-point mode redraws only when there is a dirty region, and empties it after
				// restoring the canvas.
				if (dirtyRect != null && !dirtyRect.isEmpty()) {
					canvas.save();
					canvas.clipRect(dirtyRect);
					for (int i = 0; i < mStrokeInfo[pageIndex].mAllOutLinePath.size(); i++) {
						RectF rect = new RectF();
						Rect outLinePathRect = new Rect();
						mStrokeInfo[pageIndex].mAllOutLinePath.get(i).computeBounds(rect, true);
						rect.roundOut(outLinePathRect);
						if (Rect.intersects(outLinePathRect, dirtyRect)) {
							mPaint.setColor(mStrokeInfo[pageIndex].mStroke.getColor(i, 0));
							canvas.drawPath(mStrokeInfo[pageIndex].mAllOutLinePath.get(i), mPaint);
						}
					}
					canvas.restore();
					dirtyRect.setEmpty();
				}

				// The eraser square is outlined with mEreasePaint only while an erase gesture is
				// under way.
				if (isEreasing && ereaseRect != null) {
					canvas.drawRect(ereaseRect, mEreasePaint);
				}
			}

		}
	}

	/**
	 * 屏幕事件
	 * 
	 * @param view
	 * @param event
	 * @param isEreasing
	 * @param mPaintBean
	 * @return
	 */
	public static boolean dispatchTouchEvent(View view, MotionEvent event, int pageIndex, int pageWidth, int pageHeight,
			float scale, boolean isEreasing, PaintBean mPaintBean) {
		// pageWidth and pageHeight are passed on as flipX and flipY, viewWidth and viewHeight
		// become 0, and an empty Rect turns off point clamping.
		return dispatchTouchEvent(view, event, pageIndex, pageWidth, pageHeight, 0, 0, scale, isEreasing, mPaintBean, new Rect());
	}

	/**
	 * Handles one touch event for page pageIndex, either erasing paths under a moving square or
	 * recording a pen stroke, and widens dirtyRect and invalidates that part of the view. Returns
	 * true for every event it sees.
	 */
	public static boolean dispatchTouchEvent(View view, MotionEvent event, int pageIndex, int flipX, int flipY, int viewWidth,
			int viewHeight, float scale, boolean isEreasing, PaintBean mPaintBean, Rect image) {
		int curX = 0, curY = 0;
		// Cleared on each event so only the ACTION_UP of a stroke leaves it true for the next
		// draw.
		mIsTouchUp = false;

		// Activity正在结束时不处理事件
		if (((Activity) view.getContext()).isFinishing()) {
			return true;
		}

		// Eraser branch: touch coordinates are used as they are, without clamping to image.
		if (isEreasing) {
			int tempX = (int) event.getX();
			int tempY = (int) event.getY();
			// A new erase gesture starts with fresh eraser, previous-square and dirty rectangles.
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				isDrawing = true;
				PaintUtil.isEreasing = true;
				ereaseRect = new Rect();
				lastEreaseRect = new Rect();
				dirtyRect = new Rect();
			} else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_POINTER_UP
					|| event.getAction() == MotionEvent.ACTION_CANCEL) {
				// Up or cancel ends the gesture, clears the erasing flag and invalidates the whole
				// view so the eraser outline disappears.
				if (!isDrawing) {
					return true;
				}

				isDrawing = false;
				PaintUtil.isEreasing = false;
				view.invalidate();
				return true;
			} else if (event.getAction() == MotionEvent.ACTION_MOVE) {
				if (!isDrawing) {
					return true;
				}
			}

			// The old square, grown by one pixel, is kept so its outline pixels are repainted too.
			if (!ereaseRect.isEmpty()) {
				lastEreaseRect = new Rect(ereaseRect.left - 1, ereaseRect.top - 1, ereaseRect.right + 1, ereaseRect.bottom + 1);
			}

			// The square spans 10 pixels each side of the touch point, shifted by viewWidth and
			// viewHeight; a touch at (50,60) with offsets 0 gives (40,50,60,70).
			ereaseRect.left = tempX - 10 + viewWidth;
			ereaseRect.top = tempY - 10 + viewHeight;
			ereaseRect.right = tempX + 10 + viewWidth;
			ereaseRect.bottom = tempY + 10 + viewHeight;

			// Ensures the page has a StrokeInfo, so the loop below can read mAllPathRegion.
			if (mStrokeInfo == null || pageIndex >= mStrokeInfo.length || mStrokeInfo[pageIndex] == null) {
				expansionPathArrayIfNeed(pageIndex);
			}

			// Paths are scanned from last to first so removing path j does not shift the indices
			// still to be visited.
			for (int j = mStrokeInfo[pageIndex].mAllPathRegion.size() - 1; j >= 0; j--) {
				ArrayList<Rect> pointRegion = mStrokeInfo[pageIndex].mAllPathRegion.get(j);
				for (int i = 0; i < pointRegion.size(); i++) {
					Rect aRegion = new Rect(pointRegion.get(i));
					if (Rect.intersects(aRegion, ereaseRect)) {
						RectF outLinePathRectF = new RectF();
						mStrokeInfo[pageIndex].mAllOutLinePath.get(j).computeBounds(outLinePathRectF, true);

						Rect intermediateRect = new Rect();
						outLinePathRectF.roundOut(intermediateRect);
						// The removed path's bounds, grown by one pixel, go into dirtyRect so its
						// pixels are repainted.
						PaintUtil.roundOut(intermediateRect);
						dirtyRect.union(intermediateRect);

						// A path is erased as a whole as soon as any one of its region rectangles
						// meets the square.
						mStrokeInfo[pageIndex].removePath(pageIndex, j, false);
						mStrokeInfo[pageIndex].setEdited(true);
						// Leaves only the region loop of this path; the outer loop goes on with
						// the next lower path index.
						break;
					}
				}
			}

			// The current square grown by one pixel, joined with the previous square, is added so
			// both outlines are refreshed.
			Rect intermediateRect = new Rect(ereaseRect.left - 1, ereaseRect.top - 1, ereaseRect.right + 1, ereaseRect.bottom + 1);
			if (!lastEreaseRect.isEmpty()) {
				intermediateRect.union(lastEreaseRect);
			}
			dirtyRect.union(intermediateRect);
			view.invalidate(dirtyRect);

		} else {
			// Pen branch: ACTION_DOWN clamps the point into image, remembers it and starts a new
			// stroke with width 0.
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				isDrawing = true;

				curX = (int) event.getX();
				curY = (int) event.getY();

				curX = translateX(image, curX);
				curY = translateY(image, curY);

				mCurX = curX;
				mCurY = curY;
				float[] pointPxyz = new float[3];// 触屏的三维坐标
				pointPxyz[0] = curX;
				pointPxyz[1] = curY;

				expansionPathArrayIfNeed(pageIndex);
				// The final true argument marks this point as the start of a stroke; later points
				// pass false.
				mStrokeInfo[pageIndex].addPoint(curX, curY, flipX, flipY, viewWidth, viewHeight, scale, 0, true);// 把当前坐标放入集合中
				mStrokeInfo[pageIndex].setEdited(true);
			} else {
				if (event.getAction() == MotionEvent.ACTION_MOVE) {
					if (!isDrawing) {
						return true;
					}

					// Batched intermediate samples are replayed first so fast strokes keep their
					// shape.
					int counter = event.getHistorySize();// 获取所有历史的记录条数
					curX = (int) event.getX();// 当前的X
					curY = (int) event.getY();// 当前的Y
					for (int i = 0; i < counter; i++) {
						int tempX = (int) event.getHistoricalX(i);
						int tempY = (int) event.getHistoricalY(i);

						tempX = translateX(image, tempX);
						tempY = translateY(image, tempY);

						if (mCurX == tempX && mCurY == tempY) {
							// 中心点相等，就认为是同一个点，不绘制
							continue;
						}

						// A sample is kept only when its squared distance from the last point is
						// over 4: from (100,100), (102,100) gives 4 and is dropped, (103,100)
						// gives 9 and is kept.
						if ((mCurX - tempX) * (mCurX - tempX) + (mCurY - tempY) * (mCurY - tempY) > 4) {

							float eventPress = event.getHistoricalPressure(i);
							// Width comes from pressure and pen width, then is multiplied by 6 and
							// divided by the view scale before storing.
							eventPress = getEventPress(eventPress, mPaintBean.getPaintWidth());

							mCurX = tempX;
							mCurY = tempY;

							// With getEventPress returning 1.0 and scale 2, the stored width is
							// 1.0 times 6 divided by 2, that is 3.0.
							expansionPathArrayIfNeed(pageIndex);
							mStrokeInfo[pageIndex].addPoint(mCurX, mCurY, flipX, flipY, viewWidth, viewHeight, scale,
									(eventPress * 6f) / scale, false);// 把当前坐标放入集合中

						}
					}

					// 获取当前事件的坐标，并放入集合
					curX = (int) event.getX();
					curY = (int) event.getY();
					curX = translateX(image, curX);
					curY = translateY(image, curY);

					float eventPress = event.getPressure();
					eventPress = getEventPress(eventPress, mPaintBean.getPaintWidth());

					// The current sample's width is held within MIN_WIDTH and MAX_WIDTH before
					// use.
					if (eventPress < MIN_WIDTH) {
						eventPress = MIN_WIDTH;
					}
					if (eventPress > MAX_WIDTH) {
						eventPress = MAX_WIDTH;
					}

					// A current point equal to the last one ends the event here, without redrawing
					// or invalidating.
					if (mCurX == curX && mCurY == curY) {
						// 中心点相等，就认为是同一个点，不绘制
						return true;
					}
					mCurX = curX;
					mCurY = curY;

					expansionPathArrayIfNeed(pageIndex);
					mStrokeInfo[pageIndex].addPoint(mCurX, mCurY, flipX, flipY, viewWidth, viewHeight, scale, (eventPress * 6f) / scale,
							false);// 把当前坐标放入集合中

				} else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_POINTER_UP
						|| event.getAction() == MotionEvent.ACTION_CANCEL) {
					if (!isDrawing) {
						return true;
					}
					isDrawing = false;

					// 用于判断是否结束画笔
					mIsTouchUp = true;

					curX = (int) event.getX();
					curY = (int) event.getY();
					curX = translateX(image, curX);
					curY = translateY(image, curY);
					float pointPxyz[] = new float[3];// 触屏的三维坐标
					pointPxyz[0] = curX;
					pointPxyz[1] = curY;

					expansionPathArrayIfNeed(pageIndex);
					// The final point is stored with width 0.
					mStrokeInfo[pageIndex].addPoint(curX, curY, flipX, flipY, viewWidth, viewHeight, scale, 0, false);// 把最终坐标放入集合中
					// The finished stroke is turned into a path with the pen colour only when the
					// StrokeInfo says a stroke is in progress.
					if (mStrokeInfo[pageIndex].mIsDrawing) {
						mStrokeInfo[pageIndex].addPath(mPaintBean.getPaintColor(), flipX - viewWidth, flipY - viewHeight, scale);
					}

					// Resets the last point so the next stroke's first samples are not compared
					// with this one.
					mCurX = 0;
					mCurY = 0;
				}

				// Every non-DOWN event in pen mode reaches this redraw of the current stroke
				// outline.
				expansionPathArrayIfNeed(pageIndex);

				mStrokeInfo[pageIndex].drawCurrentPath(mIsTouchUp, flipX - viewWidth, flipY - viewHeight, scale);
				RectF rect = new RectF();
				mStrokeInfo[pageIndex].mOutLinePath.computeBounds(rect, true);
				Rect outLinePathRect = new Rect();
				rect.roundOut(outLinePathRect);
				// The outline's bounds are grown by 5 pixels on each side before joining
				// dirtyRect.
				roundOut(outLinePathRect, 5);
				dirtyRect.union(outLinePathRect);
				view.invalidate(dirtyRect);
			}
		}

		return true;
	}

	/**
	 * Same as the full overload with flip offsets of 0.
	 */
	public static void drawPaint(View view, Canvas canvas, int pageIndex, int pageWidth, int pageHeigth, float scale) {
		drawPaint(view, canvas, pageIndex, pageWidth, pageHeigth, 0, 0, scale);
	}

	/**
	 * Draws every path of the page, rebuilding outlines at the given scale; the offsets passed to
	 * drawAllPath are page size minus flip.
	 */
	public static void drawPaint(View view, Canvas canvas, int pageIndex, int pageWidth, int pageHeight, int flipX, int flipY,
			float scale) {
		if (mStrokeInfo != null && pageIndex < mStrokeInfo.length && pageIndex >= 0 && mStrokeInfo[pageIndex] != null) {
			firstDraw(canvas, pageWidth - flipX, pageHeight - flipY, scale, mStrokeInfo[pageIndex]);
		}
	}

	/**
	 * Like the overload above, but reuses or fills a per-page Picture cache held by the caller.
	 */
	public static void drawPaint(View view, Canvas canvas, int pageIndex, int pageWidth, int pageHeight, int flipX, int flipY,
			float scale, Map<Integer, Picture> mPictures) {
		if (mStrokeInfo != null && pageIndex < mStrokeInfo.length && pageIndex >= 0 && mStrokeInfo[pageIndex] != null) {
			firstDraw(canvas, pageWidth - flipX, pageHeight - flipY, scale, mStrokeInfo[pageIndex], pageIndex, mPictures);
		}
	}

	/**
	 * 将笔迹转化成bitmap,并设置mCanvas
	 * 
	 * @param pageIndex
	 * @param flipX
	 * @param flipY
	 * @param scale
	 * @param width
	 * @param height
	 */
	public static void drawBitmap(int pageIndex, int flipX, int flipY, float scale, int width, int height) {
		// Allocates a new offscreen bitmap of the given size, then draws the page's paths into it
		// through mCanvas.
		initView(width, height);

		if (mStrokeInfo != null && mStrokeInfo.length > pageIndex && mStrokeInfo[pageIndex] != null) {
			mStrokeInfo[pageIndex].drawAllPath(scale, flipX, flipY);
			// pathCnt bounds the loop, so mAllOutLinePath needs at least that many entries after
			// drawAllPath.
			for (int i = 0; i < mStrokeInfo[pageIndex].pathCnt; i++) {
				mPaint.setColor(mStrokeInfo[pageIndex].mStroke.getColor(i, 0));
				mCanvas.drawPath(mStrokeInfo[pageIndex].mAllOutLinePath.get(i), mPaint);
			}
		}
	}

	/**
	 * 将笔迹bitmap画到canvas的指定位置
	 */
	public static void drawTranslateBitmap(Canvas canvas, int left, int top) {
		// Copies the whole offscreen bitmap unscaled so its top-left corner lands at (left, top);
		// nothing happens once it is recycled or gone.
		if (mBitmap != null && !mBitmap.isRecycled()) {
			canvas.save();
			Rect srcRect = new Rect();
			srcRect.top = 0;
			srcRect.left = 0;
			srcRect.bottom = mBitmap.getHeight();
			srcRect.right = mBitmap.getWidth();
			Rect dstRect = new Rect();
			dstRect.left = left;
			dstRect.right = mBitmap.getWidth() + left;
			dstRect.top = top;
			dstRect.bottom = mBitmap.getHeight() + top;
			canvas.drawBitmap(mBitmap, srcRect, dstRect, null);
			canvas.restore();
		}
	}

	/**
	 * 画笔迹到canvas
	 */
	private static void firstDraw(Canvas canvas, int pageWidth, int pageHeight, float scale, StrokeInfo strokeInfo) {
		// Rebuilds all outlines for the given scale and offsets, then fills each with its stored
		// colour.
		if (strokeInfo != null && strokeInfo.mStroke != null) {
			strokeInfo.drawAllPath(scale, pageWidth, pageHeight);
			for (int i = 0; i < strokeInfo.pathCnt; i++) {
				mPaint.setColor(strokeInfo.mStroke.getColor(i, 0));
				canvas.drawPath(strokeInfo.mAllOutLinePath.get(i), mPaint);
			}
		}
	}

	/** 图片缓存大小 */
	private static final int MAX_PICTURE_CACHE_SIZE = 10;

	/**
	 * 画笔迹到canvas
	 */
	private static void firstDraw(Canvas canvas, int pageWidth, int pageHeight, float scale, StrokeInfo strokeInfo, int pageIndex,
			Map<Integer, Picture> mPictures) {
		// Draws a cached Picture for the page when present; otherwise records the page's paths
		// into a new Picture, draws it and caches it.
		if (strokeInfo != null && strokeInfo.mStroke != null) {
			int maxPage = -1;
			int minPage = -1;
			if (mPictures.containsKey(pageIndex)) {
				canvas.drawPicture(mPictures.get(pageIndex));
			} else {
				strokeInfo.drawAllPath(scale, pageWidth, pageHeight);
				Picture newPicture = new Picture();
				// The recording is sized to the target canvas, so a cached Picture fits canvases
				// of that size.
				Canvas mPictureCanvas = newPicture.beginRecording(canvas.getWidth(), canvas.getHeight());
				for (int i = 0; i < strokeInfo.pathCnt; i++) {
					mPaint.setColor(strokeInfo.mStroke.getColor(i, 0));
					mPictureCanvas.drawPath(strokeInfo.mAllOutLinePath.get(i), mPaint);
				}

				// 需要在绘制完毕之后调用endRecording()来结束录制
				newPicture.endRecording();
				canvas.drawPicture(newPicture);

				Iterator iterator = mPictures.entrySet().iterator();
				// With 10 or more entries, the smallest and largest cached page numbers are found
				// and one end is dropped.
				if (mPictures.size() >= MAX_PICTURE_CACHE_SIZE) {
					while (iterator.hasNext()) {
						Map.Entry entry = (Map.Entry) iterator.next();
						Integer key = (Integer) entry.getKey();
						if (minPage == -1) {
							minPage = key;
						} else {
							if (key < minPage)
								minPage = key;
						}
						if (maxPage == -1) {
							maxPage = key;
						} else {
							if (key > maxPage)
								maxPage = key;
						}
					}
					// 保证缓存的图片是当前浏览的图片的相邻的图片
					if (minPage > pageIndex) {
						// Cached pages 3 to 12: drawing page 1 drops page 12, drawing page 15
						// drops page 3, and drawing page 7 drops nothing, so the map grows to 11
						// entries.
						mPictures.remove(Integer.valueOf(maxPage));
					}
					if (maxPage < pageIndex) {
						mPictures.remove(Integer.valueOf(minPage));
					}

				}
				// The new Picture is stored under this page even if no entry was removed.
				mPictures.put(pageIndex, newPicture);

			}

		}
	}

	/**
	 * 获取屏幕压力值，并计算绘线宽度
	 * 
	 * @param eventPress
	 * @param paintWidth
	 * @return
	 */
	private static float getEventPress(float eventPress, float paintWidth) {
		// 压力值限制在0.10到0.25之间
		if (eventPress >= 0.25) {
			eventPress = 0.25f;
		}
		if (eventPress < 0.10) {
			eventPress = 0.10f;
		}

		// 计算线宽
		eventPress = paintWidth * eventPress * 100;
		// 将线宽换算成两位的小数
		eventPress = Math.round(eventPress) / 100f;
		// After clamping the pressure to 0.10 to 0.25 and rounding to two decimals: pressure 0.3
		// with width 4 gives 4 times 0.25 times 100 = 100, rounded to 1.0; pressure 0.05 with
		// width 1 gives 0.1, raised to MIN_WIDTH 0.2.
		if (eventPress < MIN_WIDTH) {
			eventPress = MIN_WIDTH;
		}
		if (eventPress > MAX_WIDTH) {
			eventPress = MAX_WIDTH;
		}

		return eventPress;
	}

	/**
	 * Euclidean length of a three-component vector.
	 */
	private static float calcVectorLength(float[] vector) {
		return (float) Math.sqrt(vector[0] * vector[0] + vector[1] * vector[1] + vector[2] * vector[2]);
	}

	/**
	 * 计算expandedVertical与expandedHorizontal的叉积，归一化后乘以length，保存在vectors中
	 * 
	 * @param expandedVertical
	 * @param expandedHorizontal
	 * @param length
	 * @param vectors
	 */
	private static void calcNormal(float[] expandedVertical, float[] expandedHorizontal, float length, float[] vectors) {
		// Cross product of the two vectors: (1,0,0) and (0,1,0) give (0,0,1), which length 5 turns
		// into (0,0,5).
		vectors[0] = expandedVertical[1] * expandedHorizontal[2] - expandedHorizontal[1] * expandedVertical[2];
		vectors[1] = expandedVertical[2] * expandedHorizontal[0] - expandedVertical[0] * expandedHorizontal[2];
		vectors[2] = expandedVertical[0] * expandedHorizontal[1] - expandedHorizontal[0] * expandedVertical[1];
		// Parallel or zero input vectors give length 0, and the divisions below then yield NaN
		// components.
		float vectorLen = calcVectorLength(vectors);
		vectors[0] = vectors[0] / vectorLen;
		vectors[1] = vectors[1] / vectorLen;
		vectors[2] = vectors[2] / vectorLen;
		vectors[0] = vectors[0] * length;
		vectors[1] = vectors[1] * length;
		vectors[2] = vectors[2] * length;
	}

	/**
	 * vertical 三维坐标(x, y, z)表示相邻三个点中间点的x,y,z的坐标
	 * 
	 * @param prePoint
	 * @param vertical
	 * @param curPoint
	 * @param length
	 * @param vectors
	 */
	public static void calcNormal(float[] prePoint, float[] vertical, float[] curPoint, float length, float[] vectors) {
		// 相邻三点构成的两条向量
		float[] preToNextPoint1 = new float[3];
		// The two edges run from prePoint to vertical and from vertical to curPoint; their normal
		// of the given length is then added to vertical.
		float[] preToNextPoint2 = new float[3];
		// 前一个点与中间点的方向
		preToNextPoint1[0] = vertical[0] - prePoint[0];
		preToNextPoint1[1] = vertical[1] - prePoint[1];
		preToNextPoint1[2] = vertical[2] - prePoint[2];
		// 中间点与后一个点的方向
		preToNextPoint2[0] = curPoint[0] - vertical[0];
		preToNextPoint2[1] = curPoint[1] - vertical[1];
		preToNextPoint2[2] = curPoint[2] - vertical[2];
		calcNormal(preToNextPoint1, preToNextPoint2, length, vectors);
		// With prePoint (0,0,0), vertical (1,0,0), curPoint (1,1,0) and length 3 the result is
		// (1,0,3).
		vectors[0] = vertical[0] + vectors[0];
		vectors[1] = vertical[1] + vectors[1];
		vectors[2] = vertical[2] + vectors[2];
	}

	/**
	 * 删除某页的所有笔画
	 * 
	 * @param pageIndex
	 */
	public static void removePath(int pageIndex) {
		// mStrokeInfo must already exist. Paths are removed from the highest index down so each
		// removal leaves the lower indices in place; the offscreen bitmap is recycled afterwards.
		if (mStrokeInfo[pageIndex] != null) {
			for (int i = mStrokeInfo[pageIndex].pathCnt - 1; i >= 0; i--) {
				mStrokeInfo[pageIndex].removePath(pageIndex, i, false);
			}
		}
		recycleBitmap();
	}

	/**
	 * 判断某页是否有笔画
	 * 
	 * @param pageIndex
	 * @return
	 */
	public static boolean hasPaint(int pageIndex) {
		// True only when the page has a StrokeInfo whose Stroke has a sum array and at least one
		// path.
		if (mStrokeInfo != null && mStrokeInfo.length > pageIndex) {
			if (mStrokeInfo[pageIndex] != null && mStrokeInfo[pageIndex].mStroke != null) {
				if (mStrokeInfo[pageIndex].mStroke.getmSumStroke() != null) {
					if (mStrokeInfo[pageIndex].mStroke.countOfAllPaths() > 0) {
						return true;
					}
				}

			}
		}
		return false;
	}

	/**
	 * 保存初始化
	 */
	public static void init() {
		// Recreates both paints on each call, but allocates the 100-slot page array and the group
		// list only when they are null, so existing ink survives.
		mEreasePaint = new Paint();
		mEreasePaint.setColor(Color.BLACK);
		mEreasePaint.setStyle(Paint.Style.STROKE);

		if (mStrokeInfo == null) {
			mStrokeInfo = new StrokeInfo[100];
		}

		if (mPathInfoList == null) {
			mPathInfoList = new ArrayList<PathInfo>();
		}

		mPaint = getPaint();
	}

	/**
	 * @param width
	 * @param height
	 */
	public static void initView(int width, int height) {
		// Drops any previous offscreen bitmap before allocating a new ARGB_4444 one and clearing
		// it to transparent.
		recycleBitmap();
		mBitmap = Bitmap.createBitmap(width, height, Config.ARGB_4444);
		mCanvas = new Canvas(mBitmap);
		mCanvas.drawColor(0x00000000);
	}

	/**
	 * 回收图片
	 */
	public static void recycleBitmap() {
		// Recycles the bitmap, drops the reference and asks the VM to collect garbage.
		if (mBitmap != null && !mBitmap.isRecycled()) {
			mBitmap.recycle();
		}
		if (mBitmap != null)
			mBitmap = null;

		System.gc();
	}

	public static Paint getPaint() {
		// Ink paint: anti-aliased, dithered, corners softened with a radius-10 CornerPathEffect,
		// filled and stroked with round joins and caps, width 1 and a 0.4 normal blur.
		Paint paint = new Paint();
		paint.setAntiAlias(true);// 去锯齿
		paint.setDither(true);
		// 用曲线来过渡转角效果
		PathEffect pathEffect = new CornerPathEffect(10);
		paint.setPathEffect(pathEffect);
		paint.setStyle(Paint.Style.FILL_AND_STROKE);
		paint.setStrokeJoin(Join.ROUND);
		paint.setStrokeCap(Cap.ROUND);
		paint.setStrokeWidth(1);
		MaskFilter maskFilter = new BlurMaskFilter(0.4f, BlurMaskFilter.Blur.NORMAL);
		paint.setMaskFilter(maskFilter);

		return paint;
	}

	public static int getStrokeInfoLength() {
		if (mStrokeInfo != null) {
			return mStrokeInfo.length;
		}

		return 0;
	}

	/** 修改数组的长度，不够的话自动扩充 */
	private static void expansionPathArrayIfNeed(int position) {
		// Grows the page array to exactly position plus 1 when too short: length 100 and position
		// 120 give length 121. A negative position throws.
		if (mStrokeInfo != null) {
			int oldLength = mStrokeInfo.length;
			if (oldLength <= position) {
				StrokeInfo[] tempStrokeInfos = new StrokeInfo[position + 1];
				System.arraycopy(mStrokeInfo, 0, tempStrokeInfos, 0, oldLength);
				mStrokeInfo = tempStrokeInfos;
			}
		} else {
			mStrokeInfo = new StrokeInfo[position + 1];
		}

		// Also fills the requested slot, so callers can use mStrokeInfo[position] right after.
		if (mStrokeInfo[position] == null) {
			mStrokeInfo[position] = new StrokeInfo();
		}
	}

	private static void roundOut(Rect rect) {
		roundOut(rect, 1);
	}

	private static void roundOut(Rect rect, int extension) {
		// Grows the rectangle by extension on every side: (10,10,20,20) with 5 becomes
		// (5,5,25,25).
		rect.left -= extension;
		rect.top -= extension;
		rect.right += extension;
		rect.bottom += extension;
	}

	/**
	 * 保存图片到SDCard
	 * 
	 * 覆盖掉原来的文件 TITLE + FILE_TYPE
	 * 
	 * @param bitmap
	 */
	public static void save2jpg(Bitmap bitmap) {
		// Writes the bitmap as PNG to the fixed name TITLE + FILE_TYPE in that folder, replacing
		// any earlier file; failures are logged and not rethrown.
		File file = null;
		File dir = new File("mnt/sdcard/notepad/");
		if (!dir.exists()) {
			dir.mkdirs();
		}

		file = new File("mnt/sdcard/notepad/" + TITLE + FILE_TYPE);
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		// PNG is lossless, so the quality value of 100 has no effect on the bytes.
		bitmap.compress(CompressFormat.PNG, 100, bos);
		byte[] buffer = bos.toByteArray();
		try {
			file.createNewFile();
			FileOutputStream fos = new FileOutputStream(file);
			try {
				fos.write(buffer);
			} finally {
				fos.close();
			}
			bos.close();
		} catch (FileNotFoundException e) {
			Log.e(TAG, "Faild to get photo. File is not found.", e);
		} catch (IOException e) {
			Log.e(TAG, "Faild to get photo.", e);
		}
	}

	public static void move(int pointCut, int xCut, int yCut, float scale, int position) {
		float x = 0;
		float y = 0;
		float moveWidth = 0;
		float moveHeight = 0;
		boolean isNegativeX;
		boolean isNegativeY;

		// Shifts group pointCut by xCut and yCut times scale, updating its point lists, the packed
		// cells of its strokes on page position, and its stored bounds.
		moveWidth = xCut * scale;
		moveHeight = yCut * scale;

		for (int i = 0; i < mPathInfoList.get(pointCut).mPathWidth.size(); i++) {
			for (int m = 0; m < mPathInfoList.get(pointCut).mPathWidth.get(i).size(); m++) {

				// List coordinates are moved and truncated to int: 100 moved by 2.6 becomes 102.
				mPathInfoList.get(pointCut).mPathPointX.get(i).set(m, (int) (mPathInfoList.get(pointCut).mPathPointX.get(i).get(m) + moveWidth));
				mPathInfoList.get(pointCut).mPathPointY.get(i).set(m, (int) (mPathInfoList.get(pointCut).mPathPointY.get(i).get(m) + moveHeight));

			}
		}

		for (int j = 0; j < mPathInfoList.get(pointCut).mPathList.size(); j++) {
			// Each stroke index in the group names a row of mSumStroke; searchEndOfArray gives how
			// many cells of that row to rewrite.
			for (int k = 0; k < mStrokeInfo[position].mStroke.searchEndOfArray(mStrokeInfo[position].mStroke.mSumStroke[mPathInfoList.get(pointCut).mPathList.get(j)]); k++) {
				isNegativeX = false;
				isNegativeY = false;

				// A cell keeps x magnitude in bits 43 to 63, x sign in bit 42, y magnitude in bits
				// 21 to 41 and y sign in bit 20; the values are rebuilt as signed floats first.
				x = (mStrokeInfo[position].mStroke.mSumStroke[mPathInfoList.get(pointCut).mPathList.get(j)][k] & 0xfffff80000000000L) >>> 43;
				y = (mStrokeInfo[position].mStroke.mSumStroke[mPathInfoList.get(pointCut).mPathList.get(j)][k] & 0x3ffffe00000L) >>> 21;

				if (((mStrokeInfo[position].mStroke.mSumStroke[mPathInfoList.get(pointCut).mPathList.get(j)][k] & 0x40000000000L) >>> 42) == 1) {
					isNegativeX = true;
				}

				if (((mStrokeInfo[position].mStroke.mSumStroke[mPathInfoList.get(pointCut).mPathList.get(j)][k] & 0x100000) >>> 20) == 1) {
					isNegativeY = true;
				}

				if (isNegativeX) {
					x = x * (-1);
				}

				if (isNegativeY) {
					y = y * (-1);
				}

				x = x + moveWidth;
				y = y + moveHeight;

				// The sign bit is cleared and set again from the moved value: x of -100 moved by
				// 150 gives 50, so bit 42 ends up clear.
				if (x < 0) {
					mStrokeInfo[position].mStroke.mSumStroke[mPathInfoList.get(pointCut).mPathList.get(j)][k] = (mStrokeInfo[position].mStroke.mSumStroke[mPathInfoList.get(pointCut).mPathList
							.get(j)][k] - (mStrokeInfo[position].mStroke.mSumStroke[mPathInfoList.get(pointCut).mPathList
									.get(j)][k] & 0x40000000000L))
							+ (1L << 42);
				} else {
					mStrokeInfo[position].mStroke.mSumStroke[mPathInfoList.get(pointCut).mPathList.get(j)][k] = (mStrokeInfo[position].mStroke.mSumStroke[mPathInfoList.get(pointCut).mPathList
							.get(j)][k] - (mStrokeInfo[position].mStroke.mSumStroke[mPathInfoList.get(pointCut).mPathList
									.get(j)][k] & 0x40000000000L));
				}

				if (y < 0) {
					mStrokeInfo[position].mStroke.mSumStroke[mPathInfoList.get(pointCut).mPathList.get(j)][k] = (mStrokeInfo[position].mStroke.mSumStroke[mPathInfoList.get(pointCut).mPathList
							.get(j)][k] - (mStrokeInfo[position].mStroke.mSumStroke[mPathInfoList.get(pointCut).mPathList
									.get(j)][k] & 0x100000))
							+ (1L << 20);
				} else {
					mStrokeInfo[position].mStroke.mSumStroke[mPathInfoList.get(pointCut).mPathList.get(j)][k] = (mStrokeInfo[position].mStroke.mSumStroke[mPathInfoList.get(pointCut).mPathList
							.get(j)][k] - (mStrokeInfo[position].mStroke.mSumStroke[mPathInfoList.get(pointCut).mPathList
									.get(j)][k] & 0x100000));
				}

				// The magnitude field is replaced by the absolute value of the truncated
				// coordinate, 50.7 storing as 50.
				mStrokeInfo[position].mStroke.mSumStroke[mPathInfoList.get(pointCut).mPathList.get(j)][k] = (mStrokeInfo[position].mStroke.mSumStroke[mPathInfoList.get(pointCut).mPathList
						.get(j)][k] - (mStrokeInfo[position].mStroke.mSumStroke[mPathInfoList.get(pointCut).mPathList
								.get(j)][k] & 0xfffff80000000000L))
						+ Math.abs((long) x << 43);

				mStrokeInfo[position].mStroke.mSumStroke[mPathInfoList.get(pointCut).mPathList.get(j)][k] = (mStrokeInfo[position].mStroke.mSumStroke[mPathInfoList.get(pointCut).mPathList
						.get(j)][k] - (mStrokeInfo[position].mStroke.mSumStroke[mPathInfoList.get(pointCut).mPathList
								.get(j)][k] & 0x3ffffe00000L))
						+ Math.abs((long) y << 21);

			}
		}

		// Bounds move by the same offsets, truncated to int.
		mPathInfoList.get(pointCut).mMinX = (int) (mPathInfoList.get(pointCut).mMinX + moveWidth);
		mPathInfoList.get(pointCut).mMinY = (int) (mPathInfoList.get(pointCut).mMinY + moveHeight);

		mPathInfoList.get(pointCut).mMaxX = (int) (mPathInfoList.get(pointCut).mMaxX + moveWidth);
		mPathInfoList.get(pointCut).mMaxY = (int) (mPathInfoList.get(pointCut).mMaxY + moveHeight);

	}

	public static void destroyPaths(int pageIndex) {
		// Frees the offscreen bitmap and the page's StrokeInfo resources; the slot itself stays in
		// the array.
		recycleBitmap();
		if (mStrokeInfo != null && mStrokeInfo[pageIndex] != null) {
			mStrokeInfo[pageIndex].onDestroy();
		}
	}

	public static void destroyPathInfo() {
		// Entries stay in the list but lose key and stroke list, so key lookups no longer match
		// them.
		for (int i = 0; i < mPathInfoList.size(); i++) {
			mPathInfoList.get(i).mPathKey = null;
			mPathInfoList.get(i).mPathList = null;
		}
	}

	public static void onDestroy() {
		// After this mStrokeInfo is null; expansionPathArrayIfNeed rebuilds it on the next stroke,
		// while mPathInfoList is left as it is.
		recycleBitmap();

		if (mStrokeInfo != null) {
			for (int i = 0; i < mStrokeInfo.length; i++) {
				if (mStrokeInfo[i] != null) {
					mStrokeInfo[i].onDestroy();
				}
			}
		}
		mStrokeInfo = null;
	}

	public static Rect getRect(int x, int y, int x1, int y1) {
		int iLeft = 0;
		int iTop = 0;
		int iRight = 0;
		int iBottom = 0;
		// Orders the two corners; (10,20) and (11,10) give left 10, right 11, top 10, bottom 20.
		if (x > x1) {
			iLeft = x1;
			iRight = x;
		} else {
			iLeft = x;
			iRight = x1;
		}
		if (y > y1) {
			iTop = y1;
			iBottom = y;
		} else {
			iTop = y;
			iBottom = y1;
		}
		// Any side shorter than 4 is padded by 2 each way: width 1 becomes left 8, right 13.
		if (Math.abs(iRight - iLeft) < 4) {
			iLeft -= 2;
			iRight += 2;
		}
		if (Math.abs(iBottom - iTop) < 4) {
			iTop -= 2;
			iBottom += 2;
		}
		return new Rect(iLeft, iTop, iRight, iBottom);	}

	/**
	 * 按笔宽类型获取笔宽
	 * 
	 * @param penType
	 * @return
	 */
	private static float translatePenWidth(int penType) {
		// Types 0, 2, 3, 4 and 5 map to 2, 5, 1, 6 and -1; any other type, 1 included, gives 0.5.
		float width = 0.5F;
		switch (penType) {
		case 0:
			width = 2.0F;
			break;
		case 2:
			width = 5.0F;
			break;
		case 3:
			width = 1.0F;
			break;
		case 4:
			width = 6.0F;
			break;
		case 5:
			width = -1.0F;
			break;
		default:
			break;
		}
		return width;
	}

	/**
	 * 将坐标限制在rect的水平范围内
	 * 
	 * @param rect
	 * @param tempX
	 * @return
	 */
	private static int translateX(Rect rect, int tempX) {
		// Clamps x into [left, right]; a null or empty rect leaves the value unchanged.
		if (rect != null && !rect.isEmpty()) {
			if (tempX <= rect.left) {
				tempX = rect.left;
			}
			if (tempX >= rect.right) {
				tempX = rect.right;
			}
		}

		return tempX;
	}

	private static int translateY(Rect rect, int tempY) {
		// Clamps y into [top, bottom] in the same way as translateX.
		if (rect != null && !rect.isEmpty()) {
			if (tempY <= rect.top) {
				tempY = rect.top;
			}

			if (tempY >= rect.bottom) {
				tempY = rect.bottom;
			}
		}

		return tempY;
	}

	/**
	 * 保存某颜色元素的路径
	 * 
	 * @param key
	 * @param pathInfo
	 */
	public static void putPath(String key, PathInfo pathInfo, int pathPage) {
		// Stores a copy of pathInfo under key on page pathPage: an existing group with that key is
		// deleted first, with its strokes, then the copy's strokes are appended to the page. A
		// null pathInfo does nothing.
		if (pathInfo != null) {
			for (int i = 0; i < mPathInfoList.size(); i++) {
				if (key.equals(mPathInfoList.get(i).mPathKey)) {
					deletePath(key);// 去除重复
					break;
				}
			}

			ArrayList<ArrayList<Float>> pathWidth = new ArrayList<ArrayList<Float>>();
			ArrayList<Integer> pathColor = new ArrayList<Integer>();
			ArrayList<ArrayList<Integer>> pathPointX = new ArrayList<ArrayList<Integer>>();
			ArrayList<ArrayList<Integer>> pathPointY = new ArrayList<ArrayList<Integer>>();

			Stroke stroke = new Stroke();

			// Width, X and Y lists are copied stroke by stroke and must be parallel: mPathPointX
			// and mPathPointY need the same sizes as mPathWidth.
			for (int i = 0; i < pathInfo.mPathWidth.size(); i++) {

				ArrayList<Float> opathWidth = new ArrayList<Float>();
				ArrayList<Integer> opathPointX = new ArrayList<Integer>();
				ArrayList<Integer> opathPointY = new ArrayList<Integer>();

				for (int k = 0; k < pathInfo.mPathWidth.get(i).size(); k++) {
					opathWidth.add(pathInfo.mPathWidth.get(i).get(k));
					opathPointX.add(pathInfo.mPathPointX.get(i).get(k));
					opathPointY.add(pathInfo.mPathPointY.get(i).get(k));
				}

				pathWidth.add(opathWidth);
				pathColor.add(pathInfo.mPathColor.get(i));
				pathPointX.add(opathPointX);
				pathPointY.add(opathPointY);

			}

			stroke = new Stroke();

			int Min;
			// The copy is at least 100 rows by 150 columns. The row width is that of the widest
			// row. Extra cells stay 0.
			if (100 > pathInfo.mStroke.mSumStroke.length) {
				Min = 100;
			} else {
				Min = pathInfo.mStroke.mSumStroke.length;
			}

			int MinLength = 150;
			for (int i = 0; i < pathInfo.mStroke.mSumStroke.length; i++) {
				if (pathInfo.mStroke.mSumStroke[i].length > MinLength) {
					MinLength = pathInfo.mStroke.mSumStroke[i].length;
				}
			}

			stroke.mSumStroke = new long[Min][MinLength];
			for (int i = 0; i < pathInfo.mStroke.mSumStroke.length; i++) {
				for (int j = 0; j < pathInfo.mStroke.mSumStroke[i].length; j++) {
					stroke.mSumStroke[i][j] = pathInfo.mStroke.mSumStroke[i][j];
				}
			}

			// The colour maps are shared with the source object, not copied.
			stroke.colorMap = pathInfo.mStroke.colorMap;
			stroke.colorValueMap = pathInfo.mStroke.colorValueMap;
			int minX = pathInfo.mMinX;
			int maxX = pathInfo.mMaxX;
			int maxY = pathInfo.mMaxY;
			int minY = pathInfo.mMinY;

			PathInfo pathInfo2 = new PathInfo();
			pathInfo2.mPathKey = key;
			pathInfo2.mPathPage = pathPage;
			pathInfo2.mStroke = stroke;
			pathInfo2.mScaleX = pathInfo.mScaleX;
			pathInfo2.mScaleY = pathInfo.mScaleY;
			pathInfo2.mMinX = minX;
			pathInfo2.mMaxX = maxX;
			pathInfo2.mMinY = minY;
			pathInfo2.mMaxY = maxY;
			// setStroke appends the strokes to the page and returns their new indices, which
			// become this group's mPathList.
			ArrayList<Integer> setPathList = setStroke(pathInfo2, stroke, pathPage, pathColor, pathWidth, pathPointX, pathPointY);
			for (int cut = 0; cut < setPathList.size(); cut++) {
				pathInfo2.mPathList.add(setPathList.get(cut));
			}
			mPathInfoList.add(pathInfo2);
		}
	}

	/**
	 * 通过mPathKey获取对应路径信息的副本
	 * 
	 * @param mPathKey
	 * @return
	 */
	public static PathInfo getPathInfoFromKey(String mPathKey) {
		// Returns a copy of the group with that key, or null; mPathKey must not be null. The
		// copy's point lists and packed array are new, but key and stroke index list are not
		// assigned here.
		for (int i = 0; i < mPathInfoList.size(); i++) {
			if (mPathKey.equals(mPathInfoList.get(i).mPathKey)) {
				PathInfo pathInfo = new PathInfo();
				ArrayList<ArrayList<Float>> pathWidth = new ArrayList<ArrayList<Float>>();
				ArrayList<Integer> pathColor = new ArrayList<Integer>();
				ArrayList<ArrayList<Integer>> pathPointX = new ArrayList<ArrayList<Integer>>();
				ArrayList<ArrayList<Integer>> pathPointY = new ArrayList<ArrayList<Integer>>();

				Stroke stroke = new Stroke();

				for (int m = 0; m < mPathInfoList.get(i).mPathWidth.size(); m++) {

					ArrayList<Float> opathWidth = new ArrayList<Float>();
					ArrayList<Integer> opathPointX = new ArrayList<Integer>();
					ArrayList<Integer> opathPointY = new ArrayList<Integer>();

					for (int k = 0; k < mPathInfoList.get(i).mPathWidth.get(m).size(); k++) {
						opathWidth.add(mPathInfoList.get(i).mPathWidth.get(m).get(k));
						opathPointX.add(mPathInfoList.get(i).mPathPointX.get(m).get(k));
						opathPointY.add(mPathInfoList.get(i).mPathPointY.get(m).get(k));
					}

					pathWidth.add(opathWidth);
					pathColor.add(mPathInfoList.get(i).mPathColor.get(m));
					pathPointX.add(opathPointX);
					pathPointY.add(opathPointY);
				}

				stroke = new Stroke();

				int Min;
				if (100 > mPathInfoList.get(i).mStroke.mSumStroke.length) {
					Min = 100;
				} else {
					Min = mPathInfoList.get(i).mStroke.mSumStroke.length;
				}

				// Columns are at least 150, taken from the first packed row when it is longer.
				int MinLength;
				if (150 > mPathInfoList.get(i).mStroke.mSumStroke[0].length) {
					MinLength = 150;
				} else {
					MinLength = mPathInfoList.get(i).mStroke.mSumStroke[0].length;
				}

				stroke.mSumStroke = new long[Min][MinLength];
				for (int m = 0; m < mPathInfoList.get(i).mStroke.mSumStroke.length; m++) {
					for (int k = 0; k < mPathInfoList.get(i).mStroke.mSumStroke[m].length; k++) {
						stroke.mSumStroke[m][k] = mPathInfoList.get(i).mStroke.mSumStroke[m][k];
					}
				}

				// The copy keeps the source's page, scales and bounds.
				int pathPage = mPathInfoList.get(i).mPathPage;
				stroke.colorMap = mPathInfoList.get(i).mStroke.colorMap;
				stroke.colorValueMap = mPathInfoList.get(i).mStroke.colorValueMap;
				pathInfo.mPathPointX = pathPointX;
				pathInfo.mPathPointY = pathPointY;
				pathInfo.mPathColor = pathColor;
				pathInfo.mStroke = stroke;
				pathInfo.mPathWidth = pathWidth;
				pathInfo.mPathPage = pathPage;
				pathInfo.mScaleX = mPathInfoList.get(i).mScaleX;
				pathInfo.mScaleY = mPathInfoList.get(i).mScaleY;
				pathInfo.mMinX = mPathInfoList.get(i).mMinX;
				pathInfo.mMinY = mPathInfoList.get(i).mMinY;
				pathInfo.mMaxX = mPathInfoList.get(i).mMaxX;
				pathInfo.mMaxY = mPathInfoList.get(i).mMaxY;
				return pathInfo;
			}
		}

		return null;
	}

	public static void putPathExceptKey(String key, int pathPage, int pageIndex) {
		// Builds a group on page pageIndex from strokes of page pathPage, leaving out strokes
		// already in a group there; nothing is added when pathPage has no StrokeInfo.
		PathInfo pathInfo = new PathInfo();
		pathInfo.mPathKey = key;
		pathInfo.mPathPage = pageIndex;
		pathInfo.mScaleX = 1.0f;
		pathInfo.mScaleY = 1.0f;

		ArrayList<Integer> setStrokeInfoList;
		if (getStrokeInfo(pathPage) == null) {
			return;
		}
		setStrokeInfoList = setStrokeInfo(pathInfo, getStrokeInfo(pathPage), pageIndex, true);
		for (int j = 0; j < setStrokeInfoList.size(); j++) {
			pathInfo.mPathList.add(setStrokeInfoList.get(j));
		}
		mPathInfoList.add(pathInfo);

	}

	public static void putPathFromPage(String key, int pathPage, int pageIndex, boolean isSaveTo) {
		// Same as putPathExceptKey except that isSaveTo chooses whether grouped strokes are kept.
		if (getStrokeInfo(pathPage) != null) {

			PathInfo pathInfo = new PathInfo();
			pathInfo.mPathKey = key;
			pathInfo.mPathPage = pageIndex;
			pathInfo.mScaleX = 1.0f;
			pathInfo.mScaleY = 1.0f;

			ArrayList<Integer> setStrokeInfoList;
			// With isSaveTo true every stroke of the source page is kept; with isSaveTo false, strokes already
			// grouped in mMarkPathNum are dropped. Nothing happens when the source page has no
			// StrokeInfo.
			setStrokeInfoList = setStrokeInfo(pathInfo, getStrokeInfo(pathPage), pageIndex, !isSaveTo);
			for (int i = 0; i < setStrokeInfoList.size(); i++) {
				pathInfo.mPathList.add(setStrokeInfoList.get(i));
			}
			mPathInfoList.add(pathInfo);
		}
	}

	public static ArrayList<Integer> setStroke(PathInfo pathInfo, Stroke stroke, int pageIndex, ArrayList<Integer> pathColor,
			ArrayList<ArrayList<Float>> pathWidth, ArrayList<ArrayList<Integer>> pathPointX, ArrayList<ArrayList<Integer>> pathPointY) {
		// Appends every path of stroke to page pageIndex and returns the new indices, which are
		// also recorded as one group in the page's mMarkPathNum.
		expansionPathArrayIfNeed(pageIndex);

		int markId = 0;
		// New indices continue after the page's current count: a page with 4 paths and a stroke
		// with 3 gives indices 4, 5 and 6.
		markId = mStrokeInfo[pageIndex].mStroke.countOfAllPaths();
		ArrayList<Integer> markPathNum = new ArrayList<Integer>();

		// With all four lists given, each path i is taken from the lists, which need at least
		// countOfAllPaths entries; pathInfo then points at these same lists.
		if (pathColor != null && pathWidth != null && pathPointX != null && pathPointY != null) {

			for (int i = 0; i < stroke.countOfAllPaths(); i++) {
				// 笔画计数++
				mStrokeInfo[pageIndex].pathCnt++;
				// 所有笔画点的总个数
				mStrokeInfo[pageIndex].allPointCut += stroke.countOfOnePathPoint(i);
				mStrokeInfo[pageIndex].mStroke.add(pathPointX.get(i), pathPointY.get(i), pathWidth.get(i), pathColor.get(i));
				markPathNum.add(markId + i);
			}

			pathInfo.mStroke = stroke;
			pathInfo.mPathColor = pathColor;
			pathInfo.mPathWidth = pathWidth;
			pathInfo.mPathPointX = pathPointX;
			pathInfo.mPathPointY = pathPointY;
		} else {
			// Without lists, each path's colour, widths and points are read from the packed row
			// and also appended to pathInfo's own lists.
			for (int i = 0; i < stroke.countOfAllPaths(); i++) {
				// 笔画计数++
				mStrokeInfo[pageIndex].pathCnt++;
				// 所有笔画点的总个数
				mStrokeInfo[pageIndex].allPointCut += stroke.countOfOnePathPoint(i);
				int color = stroke.getColor(stroke, stroke.mSumStroke[i]);
				ArrayList<Float> width = new ArrayList<Float>();
				for (int k = 0; k < stroke.getPathWidth(stroke.mSumStroke[i]).size(); k++) {
					width.add(stroke.getPathWidth(stroke.mSumStroke[i]).get(k));
				}

				ArrayList<Integer> x = new ArrayList<Integer>();
				ArrayList<Integer> y = new ArrayList<Integer>();

				for (int k = 0; k < stroke.getPathPointX(stroke.mSumStroke[i]).size(); k++) {
					x.add(stroke.getPathPointX(stroke.mSumStroke[i]).get(k));
					y.add(stroke.getPathPointY(stroke.mSumStroke[i]).get(k));
				}

				mStrokeInfo[pageIndex].mStroke.add(stroke.getPathPointX(stroke.mSumStroke[i]), stroke.getPathPointY(stroke.mSumStroke[i]),
						stroke.getPathWidth(stroke.mSumStroke[i]), stroke.getColor(stroke, stroke.mSumStroke[i]));
				markPathNum.add(markId + i);

				pathInfo.mPathColor.add(stroke.getColor(stroke, stroke.mSumStroke[i]));
				pathInfo.mPathWidth.add(width);
				pathInfo.mPathPointX.add(x);
				pathInfo.mPathPointY.add(y);
			}

			pathInfo.mStroke = stroke;

			// Bounds start from the first point of the first path, so at least one point must
			// exist here.
			int maxX = pathInfo.mPathPointX.get(0).get(0);
			int maxY = pathInfo.mPathPointY.get(0).get(0);
			int minX = maxX;
			int minY = maxY;

			for (int i = 0; i < pathInfo.mPathPointX.size(); i++) {
				for (int j = 0; j < pathInfo.mPathPointX.get(i).size(); j++) {
					int x = pathInfo.mPathPointX.get(i).get(j);
					int y = pathInfo.mPathPointY.get(i).get(j);
					if (minX > x) {
						minX = x;
					}
					if (minY > y) {
						minY = y;
					}

					if (maxX < x) {
						maxX = x;
					}
					if (maxY < y) {
						maxY = y;
					}
				}
			}

			pathInfo.mMinX = minX;
			pathInfo.mMinY = minY;
			pathInfo.mMaxX = maxX;
			pathInfo.mMaxY = maxY;
		}
		// The group is registered even when it is empty.
		mStrokeInfo[pageIndex].mStroke.mMarkPathNum.add(markPathNum);

		return markPathNum;
	}

	public static ArrayList<Integer> setStrokeInfo(PathInfo pathInfo, StrokeInfo strokeInfo, int pageIndex, boolean isDelete) {
		// Copies strokes from strokeInfo onto page pageIndex, skipping with isDelete true every
		// stroke index found in any of the source's groups, and returns the new indices as one
		// registered group.
		expansionPathArrayIfNeed(pageIndex);
		// The source's whole point count is added here, before any strokes are filtered out.
		mStrokeInfo[pageIndex].allPointCut += strokeInfo.allPointCut;

		ArrayList<Integer> markPathNum = new ArrayList<Integer>();
		int markId = 0;
		markId = mStrokeInfo[pageIndex].mStroke.countOfAllPaths();
		pathInfo.mStroke = new Stroke();

		int Min = 0;
		int Max = 150;
		int tempCut = 0;

		if (100 > strokeInfo.mStroke.mSumStroke.length) {
			Min = 100;
		} else {
			Min = strokeInfo.mStroke.mSumStroke.length;
		}

		ArrayList<Integer> tempList = new ArrayList<Integer>();
		// tempList gathers every index listed in the source's groups; it stays empty when isDelete
		// is false.
		if (isDelete) {
			for (int i = 0; i < strokeInfo.mStroke.mMarkPathNum.size(); i++) {
				for (int j = 0; j < strokeInfo.mStroke.mMarkPathNum.get(i).size(); j++) {
					tempList.add(strokeInfo.mStroke.mMarkPathNum.get(i).get(j));
				}
			}
		}

		// Column width is the widest kept row, at least 150; rows are at least 100.
		for (int i = 0; i < strokeInfo.mStroke.mSumStroke.length; i++) {
			boolean isRuler = false;

			for (int j = 0; j < tempList.size(); j++) {
				if (i == tempList.get(j)) {
					isRuler = true;
					break;
				}
			}

			if (!isRuler) {
				int length = strokeInfo.mStroke.mSumStroke[i].length;
				if (length > Max) {
					Max = length;
				}
			}

		}

		pathInfo.mStroke.mSumStroke = new long[Min][Max];
		for (int i = 0; i < strokeInfo.mStroke.mSumStroke.length; i++) {
			boolean isRuler = false;
			for (int j = 0; j < tempList.size(); j++) {
				if (i == tempList.get(j)) {
					isRuler = true;
					tempCut++;
					break;
				}
			}

			if (!isRuler) {
				for (int j = 0; j < strokeInfo.mStroke.mSumStroke[i].length; j++) {
					// Kept rows move up past skipped ones: with source rows 0 to 4 and grouped
					// indices 1 and 3, rows 0, 2 and 4 land at 0, 1 and 2.
					pathInfo.mStroke.mSumStroke[i - tempCut][j] = strokeInfo.mStroke.mSumStroke[i][j];
				}
			}

		}
		pathInfo.mStroke.colorMap = strokeInfo.mStroke.colorMap;
		pathInfo.mStroke.colorValueMap = strokeInfo.mStroke.colorValueMap;

		int pathCut = strokeInfo.pathCnt;
		int k = 0;
		// Only the first pathCnt rows are copied into the page.
		for (int i = 0; i < pathCut; i++) {

			boolean isRuler = false;

			for (int j = 0; j < tempList.size(); j++) {
				if (i == tempList.get(j)) {
					isRuler = true;
					break;
				}
			}

			if (!isRuler) {

				mStrokeInfo[pageIndex].pathCnt++;// 笔画计数++

				int color = mStrokeInfo[pageIndex].mStroke.getColor(strokeInfo.mStroke, strokeInfo.mStroke.mSumStroke[i]);
				ArrayList<Float> width = new ArrayList<Float>();
				for (int m = 0; m < mStrokeInfo[pageIndex].mStroke.getPathWidth(strokeInfo.mStroke.mSumStroke[i]).size(); m++) {
					width.add(mStrokeInfo[pageIndex].mStroke.getPathWidth(strokeInfo.mStroke.mSumStroke[i]).get(m));
				}

				ArrayList<Integer> x = new ArrayList<Integer>();
				ArrayList<Integer> y = new ArrayList<Integer>();

				for (int m = 0; m < mStrokeInfo[pageIndex].mStroke.getPathPointX(strokeInfo.mStroke.mSumStroke[i]).size(); m++) {
					int cutx = mStrokeInfo[pageIndex].mStroke.getPathPointX(strokeInfo.mStroke.mSumStroke[i]).get(m);
					int cuty = mStrokeInfo[pageIndex].mStroke.getPathPointY(strokeInfo.mStroke.mSumStroke[i]).get(m);
					x.add(cutx);
					y.add(cuty);
				}

				mStrokeInfo[pageIndex].mStroke.add(x, y, width, color);

				pathInfo.mPathColor.add(color);
				pathInfo.mPathWidth.add(width);
				pathInfo.mPathPointX.add(x);
				pathInfo.mPathPointY.add(y);
				// k counts kept strokes only, so new indices stay consecutive after skips.
				markPathNum.add(markId + k);
				k++;
			}

		}
		// Bounds are computed only when at least one stroke was copied; otherwise pathInfo keeps
		// its existing bounds.
		if (pathCut == 0 || pathInfo.mPathPointX.size() <= 0 || k <= 0) {
			// 没有可用的笔画，不计算范围
		} else {

			int maxX = pathInfo.mPathPointX.get(0).get(0);
			int maxY = pathInfo.mPathPointY.get(0).get(0);
			int minX = maxX;
			int minY = maxY;

			for (int i = 0; i < pathInfo.mPathPointX.size(); i++) {
				for (int j = 0; j < pathInfo.mPathPointX.get(i).size(); j++) {
					int x = pathInfo.mPathPointX.get(i).get(j);
					int y = pathInfo.mPathPointY.get(i).get(j);
					if (minX > x) {
						minX = x;
					}
					if (minY > y) {
						minY = y;
					}

					if (maxX < x) {
						maxX = x;
					}
					if (maxY < y) {
						maxY = y;
					}
				}
			}

			pathInfo.mMinX = minX;
			pathInfo.mMinY = minY;
			pathInfo.mMaxX = maxX;
			pathInfo.mMaxY = maxY;
		}

		// The group is registered on the page even when no stroke was copied.
		mStrokeInfo[pageIndex].mStroke.mMarkPathNum.add(markPathNum);
		return markPathNum;
	}

	/**
	 * 从数据库中获取path的信息，并将其转化为变量
	 */
	public static void getPathInfoFromDB(PathInfo pathInfo, ObjectInputStream objectInputStream) {
		// 判断是否已经在集合中存在
		boolean isFind = false;
		// Reads and stores a group only when its key is not in mPathInfoList yet; a known key
		// leaves the stream unread.
		String paintKey = pathInfo.mPathKey;
		for (int i = 0; i < mPathInfoList.size(); i++) {
			if (pathInfo.mPathKey.equals(mPathInfoList.get(i).mPathKey)) {
				isFind = true;
				break;
			}
		}
		// If readObject throws, the error is printed and the passed-in object is stored instead.
		if (!isFind) {
			try {
				pathInfo = (PathInfo) objectInputStream.readObject();
			} catch (OptionalDataException e) {
				e.printStackTrace();
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			} catch (IOException ioe) {
				ioe.printStackTrace();
			}
			// The stored group keeps the key of the passed-in object, not the one read from the
			// stream.
			pathInfo.mPathKey = paintKey;
			putPath(pathInfo.mPathKey, pathInfo, pathInfo.mPathPage);
		}

	}

	/**
	 * 通过mPathKey的值，删除集合中对应的对象
	 * 
	 * @param mPathKey
	 */
	public static void deletePath(String mPathKey) {
		// Removes the first group with that key, along with its strokes on its page and its entry
		// in that page's mMarkPathNum; mPathKey must not be null.
		for (int i = 0; i < mPathInfoList.size(); i++) {
			if (mPathKey.equals(mPathInfoList.get(i).mPathKey)) {
				int markPathId = 0;
				// The page group is found by list equality, meaning the same indices in the same
				// order; when none matches markPathId becomes -1 and no group entry is removed.
				for (markPathId = 0; markPathId < mStrokeInfo[mPathInfoList.get(i).mPathPage].mStroke.mMarkPathNum.size(); markPathId++) {
					if (mPathInfoList.get(i).mPathList.equals(mStrokeInfo[mPathInfoList.get(i).mPathPage].mStroke.mMarkPathNum.get(markPathId))) {
						break;
					}
				}
				if (markPathId >= mStrokeInfo[mPathInfoList.get(i).mPathPage].mStroke.mMarkPathNum.size()) {
					markPathId = -1;
				}

				// Strokes are removed from the end of mPathList backwards, so with ascending
				// indices the higher ones go first.
				for (int m = mPathInfoList.get(i).mPathList.size() - 1; m >= 0; m--) {
					mStrokeInfo[mPathInfoList.get(i).mPathPage].removePath(mPathInfoList.get(i).mPathPage, mPathInfoList.get(i).mPathList.get(m),
							true);

				}
				if (markPathId >= 0) {
					mStrokeInfo[mPathInfoList.get(i).mPathPage].mStroke.mMarkPathNum.remove(markPathId);
				}

				mPathInfoList.remove(i);
				break;
			}
		}
	}

	/**
	 * 获取某路径的笔宽scale
	 * 
	 * @param mPathKey
	 * @param scaledWidth
	 */
	public static ArrayList<ArrayList<Integer>> getPathInfoWidth(String mPathKey, float scaledWidth) {

		// Returns each stored width divided by scaledWidth and rounded: 3.0 over 2 gives 2. A
		// scaledWidth of 0 yields Integer.MAX_VALUE for positive widths. Null when the key is
		// absent.
		for (int i = 0; i < mPathInfoList.size(); i++) {
			if (mPathKey.equals(mPathInfoList.get(i).mPathKey)) {

				ArrayList<ArrayList<Integer>> pathWidth = new ArrayList<ArrayList<Integer>>();

				for (int m = 0; m < mPathInfoList.get(i).mPathWidth.size(); m++) {

					ArrayList<Integer> opathWidth = new ArrayList<Integer>();

					for (int k = 0; k < mPathInfoList.get(i).mPathWidth.get(m).size(); k++) {
						opathWidth.add(Math.round(mPathInfoList.get(i).mPathWidth.get(m).get(k) / scaledWidth));
					}
					pathWidth.add(opathWidth);

				}

				return pathWidth;
			}
		}

		return null;
	}

	/**
	 * 获取某路径的颜色color
	 * 
	 * @param mPathKey
	 */
	public static ArrayList<Integer> getPathInfoColor(String mPathKey) {

		for (int i = 0; i < mPathInfoList.size(); i++) {
			if (mPathKey.equals(mPathInfoList.get(i).mPathKey)) {

				ArrayList<Integer> pathColor = new ArrayList<Integer>();
				for (int m = 0; m < mPathInfoList.get(i).mPathColor.size(); m++) {
					pathColor.add(mPathInfoList.get(i).mPathColor.get(m));
				}
				return pathColor;
			}
		}

		return null;
	}

	/**
	 * 获取某路径的X方向缩放比例
	 * 
	 * @param mPathKey
	 */
	public static float getPathInfoScaleX(String mPathKey) {

		// 0 is returned for an unknown key, so a real scale of 0 cannot be told apart from a
		// missing group.
		for (int i = 0; i < mPathInfoList.size(); i++) {
			if (mPathKey.equals(mPathInfoList.get(i).mPathKey)) {
				float scaleX;
				scaleX = mPathInfoList.get(i).mScaleX;
				return scaleX;
			}
		}

		return 0;
	}

	/**
	 * 获取某路径的Y方向缩放比例
	 * 
	 * @param mPathKey
	 */
	public static float getPathInfoScaleY(String mPathKey) {

		for (int i = 0; i < mPathInfoList.size(); i++) {
			if (mPathKey.equals(mPathInfoList.get(i).mPathKey)) {
				float scaleY;
				scaleY = mPathInfoList.get(i).mScaleY;
				return scaleY;
			}
		}

		return 0;
	}

	/**
	 * 修改某路径的笔宽
	 * 
	 * @param mPathKey
	 * @param scaledWidth
	 */
	public static void setPathInfoWidth(String mPathKey, float scaledWidth) {

		// Sets every width in the group's lists to scaledWidth and writes the truncated value into
		// each packed cell's bits 8 to 19.
		for (int i = 0; i < mPathInfoList.size(); i++) {
			if (mPathKey.equals(mPathInfoList.get(i).mPathKey)) {
				int pathPage = mPathInfoList.get(i).mPathPage;

				for (int m = 0; m < mPathInfoList.get(i).mPathWidth.size(); m++) {
					for (int k = 0; k < mPathInfoList.get(i).mPathWidth.get(m).size(); k++) {
						mPathInfoList.get(i).mPathWidth.get(m).set(k, scaledWidth);
					}
				}

				for (int j = 0; j < mPathInfoList.get(i).mPathList.size(); j++) {
					for (int k = 0; k < mStrokeInfo[pathPage].mStroke.searchEndOfArray(mStrokeInfo[pathPage].mStroke.mSumStroke[mPathInfoList
							.get(i).mPathList.get(j)]); k++) {
						// Only the integer part goes into the packed cell: 3.7 stores 3, that is
						// 0x300; values must fit 12 bits, 0 to 4095.
						mStrokeInfo[pathPage].mStroke.mSumStroke[mPathInfoList.get(i).mPathList.get(j)][k] = (mStrokeInfo[pathPage].mStroke.mSumStroke[mPathInfoList
								.get(i).mPathList.get(j)][k] - (mStrokeInfo[pathPage].mStroke.mSumStroke[mPathInfoList.get(i).mPathList
								.get(j)][k] & 0xfff00))
								+ Math.abs((long) (1 * scaledWidth) << 8);

					}

				}

				break;
			}
		}

	}

	/**
	 * 修改某路径的scale
	 * 
	 * @param mPathKey
	 * @param scaledX
	 * @param scaledY
	 * @param pathInfoPoint
	 *            缩放的基准角(1-4)
	 */
	public static void setPathInfoScale(String mPathKey, float scaledX, float scaledY, int pathInfoPoint) {
		float x = 0;
		float y = 0;
		int pathPage;
		float maxX = 0;
		float maxY = 0;
		float t;
		float s;
		float tempScaledX;
		float tempScaledY;
		boolean isNegativeX;
		boolean isNegativeY;

		for (int i = 0; i < mPathInfoList.size(); i++) {
			if (mPathKey.equals(mPathInfoList.get(i).mPathKey)) {

				// Both scales are clamped to the range 0.5 to 2 before use.
				if (scaledX < 0.5) {
					scaledX = (float) 0.5;
				}

				if (scaledX > 2) {
					scaledX = 2;
				}
				if (scaledY > 2) {
					scaledY = 2;
				}
				if (scaledY < 0.5) {
					scaledY = (float) 0.5;
				}

				pathPage = mPathInfoList.get(i).mPathPage;
				// The ratio is relative to the stored scale: from 1.0 to 1.5 gives 1.5, then from
				// 1.5 to 1.2 gives 0.8.
				tempScaledX = scaledX / mPathInfoList.get(i).mScaleX;
				tempScaledY = scaledY / mPathInfoList.get(i).mScaleY;

				if (scaledX >= 0.5 && scaledX <= 2 && scaledY >= 0.5 && scaledY <= 2 && pathInfoPoint > 0 && pathInfoPoint <= 4) {
					for (int m = 0; m < mPathInfoList.get(i).mPathWidth.size(); m++) {
						for (int k = 0; k < mPathInfoList.get(i).mPathWidth.get(m).size(); k++) {
							// List points are scaled about (mMinX, mMinY) whichever corner is
							// chosen: x 200 with mMinX 100 and ratio 1.5 gives 200 times 1.5 minus
							// 50, that is 250.
							s = mPathInfoList.get(i).mPathPointX.get(m).get(k) * tempScaledX;
							s = s + (1 - tempScaledX) * mPathInfoList.get(i).mMinX;
							mPathInfoList.get(i).mPathPointX.get(m).set(k, (int) s);
							s = mPathInfoList.get(i).mPathPointY.get(m).get(k) * tempScaledY;
							s = s + (1 - tempScaledY) * mPathInfoList.get(i).mMinY;
							mPathInfoList.get(i).mPathPointY.get(m).set(k, (int) s);

						}
					}

					// The corner held fixed for the packed cells: 1 is (minX,minY), 2 is
					// (minX,maxY), 3 is (maxX,minY), 4 is (maxX,maxY).
					switch (pathInfoPoint) {
					case 1:
						maxX = mPathInfoList.get(i).mMinX;
						maxY = mPathInfoList.get(i).mMinY;
						break;

					case 2:
						maxX = mPathInfoList.get(i).mMinX;
						maxY = mPathInfoList.get(i).mMaxY;
						break;

					case 3:
						maxX = mPathInfoList.get(i).mMaxX;
						maxY = mPathInfoList.get(i).mMinY;
						break;

					case 4:
						maxX = mPathInfoList.get(i).mMaxX;
						maxY = mPathInfoList.get(i).mMaxY;
						break;

					default:
						break;

					}

					for (int j = 0; j < mPathInfoList.get(i).mPathList.size(); j++) {
						for (int k = 0; k < mStrokeInfo[pathPage].mStroke.searchEndOfArray(mStrokeInfo[pathPage].mStroke.mSumStroke[mPathInfoList
								.get(i).mPathList.get(j)]); k++) {
							isNegativeX = false;
							isNegativeY = false;

							x = (mStrokeInfo[pathPage].mStroke.mSumStroke[mPathInfoList.get(i).mPathList.get(j)][k] & 0xfffff80000000000L) >>> 43;
							y = (mStrokeInfo[pathPage].mStroke.mSumStroke[mPathInfoList.get(i).mPathList.get(j)][k] & 0x3ffffe00000L) >>> 21;

							if (((mStrokeInfo[pathPage].mStroke.mSumStroke[mPathInfoList.get(i).mPathList.get(j)][k] & 0x40000000000L) >>> 42) == 1) {
								isNegativeX = true;
							}

							if (((mStrokeInfo[pathPage].mStroke.mSumStroke[mPathInfoList.get(i).mPathList.get(j)][k] & 0x100000) >>> 20) == 1) {
								isNegativeY = true;
							}

							if (isNegativeX) {
								x = x * (-1);
							}

							if (isNegativeY) {
								y = y * (-1);
							}

							// Each packed coordinate is scaled about the chosen corner, then
							// written back as sign bit plus truncated magnitude, as in move.
							x = (x * tempScaledX);
							x = x + (1 - tempScaledX) * maxX;

							y = (y * tempScaledY);
							y = y + (1 - tempScaledY) * maxY;

							if (x < 0) {
								mStrokeInfo[pathPage].mStroke.mSumStroke[mPathInfoList.get(i).mPathList.get(j)][k] = (mStrokeInfo[pathPage].mStroke.mSumStroke[mPathInfoList
										.get(i).mPathList.get(j)][k] - (mStrokeInfo[pathPage].mStroke.mSumStroke[mPathInfoList.get(i).mPathList
										.get(j)][k] & 0x40000000000L))
										+ (1L << 42);
							} else {
								mStrokeInfo[pathPage].mStroke.mSumStroke[mPathInfoList.get(i).mPathList.get(j)][k] = (mStrokeInfo[pathPage].mStroke.mSumStroke[mPathInfoList
										.get(i).mPathList.get(j)][k] - (mStrokeInfo[pathPage].mStroke.mSumStroke[mPathInfoList.get(i).mPathList
										.get(j)][k] & 0x40000000000L));
							}

							if (y < 0) {
								mStrokeInfo[pathPage].mStroke.mSumStroke[mPathInfoList.get(i).mPathList.get(j)][k] = (mStrokeInfo[pathPage].mStroke.mSumStroke[mPathInfoList
										.get(i).mPathList.get(j)][k] - (mStrokeInfo[pathPage].mStroke.mSumStroke[mPathInfoList.get(i).mPathList
										.get(j)][k] & 0x100000))
										+ (1L << 20);
							} else {
								mStrokeInfo[pathPage].mStroke.mSumStroke[mPathInfoList.get(i).mPathList.get(j)][k] = (mStrokeInfo[pathPage].mStroke.mSumStroke[mPathInfoList
										.get(i).mPathList.get(j)][k] - (mStrokeInfo[pathPage].mStroke.mSumStroke[mPathInfoList.get(i).mPathList
										.get(j)][k] & 0x100000));
							}

							mStrokeInfo[pathPage].mStroke.mSumStroke[mPathInfoList.get(i).mPathList.get(j)][k] = (mStrokeInfo[pathPage].mStroke.mSumStroke[mPathInfoList
									.get(i).mPathList.get(j)][k] - (mStrokeInfo[pathPage].mStroke.mSumStroke[mPathInfoList.get(i).mPathList
									.get(j)][k] & 0xfffff80000000000L))
									+ Math.abs((long) x << 43);

							mStrokeInfo[pathPage].mStroke.mSumStroke[mPathInfoList.get(i).mPathList.get(j)][k] = (mStrokeInfo[pathPage].mStroke.mSumStroke[mPathInfoList
									.get(i).mPathList.get(j)][k] - (mStrokeInfo[pathPage].mStroke.mSumStroke[mPathInfoList.get(i).mPathList
									.get(j)][k] & 0x3ffffe00000L))
									+ Math.abs((long) y << 21);

						}
					}

					// 按基准角更新路径的范围
					switch (pathInfoPoint) {
					// The corner's own bounds stay and the opposite ones move: case 1 with minX
					// 100, maxX 200 and ratio 1.5 sets maxX to 250.
					case 1:
						t = mPathInfoList.get(i).mMaxX;
						s = t * tempScaledX;
						s = s + (1 - tempScaledX) * mPathInfoList.get(i).mMinX;
						mPathInfoList.get(i).mMaxX = (int) s;
						t = mPathInfoList.get(i).mMaxY;
						s = t * tempScaledY;
						s = s + (1 - tempScaledY) * mPathInfoList.get(i).mMinY;
						mPathInfoList.get(i).mMaxY = (int) s;
						break;

					case 2:
						t = mPathInfoList.get(i).mMaxX;
						s = t * tempScaledX;
						s = s + (1 - tempScaledX) * mPathInfoList.get(i).mMinX;
						mPathInfoList.get(i).mMaxX = (int) s;
						t = mPathInfoList.get(i).mMinY;
						s = t * tempScaledY;
						s = s + (1 - tempScaledY) * mPathInfoList.get(i).mMaxY;
						mPathInfoList.get(i).mMinY = (int) s;
						break;

					case 3:
						t = mPathInfoList.get(i).mMinX;
						s = t * tempScaledX;
						s = s + (1 - tempScaledX) * mPathInfoList.get(i).mMaxX;
						mPathInfoList.get(i).mMinX = (int) s;
						t = mPathInfoList.get(i).mMaxY;
						s = t * tempScaledY;
						s = s + (1 - tempScaledY) * mPathInfoList.get(i).mMinY;
						mPathInfoList.get(i).mMaxY = (int) s;
						break;

					case 4:
						t = mPathInfoList.get(i).mMinX;
						s = t * tempScaledX;
						s = s + (1 - tempScaledX) * mPathInfoList.get(i).mMaxX;
						mPathInfoList.get(i).mMinX = (int) s;
						t = mPathInfoList.get(i).mMinY;
						s = t * tempScaledY;
						s = s + (1 - tempScaledY) * mPathInfoList.get(i).mMaxY;
						mPathInfoList.get(i).mMinY = (int) s;
						break;

					default:
						break;

					}

					// The new absolute scales are stored only when pathInfoPoint is 1 to 4;
					// otherwise the group is left unchanged.
					mPathInfoList.get(i).mScaleX = scaledX;
					mPathInfoList.get(i).mScaleY = scaledY;

				}

				break;
			}
		}

	}

	/**
	 * 修改某路径的color
	 * 
	 * @param mPathKey
	 * @param color
	 */
	public static void setPathInfoColor(String mPathKey, int color) {

		// Sets every colour in the first group with that key and replaces bits 0 to 7 of each
		// packed cell with the value that translateColorToType returns for the colour.
		for (int j = 0; j < mPathInfoList.size(); j++) {
			if (mPathKey.equals(mPathInfoList.get(j).mPathKey)) {
				int pathPage;

				pathPage = mPathInfoList.get(j).mPathPage;

				for (int i = 0; i < mPathInfoList.get(j).mPathColor.size(); i++) {
					mPathInfoList.get(j).mPathColor.set(i, color);
				}
				for (int k = 0; k < mPathInfoList.get(j).mPathList.size(); k++) {
					for (int m = 0; m < mStrokeInfo[pathPage].mStroke.searchEndOfArray(mStrokeInfo[pathPage].mStroke.mSumStroke[mPathInfoList
							.get(j).mPathList.get(k)]); m++) {
						mStrokeInfo[pathPage].mStroke.mSumStroke[mPathInfoList.get(j).mPathList.get(k)][m] = (mStrokeInfo[pathPage].mStroke.mSumStroke[mPathInfoList
								.get(j).mPathList.get(k)][m] - (mStrokeInfo[pathPage].mStroke.mSumStroke[mPathInfoList.get(j).mPathList
								.get(k)][m] & 0xffL))
								+ mStrokeInfo[pathPage].mStroke.translateColorToType(color);
					}
				}
				break;
			}
		}

	}
}

/*
 * Turns gestures on a PagesView into page turns, zoom animation, selection callbacks, and moving
 * or resizing of a selected annotation or image. Each handler reads and writes the view's own
 * fields, such as touch mode, page state, scroller, selection lists and scale values, and then
 * calls invalidate so the view redraws. Double tap either fits the page to one side of the view or
 * starts a Scroller that animates the zoom. Fling turns pages or scrolls vertically. Scroll drags
 * or resizes the touched item, and images are kept on the page by isImageNotOutRange.
 */
package com.neusoft.android.pdf.view;

import android.graphics.Rect;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.Scroller;

import com.neusoft.android.sign.paintutil.PaintUtil;

class PagesViewGestureListener extends GestureDetector.SimpleOnGestureListener {
	/**
	 * The view whose fields every handler reads and changes, including its selection lists and
	 * scroller.
	 */
	final PagesView pagesView;

	PagesViewGestureListener(PagesView pagesView) {
		this.pagesView = pagesView;
	}

	/**
	 * 判断图片编辑时是否在pdf页面内
	 * 
	 * @param rect
	 *            图片矩形信息
	 * @param pdfWidth
	 *            原始宽度
	 * @param pdfHeight
	 *            原始高度
	 * @param isScale
	 *            是否为缩放
	 */
	public void isImageNotOutRange(Rect rect, int pdfWidth, int pdfHeight,
			boolean isScale) {
		// Builds the current page's bounds from mPageSizes, from (0,0) to (width,height), and
		// clamps rect in place. When not scaling, the opposite edge moves too, so the image slides
		// back onto the page at its original size. When scaling, only the edge that overflows is
		// clipped, so the image shrinks. For example, with a page 600 wide, a rect whose left is
		// 550 and width is 100 gets right 600 and left 500. Right and bottom are checked last, so
		// on an image larger than the page they decide the final edges.
		Rect pdf = new Rect();
		pdf.left = 0;
		pdf.top = 0;
		pdf.right = pagesView.mPageSizes[pagesView.getCurrentPageNum()][0];
		pdf.bottom = pagesView.mPageSizes[pagesView.getCurrentPageNum()][1];
		if (rect.left < pdf.left) {
			rect.left = pdf.left;
			if (!isScale) {
				rect.right = rect.left + pdfWidth;
			}

		}
		if (rect.top < pdf.top) {
			rect.top = pdf.top;
			if (!isScale) {
				rect.bottom = rect.top + pdfHeight;
			}
		}
		if (rect.right > pdf.right) {
			rect.right = pdf.right;
			if (!isScale) {
				rect.left = rect.right - pdfWidth;
			}

		}
		if (rect.bottom > pdf.bottom) {
			rect.bottom = pdf.bottom;
			if (!isScale) {
				rect.top = rect.bottom - pdfHeight;
			}
		}
	}

	@Override
	public boolean onDoubleTapEvent(MotionEvent e) {
		// The listener is told about every double tap, before any zoom logic runs.
		if (pagesView.mOnTouchListener != null) {
			pagesView.mOnTouchListener.onTouchDouble(e);
		}
		// While a scroller is still running (fling or zoom animation), a double tap adds no new
		// zoom.
		if (pagesView.mScroller == null) {
			if (pagesView.mTouchMode == IPagesView.TOUCH_MODE_DRAG) {
				// If the view is at least as wide as it is tall, the first double tap fits the
				// page height with adjustHeight. Once it fits, later double taps zoom in.
				if (pagesView.mWidth >= pagesView.mHeight) {
					if (pagesView.getPageHeightScale(pagesView
							.getCurrentPageNum()) != pagesView.mHeight) {
						pagesView.adjustHeight();
					} else {
						float zoomToLevel = 1F;
						pagesView.mDoubleTabState = 1;
						pagesView.mCenterX = (int) e.getX();
						pagesView.mCenterY = (int) e.getY();
						int[] PDFCoordinate = new int[] { pagesView.mCenterX,
								pagesView.mCenterY };
						pagesView.convertToPDFCoords(PDFCoordinate);
						// The target is the next multiple of 800 above the current level times
						// 1000. For example, a current level of 1.0 gives 1000, floor(1000/800) =
						// 1, (1005/800) > 1, so the target is 2 × 800 = 1600.
						float zoomLevel = pagesView.getCurrentZoomLevel() * 1000;
						float currentZoomLevel = (float) Math.floor(zoomLevel
								/ 800.0F);
						if (((zoomLevel + 5) / 800.0F) > currentZoomLevel)
							zoomToLevel = currentZoomLevel + 1.F;
						else
							zoomToLevel = currentZoomLevel;
						zoomToLevel *= 800.0F;
						// The zoom level is animated on the scroller's X axis, from mZoomLevel by
						// diff over 500 ms. mScale3 holds the target and invalidate starts the
						// redraws.
						pagesView.mScroller = new Scroller(pagesView.mActivity);
						int duration = 500;
						float diff = (zoomToLevel - pagesView.mZoomLevel);
						pagesView.startScroller(pagesView.mZoomLevel, 0,
								(int) diff, 0, duration);
						pagesView.mScale3 = zoomToLevel;
						pagesView.invalidate();

					}
				} else if (pagesView.mWidth < pagesView.mHeight) {
					// In a taller-than-wide view the same steps run against the width: fit the
					// width first, then zoom to the next multiple of 800.
					if (pagesView.getPageWidthScale(pagesView
							.getCurrentPageNum()) != pagesView.mWidth) {
						pagesView.adjustWidth();
					} else {
						float zoomToLevel2 = 1F;
						pagesView.mDoubleTabState = 1;
						pagesView.mCenterX = (int) e.getX();
						pagesView.mCenterY = (int) e.getY();
						int[] PDFCoordinate = new int[] { pagesView.mCenterX,
								pagesView.mCenterY };
						pagesView.convertToPDFCoords(PDFCoordinate);
						float zoomLevel = pagesView.getCurrentZoomLevel() * 1000;
						float currentZoomLevel = (float) Math.floor(zoomLevel
								/ 800.0F);
						if (((zoomLevel + 5) / 800.0F) > currentZoomLevel)
							zoomToLevel2 = currentZoomLevel + 1.F;
						else
							zoomToLevel2 = currentZoomLevel;
						zoomToLevel2 *= 800.0F;
						pagesView.mScroller = new Scroller(pagesView.mActivity);
						int duration2 = 500;
						float diff = (zoomToLevel2 - pagesView.mZoomLevel);
						pagesView.startScroller(pagesView.mZoomLevel, 0,
								(int) diff, 0, duration2);
						pagesView.mScale3 = zoomToLevel2;
						pagesView.invalidate();

					}
				}
			}
		}

		return super.onDoubleTapEvent(e);
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		// 滑动
		if (pagesView.mPageState == 0 && pagesView.mTouchTurnPageEnable
				&& !pagesView.mIsOpenImageEdit) {
			// Page turning needs page state 0, touch page-turn enabled and no image editing, and
			// it acts only on horizontal velocity of at least 500.
			if (pagesView.mTouchMode == IPagesView.TOUCH_MODE_DRAG) {
				// If the page fits the view width, a rightward fling goes to the previous page and
				// a leftward one to the next page.
				if (pagesView.getPageWidthScale(pagesView.getCurrentPageNum()) <= pagesView.mWidth) {
					// 适应屏幕宽
					if (500 <= velocityX) {
						pagesView.turnToPreviousPage();
					} else if (-500 >= velocityX) {
						pagesView.turnToNextPage();
					}
				} else if (pagesView.mLeft == pagesView.mWidth / 2
						&& 500 <= velocityX) {
					pagesView.turnToPreviousPage();
				} else if (pagesView.mLeft == pagesView
						.getPageWidthScale(pagesView.getCurrentPageNum())
						- pagesView.mWidth / 2 && -500 >= velocityX) {
					pagesView.turnToNextPage();
				}
			}

		}
		// page上下滑动
		if (pagesView.mPageState == 1 && pagesView.mScroller == null
				&& !pagesView.mIsOpenImageEdit) {
			// A vertical fling in page state 1 starts only when no scroller is active, so it never
			// replaces a running animation.
			pagesView.mIsScoll = true;
			float tmpLength = (velocityY > 0) ? velocityY : -velocityY;
			int lowerBoundX;
			int upperBoundX;
			int lowerBoundY;
			int upperBoundY;

			// Velocity is capped at ±5000 so one fling cannot throw the document too far.
			if (velocityY > 5000) {
				velocityY = 5000;
			} else if (velocityY < -5000) {
				velocityY = -5000;
			}
			if (0 < tmpLength * 0.25) {

			} else if (-0 > tmpLength) {
				velocityY = 0;
			}

			// fling limits from the current margins and document size
			int viewPixelLeft = (int) pagesView.getCurrentMarginX();
			int viewPixelTop = (int) pagesView.getCurrentMarginY();
			// Each bound adds half the view size, so the limits use the same view-centre
			// coordinates as mLeft and mBmpTop.
			lowerBoundX = pagesView.mWidth
					/ 2
					+ pagesView.getLowerBound(pagesView.mWidth, viewPixelLeft,
							pagesView.getCurrentMaxPageWidth());
			upperBoundX = pagesView.mWidth
					/ 2
					+ pagesView.getUpperBound(pagesView.mWidth, viewPixelLeft,
							pagesView.getCurrentMaxPageWidth());
			lowerBoundY = pagesView.mHeight
					/ 2
					+ pagesView.getLowerBound(pagesView.mHeight, viewPixelTop,
							pagesView.getCurrentDocumentHeight());
			upperBoundY = pagesView.mHeight
					/ 2
					+ pagesView.getUpperBound(pagesView.mHeight, viewPixelTop,
							pagesView.getCurrentDocumentHeight());

			pagesView.mScroller = new Scroller(pagesView.mActivity);
			// X velocity is 0, so the fling moves only vertically. The velocity is negated because
			// the content position moves opposite to the finger.
			pagesView.mScroller.fling(pagesView.mLeft, pagesView.mBmpTop, 0,
					(int) -velocityY, lowerBoundX, upperBoundX, lowerBoundY,
					upperBoundY);

			pagesView.invalidate();
		}
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {
		// isInRect runs before the mark and image key lists are read.
		pagesView.isInRect(e);
		// Mark keys fill the array first and image keys follow at offset count. For example, 2
		// marks and 1 image give [mark0, mark1, image0].
		String[] key = new String[pagesView.mSelectImageKey.size()
				+ pagesView.mSelectMarkKey.size()];
		if (pagesView.mClickObjectListener != null) {
			int count = 0;
			if (pagesView.mSelectMarkKey.size() > 0) {
				for (int i = 0; i < pagesView.mSelectMarkKey.size(); i++) {
					key[i] = pagesView.mSelectMarkKey.get(i);
					count++;
				}
			}
			if (pagesView.mSelectImageKey.size() > 0) {
				for (int i = 0; i < pagesView.mSelectImageKey.size(); i++) {
					key[i + count] = pagesView.mSelectImageKey.get(i);
				}
			}
			// With nothing selected the listener gets onOutClick, otherwise onLongClick with the
			// keys. The view is invalidated whether or not a listener is set.
			if (pagesView.mSelectMarkKey.size() <= 0
					&& pagesView.mSelectImageKey.size() <= 0) {
				pagesView.mClickObjectListener.onOutClick();
			} else {
				pagesView.mClickObjectListener.onLongClick(key);
			}
		}
		pagesView.invalidate();
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		// 缩放，移动批注
		if (pagesView.mTouchMode == IPagesView.TOUCH_MODE_DRAG
				&& pagesView.mPageState == 0) {
			// mHasSelectInfo is static on PagesView, so selection info is shared across views and
			// keyed by mTouchkey.
			if (PagesView.mHasSelectInfo.containsKey(pagesView.mTouchkey)) {
				// Resizing a mark needs mTouchScale 1, an active touch, mode 3 and a mark entry.
				// scaleCoords returns the drag deltas that are actually applied.
				if (pagesView.mTouchScale == 1 && pagesView.mTouch
						&& PagesView.mHasSelectInfo.get(pagesView.mTouchkey).mMode == 3
						&& PagesView.mHasSelectInfo.get(pagesView.mTouchkey).mIsMark) {
					float[] point = pagesView.scaleCoords(
							PagesView.mHasSelectInfo.get(pagesView.mTouchkey).mRect,
							(int) distanceX, (int) distanceY,
							pagesView.mScalePosition);
					float distanceX1 = point[0];
					float distanceY1 = point[1];
					// The four cases differ in sign and in which edges are recomputed: 1 sets
					// right and bottom, 2 right and top, 3 left and bottom, 4 left and top. The
					// opposite corner stays put. Each case applies the deltas over the path size
					// to scaleX and scaleY, passes them through judgeScale, stores them with
					// PaintUtil, then rebuilds the edges from the path extents.
					switch (pagesView.mScalePosition) {
					case 1:
						pagesView.scaleX = (pagesView.scaleX - distanceX1
								/ pagesView.mPathLength);
						pagesView.scaleY = (pagesView.scaleY - distanceY1
								/ pagesView.mPathHeight);
						pagesView.judgeScale();
						PaintUtil.setPathInfoScale(pagesView.mTouchkey,
								pagesView.scaleX, pagesView.scaleY,
								pagesView.mScalePosition);
						// The path extent times mZoomLevel·0.001/1000 gives a pixel offset, and
						// minus mLeft plus mWidth/2 moves it into view coordinates, padded by
						// mInfoRectSpe. For example, with mZoomLevel 1000, mMaxX 300000, mLeft 540
						// and mWidth 1080, the right edge is 300 plus the padding.
						PagesView.mHasSelectInfo.get(pagesView.mTouchkey).mRect.right = (int) (PaintUtil.mPathInfoList
								.get(pagesView.mKeyIndex).mMaxX
								* pagesView.mZoomLevel
								* 0.001f
								/ 1000.0F
								- pagesView.mLeft + pagesView.mWidth / 2 + pagesView.mInfoRectSpe);
						PagesView.mHasSelectInfo.get(pagesView.mTouchkey).mRect.bottom = (int) (PaintUtil.mPathInfoList
								.get(pagesView.mKeyIndex).mMaxY
								* pagesView.mZoomLevel
								* 0.001f
								/ 1000.0F
								- pagesView.mTop + pagesView.mHeight / 2 + pagesView.mInfoRectSpe);
						break;
					case 2:
						pagesView.scaleX = (pagesView.scaleX - distanceX1
								/ pagesView.mPathLength);
						pagesView.scaleY = (pagesView.scaleY + distanceY1
								/ pagesView.mPathHeight);
						pagesView.judgeScale();
						PaintUtil.setPathInfoScale(pagesView.mTouchkey,
								pagesView.scaleX, pagesView.scaleY,
								pagesView.mScalePosition);
						PagesView.mHasSelectInfo.get(pagesView.mTouchkey).mRect.right = (int) (PaintUtil.mPathInfoList
								.get(pagesView.mKeyIndex).mMaxX
								* pagesView.mZoomLevel
								* 0.001f
								/ 1000.0F
								- pagesView.mLeft + pagesView.mWidth / 2 + pagesView.mInfoRectSpe);
						PagesView.mHasSelectInfo.get(pagesView.mTouchkey).mRect.top = (int) (PaintUtil.mPathInfoList
								.get(pagesView.mKeyIndex).mMinY
								* pagesView.mZoomLevel
								* 0.001f
								/ 1000.0F
								- pagesView.mTop + pagesView.mHeight / 2 - pagesView.mInfoRectSpe);
						break;
					case 3:
						pagesView.scaleX = (pagesView.scaleX + distanceX1
								/ pagesView.mPathLength);
						pagesView.scaleY = (pagesView.scaleY - distanceY1
								/ pagesView.mPathHeight);
						pagesView.judgeScale();
						PaintUtil.setPathInfoScale(pagesView.mTouchkey,
								pagesView.scaleX, pagesView.scaleY,
								pagesView.mScalePosition);
						PagesView.mHasSelectInfo.get(pagesView.mTouchkey).mRect.left = (int) (PaintUtil.mPathInfoList
								.get(pagesView.mKeyIndex).mMinX
								* pagesView.mZoomLevel
								* 0.001f
								/ 1000.0F
								- pagesView.mLeft + pagesView.mWidth / 2 - pagesView.mInfoRectSpe);
						PagesView.mHasSelectInfo.get(pagesView.mTouchkey).mRect.bottom = (int) (PaintUtil.mPathInfoList
								.get(pagesView.mKeyIndex).mMaxY
								* pagesView.mZoomLevel
								* 0.001f
								/ 1000.0F
								- pagesView.mTop + pagesView.mHeight / 2 + pagesView.mInfoRectSpe);
						break;
					case 4:
						pagesView.scaleX = (pagesView.scaleX + distanceX1
								/ pagesView.mPathLength);
						pagesView.scaleY = (pagesView.scaleY + distanceY1
								/ pagesView.mPathHeight);
						pagesView.judgeScale();
						PaintUtil.setPathInfoScale(pagesView.mTouchkey,
								pagesView.scaleX, pagesView.scaleY,
								pagesView.mScalePosition);
						PagesView.mHasSelectInfo.get(pagesView.mTouchkey).mRect.left = (int) (PaintUtil.mPathInfoList
								.get(pagesView.mKeyIndex).mMinX
								* pagesView.mZoomLevel
								* 0.001f
								/ 1000.0F
								- pagesView.mLeft + pagesView.mWidth / 2 - pagesView.mInfoRectSpe);
						PagesView.mHasSelectInfo.get(pagesView.mTouchkey).mRect.top = (int) (PaintUtil.mPathInfoList
								.get(pagesView.mKeyIndex).mMinY
								* pagesView.mZoomLevel
								* 0.001f
								/ 1000.0F
								- pagesView.mTop + pagesView.mHeight / 2 - pagesView.mInfoRectSpe);
						break;
					}
				} else if (pagesView.mTouch
						&& (PagesView.mHasSelectInfo.get(pagesView.mTouchkey).mMode == 2 || PagesView.mHasSelectInfo
								.get(pagesView.mTouchkey).mMode == 3)
						&& PagesView.mHasSelectInfo.get(pagesView.mTouchkey).mIsMark) {
					// Moving a mark in mode 2 or 3: the scroll distance is previous minus current,
					// so the rect and the stored path are offset by the negated,
					// moveCoords-adjusted deltas. PaintUtil.move gets 1000/(mZoomLevel·0.001) as
					// its factor, which is 1000 at mZoomLevel 1000.
					float[] point3 = pagesView.moveCoords(
							PagesView.mHasSelectInfo.get(pagesView.mTouchkey).mRect,
							(int) distanceX, (int) distanceY);
					float distanceX2 = point3[0];
					float distanceY2 = point3[1];

					PagesView.mHasSelectInfo.get(pagesView.mTouchkey).mRect
							.offset((int) -distanceX2, (int) -distanceY2);

					PaintUtil.move(pagesView.mKeyIndex, (int) -distanceX2,
							(int) -distanceY2, 1000 / (pagesView.mZoomLevel
									* 0.001f), pagesView.mCurrentPageIndex);

				}
			}
			// 图片编辑操作
			boolean isScale = false;
			// Image editing needs a non-empty touched key that has selection info. Only non-mark
			// entries reach the branches below.
			if (pagesView.mTouchkey != null
					&& !"".equals(pagesView.mTouchkey)
					&& PagesView.mHasSelectInfo.containsKey(pagesView.mTouchkey)) {
				if (!PagesView.mHasSelectInfo.get(pagesView.mTouchkey).mIsMark) {
					if (PagesView.mHasSelectInfo.get(pagesView.mTouchkey).mMode == 3
							&& pagesView.mTouchScale == 1
							&& (pagesView.mScalePosition == 1 || pagesView.mScalePosition == 2
									|| pagesView.mScalePosition == 3 || pagesView.mScalePosition == 4)) {
						// 编辑图片的缩放操作
						Log.v("scale", "scale");
						// The array holds left, top, width and height in PDF coordinates. The
						// finger position is converted to the same space below.
						int[] editImageInfo = pagesView
								.getImageInfoFromKey(pagesView.mTouchkey);
						pagesView.mEditImageInfo = pagesView
								.findImageInfo(pagesView.mTouchkey);
						int[] PDFCoordinate = new int[] { (int) e2.getX(),
								(int) e2.getY() };
						int[] pdfPoint = pagesView
								.convertToPDFCoords(PDFCoordinate);
						int imageSourceLeft = editImageInfo[0];
						int imageSourceTop = editImageInfo[1];
						int imageSourceWidth = editImageInfo[2];
						int imageSourceHeight = editImageInfo[3];
						int imageSourceWidth2 = editImageInfo[2];
						int imageSourceHeight2 = editImageInfo[3];
						// Each corner case moves the matching edges to the finger. For example, in
						// case 1, an image at (100,100) sized 200×150 with the finger at (350,300)
						// gets width 250 and height 200, and its top-left stays fixed.
						switch (pagesView.mScalePosition) {
						case 1:
							imageSourceWidth += pdfPoint[0]
									- (editImageInfo[0] + editImageInfo[2]);
							imageSourceHeight += pdfPoint[1]
									- (editImageInfo[1] + editImageInfo[3]);
							isScale = true;
							break;
						case 2:
							imageSourceTop = pdfPoint[1];
							imageSourceWidth += pdfPoint[0]
									- (editImageInfo[0] + editImageInfo[2]);
							imageSourceHeight += editImageInfo[1]
									- pdfPoint[1];
							isScale = true;
							break;
						case 3:
							imageSourceLeft = pdfPoint[0];
							imageSourceWidth += editImageInfo[0]
									- pdfPoint[0];
							imageSourceHeight += pdfPoint[1]
									- (editImageInfo[1] + editImageInfo[3]);
							isScale = true;
							break;
						case 4:
							imageSourceLeft = pdfPoint[0];
							imageSourceTop = pdfPoint[1];
							imageSourceWidth += editImageInfo[0]
									- pdfPoint[0];
							imageSourceHeight += editImageInfo[1]
									- pdfPoint[1];
							isScale = true;
							break;
						}
						// Clamped with isScale true, an edge past the page is clipped instead of
						// shifting the image.
						Rect rect = new Rect(imageSourceLeft, imageSourceTop,
								imageSourceLeft + imageSourceWidth,
								imageSourceTop + imageSourceHeight);
						isImageNotOutRange(rect, imageSourceWidth2,
								imageSourceHeight2, isScale);
						imageSourceLeft = rect.left;
						imageSourceTop = rect.top;
						imageSourceWidth = rect.width();
						imageSourceHeight = rect.height();
						// The change is applied through editImage, using the key, page and
						// under-text flag from findImageInfo.
						pagesView.editImage(pagesView.mEditImageInfo.mImageKey,
								pagesView.mEditImageInfo.mImagePage,
								imageSourceLeft, imageSourceTop,
								imageSourceWidth, imageSourceHeight,
								pagesView.mEditImageInfo.mImageIsUnderText);
					} else if (pagesView.mTouch
							&& (PagesView.mHasSelectInfo.get(pagesView.mTouchkey).mMode == 2 || PagesView.mHasSelectInfo
									.get(pagesView.mTouchkey).mMode == 3)
							&& !PagesView.mHasSelectInfo.get(pagesView.mTouchkey).mIsMark) {
						// 移动图片
						Log.v("move", "move");
						int[] editImageInfo = pagesView
								.getImageInfoFromKey(pagesView.mTouchkey);
						pagesView.mEditImageInfo = pagesView
								.findImageInfo(pagesView.mTouchkey);
						int[] PDFCoordinate = new int[] { (int) e2.getX(),
								(int) e2.getY() };
						int[] pdfPoint = pagesView
								.convertToPDFCoords(PDFCoordinate);
						int imageSourceWidth2 = editImageInfo[2];
						int imageSourceHeight2 = editImageInfo[3];
						int imageSourceWidth = editImageInfo[2];
						int imageSourceHeight = editImageInfo[3];
						// The moved image is centred on the finger. For example, a width of 200
						// with the finger at x 500 gives left 400. Clamping with isScale false
						// keeps its size.
						int imageSourceLeft = pdfPoint[0] - imageSourceWidth2 / 2;
						int imageSourceTop = pdfPoint[1] - imageSourceHeight2 / 2;
						Rect rect = new Rect(imageSourceLeft, imageSourceTop,
								imageSourceLeft + imageSourceWidth,
								imageSourceTop + imageSourceHeight);
						isImageNotOutRange(rect, imageSourceWidth,
								imageSourceHeight, false);
						imageSourceLeft = rect.left;
						imageSourceTop = rect.top;
						imageSourceWidth = rect.width();
						imageSourceHeight = rect.height();
						pagesView.editImage(pagesView.mEditImageInfo.mImageKey,
								pagesView.mEditImageInfo.mImagePage,
								imageSourceLeft, imageSourceTop,
								imageSourceWidth, imageSourceHeight,
								pagesView.mEditImageInfo.mImageIsUnderText);

					}
				}
			}
			// The view redraws after any scroll in drag mode and page state 0, even when nothing
			// was edited.
			pagesView.invalidate();
		}
		return false;
	}

	@Override
	public boolean onSingleTapConfirmed(MotionEvent e) {
		// 点击
		if (pagesView.mTouchMode == IPagesView.TOUCH_MODE_DRAG) {
			// GestureDetector calls this only after the tap is known not to start a double tap.
			// The key array is built as in onLongPress, but the listener gets onClick, and only in
			// drag mode.
			pagesView.isInRect(e);
			String[] key = new String[pagesView.mSelectImageKey.size()
					+ pagesView.mSelectMarkKey.size()];
			if (pagesView.mClickObjectListener != null) {
				int count = 0;
				if (pagesView.mSelectMarkKey.size() > 0) {
					for (int i = 0; i < pagesView.mSelectMarkKey.size(); i++) {
						key[i] = pagesView.mSelectMarkKey.get(i);
						count++;
					}
				}
				if (pagesView.mSelectImageKey.size() > 0) {
					for (int i = 0; i < pagesView.mSelectImageKey.size(); i++) {
						key[i + count] = pagesView.mSelectImageKey.get(i);
					}
				}
				if (pagesView.mSelectMarkKey.size() <= 0
						&& pagesView.mSelectImageKey.size() <= 0) {
					pagesView.mClickObjectListener.onOutClick();
				} else {
					pagesView.mClickObjectListener.onClick(key);
				}
			}
			pagesView.invalidate();
		}
		return false;
	}

}

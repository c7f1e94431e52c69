package com.neusoft.android.pdf.view;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.Log;
import android.view.View;
import android.widget.Scroller;
import com.neusoft.android.pdf.data.ImageInfo;
import com.neusoft.android.pdf.data.PdfPage;
import com.neusoft.android.pdf.data.SelectInfo;
import com.neusoft.android.pdf.utils.LruCache;
import com.neusoft.android.pdf.utils.PagesManager;
import com.neusoft.android.sign.painttoolbar.PaintBean;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;

public class PagesView extends View implements IPagesView, OnImageRenderedListener {

	int[][] mPageSizes;
	int MIN_ZOOM = 500;
	private int mMaxZoom = 2500;
	private PagesManager mPagesManager = null;
	int mWidth = 0;
	int mHeight = 0;
	int mLeft = 0;
	int mTop = 0;
	int mZoomLevel = 1000;
	private int mRotation = 0;
	private float mScaling0 = 1.0f;
	int mCurrentPageIndex = 0;
	private boolean mScaleFlag = true;
	private int mScale = 0;
	private CacheBitmapListener mBitmapListener;
	private static ArrayList<ImageInfo> sImageInfoList;
	private LruCache<String, Bitmap> mLru;
	private ArrayList<String> mImageKeyList;
	int mBmpTop = 0;
	private boolean isDrawCacheBackGround;

	private int mCacheBackGroundDisLeft = 0;
	private int mCacheBackGroundDisTop = 0;
	private Bitmap mCacheBackGroundBitmap;

	int mTouchScale;
	String mTouchkey;
	static HashMap<String, SelectInfo> mHasSelectInfo;

	/**
	 * Scroll by dx, dy
	 * 
	 * @param dx
	 * @param dy
	 */
	private void doScroll(int dx, int dy) {
		// Horizontal scrolling applies only when the scaled page is wider than the view. Vertical
		// scrolling in single-page mode applies only when it is taller.
		if (getPageWidthScale(getCurrentPageNum()) > mWidth) {
			mLeft += dx;
		}
		if (mPageState == 0) {
			if (getPageHeightScale(getCurrentPageNum()) > mHeight) {
				mTop += dy;
			}
		}

		if (mPageState == 1) {
			mBmpTop = mBmpTop + dy;
			// In continuous mode mBmpTop is a position in the whole document. It is clamped around
			// the screen centre, then turned back into an offset within the current page by
			// subtracting the heights and margins of the earlier pages. For example, pages 1000
			// high with margin 20 on page 2 give position 2040, so mBmpTop 2500 gives mTop 460.
			int tmptop = mBmpTop - mHeight / 2;
			mBmpTop += adjustPosition(tmptop, mHeight, (int) getCurrentMarginY(), getCurrentDocumentHeight())
					- tmptop;
			float position = 0.0f;
			for (int i = 0; i < getCurrentPageNum(); i++) {
				position += getCurrentPageHeight(i) + getCurrentMarginY();
			}
			mTop = (int) (mBmpTop - position);
		}
		clearInfoRect();
		invalidate();
	}

	private int mRectColor;
	private int mRectWidth;
	private int mRectColor1;
	private int mRectWidth1;
	private int mInfoCircleR;
	private Paint mPaint;
	private Paint mPaint1;
	private PaintBean mPaintBean;

	private boolean mIsRenderingComplete = false;

	Scroller mScroller = null;

	int mPageState = 0;

	private void configPageSize(PageInfo info, int screen_mode) {
		// Without page sizes nothing can be laid out, so the saved state is left untouched.
		if (mPagesManager == null || mPagesManager.getPageSizes() == null) {
			return;
		}
		// configure size
		// check if there is previous page info saved
		if (info != null) {
			// restore previous state

			if (mWidth > 0)
				mScaling0 = Math.min(1.0f, (float) mWidth / mPageSizes[0][0]);
			else
				mScaling0 = 1.0f;

			// restore zoom level
			if (info.scale > mMaxZoom) {
				// The saved scale is clamped to [MIN_ZOOM, mMaxZoom] and then divided by
				// mScaling0, so mZoomLevel * mScaling0 equals the clamped scale. For example,
				// scale 3000 with mScaling0 0.5 gives mZoomLevel 5000, which is an effective 2500.
				mZoomLevel = (int) (mMaxZoom / mScaling0);
			} else if (info.scale < MIN_ZOOM) {
				mZoomLevel = (int) (MIN_ZOOM / mScaling0);
			} else {
				mZoomLevel = (int) (info.scale / mScaling0);
			}

			// restore page pagenum

			if (info.page >= mPageSizes.length) {
				mCurrentPageIndex = mPageSizes.length - 1;
			} else if (info.page < 0) {
				mCurrentPageIndex = 0;
			} else {
				mCurrentPageIndex = info.page;
			}
			mLeft = info.left;
			mTop = info.top;

		} else {
			switch (screen_mode) {
			case 0:
				Log.e("SCREEN_NORMAL_MODE", "SCREEN_NORMAL_MODE");
				mZoomLevel = 1000;
				mScaling0 = 1;
				if (mWidth > mHeight) {
					adjustHeight2();
				} else if (mWidth < mHeight) {

					// A negative current index falls back to page 0 for the width check.
					int pageindex = mCurrentPageIndex < 0 ? 0 : mCurrentPageIndex;
					int f = mPageSizes[pageindex][0];
					// In portrait, a first-shown page wider than 1440 lowers MIN_ZOOM to 300. This
					// method does not raise it back.
					if (f > 1440) {
						MIN_ZOOM = 300;
					}
					adjustWidth2();
				}
				break;

			case 1:
				// When the fitted dimension is already smaller than the view, the page is fitted
				// to it. Otherwise, and for a square view, it is centred.
				if (mHeight > mWidth) {
					if (getPageWidthScale(getCurrentPageNum()) < mWidth) {
						adjustWidth2();
						break;
					}

				} else if (mHeight < mWidth) {
					if (getPageHeightScale(getCurrentPageNum()) < mHeight) {
						adjustHeight2();
						break;
					}

				}
				adjustCenter();
				break;
			case 2:

				adjustWidth2();
				break;
			}

			// Color 1 and width -1 are the initial values. The saved pen is reapplied only when
			// both have been changed.
			if (mLastPaintBeanColor != 1 && mLastPaintBeanWidth != -1) {
				mPaintBean.setPaintColor(mLastPaintBeanColor);
				setPaintBeanWidth(mLastPaintBeanWidth);
			}
			setSelStateInfo(mRectColor, mRectWidth);
			setEditStateInfo(mRectColor1, mRectWidth1, mInfoCircleR);

			if (mHasSelectInfo.containsKey(mTouchkey)) {
				setSelState(mTouchkey, mHasSelectInfo.get(mTouchkey).mMode);
			}
		}
	}

	private void drawBitmap(Canvas canvas, Bitmap bm, Rect src, Rect dst) {
		if (bm != null && !bm.isRecycled()) {
			canvas.drawBitmap(bm, src, dst, null);
		}
	}

	private void drawCacheBackgroud(Canvas canvas, int dstStartX, int dstStartY, float currentDocumentWidth) {
		if (mCacheBackGroundBitmap != null) {
			canvas.save();
			Rect src = new Rect();
			src.top = 0;
			src.left = 0;
			src.bottom = mCacheBackGroundBitmap.getHeight();
			src.right = mCacheBackGroundBitmap.getWidth();

			Rect dst = new Rect();
			// The cached bitmap is drawn at its own size and shifted by how far the view scrolled
			// since it was captured. For example, captured at mLeft 100 and now at 140, it is
			// drawn 40 px to the left.
			dst.left += -(mLeft - mCacheBackGroundDisLeft);
			dst.right = dst.left + src.right;
			dst.top += -(mTop - mCacheBackGroundDisTop);
			dst.bottom = dst.top + src.bottom;
			canvas.drawBitmap(mCacheBackGroundBitmap, src, dst, null);
			canvas.restore();
		}
	}

	private void drawImage(Canvas canvas, int dstStartX, int dstStartY, float currentDocumentWidth,
			boolean isdownload, int index) {
		if (mPageState == 0) {
			for (int i = 0; i < sImageInfoList.size(); i++) {
				// Only images on this page whose under-text flag matches isdownload are drawn in
				// this pass.
				if (sImageInfoList.get(i).mImagePage != index
						|| isdownload != (sImageInfoList.get(i).mImageIsUnderText)) {
					continue;
				}

				Bitmap map = mLru.get(sImageInfoList.get(i).mImageKey);
				// On a cache miss the listener is asked to load the image, and the cache is read
				// again.
				if (map == null) {
					mBitmapListener.setBitmap(sImageInfoList.get(i).mImageKey);
					map = mLru.get(sImageInfoList.get(i).mImageKey);
				}

				Rect dst = translateImageRect(currentDocumentWidth, new Rect(sImageInfoList.get(i).mImageRect.left,
						sImageInfoList.get(i).mImageRect.top, sImageInfoList.get(i).mImageRect.right,
						sImageInfoList.get(i).mImageRect.bottom));

				// The key is recorded even when the bitmap is still missing.
				mImageKeyList.add(sImageInfoList.get(i).mImageKey);

				if (map != null) {
					canvas.save();
					Rect src = new Rect();
					src.top = 0;
					src.left = 0;
					src.bottom = map.getHeight();
					src.right = map.getWidth();

					Rect d = new Rect();
					d.left = dst.left + dstStartX;
					d.right = dst.right + dstStartX;
					d.top = dst.top + dstStartY;
					d.bottom = dst.bottom + dstStartY;

					canvas.drawBitmap(map, src, d, null);
					canvas.restore();

				} else {
					Log.e("bitmap", "为空,图片不存在");
				}

				// Selected images get a frame padded by 10 px. Mode 1 uses mPaint, modes 2 and 3
				// use mPaint1, and mode 3 also gets filled corner circles.
				if (mHasSelectInfo.containsKey(sImageInfoList.get(i).mImageKey)) {
					Rect rect = new Rect();
					rect.left = dst.left + dstStartX - 10;
					rect.right = dst.right + dstStartX + 10;
					rect.top = dst.top + dstStartY - 10;
					rect.bottom = dst.bottom + dstStartY + 10;

					if (mHasSelectInfo.get(sImageInfoList.get(i).mImageKey).mMode == 3) {
						mPaint1.setStyle(Paint.Style.FILL);
						canvas.drawCircle(rect.left, rect.top, mInfoCircleR, mPaint1);
						canvas.drawCircle(rect.right, rect.top, mInfoCircleR, mPaint1);
						canvas.drawCircle(rect.left, rect.bottom, mInfoCircleR, mPaint1);
						canvas.drawCircle(rect.right, rect.bottom, mInfoCircleR, mPaint1);
					}

					if (mHasSelectInfo.get(sImageInfoList.get(i).mImageKey).mMode == 1) {
						mPaint.setStyle(Paint.Style.STROKE);
						canvas.drawRect(rect, mPaint);
					} else if (mHasSelectInfo.get(sImageInfoList.get(i).mImageKey).mMode == 2) {
						mPaint1.setStyle(Paint.Style.STROKE);
						canvas.drawRect(rect, mPaint1);
					} else if (mHasSelectInfo.get(sImageInfoList.get(i).mImageKey).mMode == 3) {
						mPaint1.setStyle(Paint.Style.STROKE);
						canvas.drawRect(rect, mPaint1);
					}
					// The same padded rectangle is stored in the SelectInfo in view coordinates
					// derived from mLeft and mTop.
					Rect r = translateImageRect(currentDocumentWidth, sImageInfoList.get(i).mImageRect);
					int startx = mWidth / 2 - mLeft;
					int starty = mHeight / 2 - mTop;

					int left = r.left + startx;
					int top = r.top + starty;
					int right = r.width() + left;
					int bottom = r.height() + top;
					if (mPageState == 1) {
						top += getCurrentMarginY();
						bottom += getCurrentMarginY();
					}
					Rect rct = new Rect(left - 10, top - 10, right + 10, bottom + 10);
					mHasSelectInfo.get(sImageInfoList.get(i).mImageKey).mRect = rct;
				}

			}
		} else {
			for (int i = 0; i < sImageInfoList.size(); i++) {
				int starty = mTop - mHeight / 2;
				int pos = 0;
				int pageCount = 0;
				int rgn = 0;
				// walk the pages shown on screen starting at the current one
				do {
					if (mCurrentPageIndex + pageCount < mPageSizes.length) {
						rgn = (int) (getCurrentMarginY() - starty + pos) + getCurrentPageHeight(mCurrentPageIndex + pageCount);
					} else {
						break;
					}
					if (sImageInfoList.get(i).mImagePage != (mCurrentPageIndex + pageCount)
							|| isdownload != (sImageInfoList.get(i).mImageIsUnderText)) {
						// pos advances by the height left in mPDFBackgroundArea by the last
						// drawPDFBackground call, so that call must run earlier in the same frame.
						pos += mPDFBackgroundArea.height() + getCurrentMarginY();
						pageCount++;
						continue;
					}

					Bitmap map = mLru.get(sImageInfoList.get(i).mImageKey);
					if (map == null) {
						mBitmapListener.setBitmap(sImageInfoList.get(i).mImageKey);
						map = mLru.get(sImageInfoList.get(i).mImageKey);
					}

					Rect dst = translateImageRect(currentDocumentWidth, new Rect(sImageInfoList.get(i).mImageRect.left,
							sImageInfoList.get(i).mImageRect.top, sImageInfoList.get(i).mImageRect.right,
							sImageInfoList.get(i).mImageRect.bottom));
					mImageKeyList.add(sImageInfoList.get(i).mImageKey);
					if (map != null) {
						canvas.save();
						Rect src = new Rect();
						src.top = 0;
						src.left = 0;
						src.bottom = map.getHeight();
						src.right = map.getWidth();

						Rect d = new Rect();
						d.left = dst.left + dstStartX;
						d.right = dst.right + dstStartX;
						d.top = dst.top + dstStartY + pos;
						d.bottom = dst.bottom + dstStartY + pos;
						d.top += getCurrentMarginY();
						d.bottom += getCurrentMarginY();
						canvas.drawBitmap(map, src, d, null);
						canvas.restore();
					} else {
						Log.e("bitmap", "为空,图片不存在");
					}

					if (mHasSelectInfo.containsKey(sImageInfoList.get(i).mImageKey)) {
						Rect rect = new Rect();
						rect.left = dst.left + dstStartX - 10;
						rect.right = dst.right + dstStartX + 10;
						rect.top = dst.top + dstStartY - 10 + pos + (int) getCurrentMarginY();
						rect.bottom = dst.bottom + dstStartY + 10 + pos + (int) getCurrentMarginY();

						// In continuous mode the corner handles appear only while mTouchScale is
						// 1.
						if (mHasSelectInfo.get(sImageInfoList.get(i).mImageKey).mMode == 3) {
							if (mTouchScale == 1) {
								mPaint1.setStyle(Paint.Style.FILL);
								canvas.drawCircle(rect.left, rect.top, mInfoCircleR, mPaint1);
								canvas.drawCircle(rect.right, rect.top, mInfoCircleR, mPaint1);
								canvas.drawCircle(rect.left, rect.bottom, mInfoCircleR, mPaint1);
								canvas.drawCircle(rect.right, rect.bottom, mInfoCircleR, mPaint1);
							}
						}

						if (mHasSelectInfo.get(sImageInfoList.get(i).mImageKey).mMode == 1) {
							mPaint.setStyle(Paint.Style.STROKE);
							canvas.drawRect(rect, mPaint);
						} else if (mHasSelectInfo.get(sImageInfoList.get(i).mImageKey).mMode == 2) {
							mPaint1.setStyle(Paint.Style.STROKE);
							canvas.drawRect(rect, mPaint1);
						} else if (mHasSelectInfo.get(sImageInfoList.get(i).mImageKey).mMode == 3) {
							mPaint1.setStyle(Paint.Style.STROKE);
							canvas.drawRect(rect, mPaint1);
						}
						Rect r = translateImageRect(currentDocumentWidth, sImageInfoList.get(i).mImageRect);
						int startx = mWidth / 2 - mLeft;
						int offsety = mHeight / 2 - mTop;

						int left = r.left + startx;
						int top = r.top + offsety;
						int right = r.width() + left;
						int bottom = r.height() + top;
						if (mPageState == 1) {
							top = (int) (top + getCurrentMarginY());
							bottom = (int) (bottom + getCurrentMarginY());
						}
						Rect rct = new Rect(left - 10, top - 10, right + 10, bottom + 10);
						mHasSelectInfo.get(sImageInfoList.get(i).mImageKey).mRect = rct;
					}
					pos += mPDFBackgroundArea.height() + getCurrentMarginY();
					pageCount++;
				} while (rgn + getCurrentMarginY() < mHeight);
			}
		}
	}

	private Rect mPDFBackgroundArea = new Rect();
	private Paint mPDFBackgroundPaint = null;

	private void drawPDFBackground(Canvas canvas) {
		float marginX = getCurrentMarginX();
		float marginY = getCurrentMarginY();
		int pageWidth = getCurrentPageWidth(mCurrentPageIndex);
		int pageHeight = getCurrentPageHeight(mCurrentPageIndex);
		int currentScreenWidth = getWidth();
		int currentScreenHeight = getHeight();
		int startx = mLeft - currentScreenWidth / 2;
		// In continuous mode the single-page rectangle is skipped; the loop below sets one per
		// page.
		if (mPageState != 1) {
			int starty = mTop - currentScreenHeight / 2;
			// While a scale gesture is in progress, or during the first 500 ms of a scroll, the
			// background is left unclipped so it follows the moving page. Otherwise it is clamped
			// to the screen.
			if (!mScaleFlag && mScale != 0 || (mScroller != null && mScroller.timePassed() < 500)) {
				int left = (int) (marginX - startx);
				int top = 0 - starty;
				int right = pageWidth + left;
				int bottom = (int) (pageHeight + top + marginY);
				mPDFBackgroundArea.set(left, top, right, bottom);
			} else {
				int left = Math.max((int) (marginX - startx), 0);
				int top = Math.max((int) (marginY - starty), 0);
				int right = Math.min(pageWidth + left, currentScreenWidth);
				int bottom = Math.min(pageHeight + top, currentScreenHeight);
				mPDFBackgroundArea.set(left, top, right, bottom);
			}
		}
		if (mPageState == 0) {
			canvas.drawRect(mPDFBackgroundArea, mPDFBackgroundPaint);
		} else {
			int starty = mTop - currentScreenHeight / 2;
			int bottom = 0;
			int pos = 0;
			// draw one background per page until the screen bottom or the last page
			for (int pageCount = 0; bottom + getCurrentMarginY() < mHeight
					&& mCurrentPageIndex + pageCount < mPageSizes.length; pageCount++) {
				int left = (int) (marginX - startx);
				int top = (int) (marginY - starty + pos);
				int right = left + getCurrentPageWidth(mCurrentPageIndex + pageCount);
				bottom = top + getCurrentPageHeight(mCurrentPageIndex + pageCount);
				mPDFBackgroundArea.set(left, top, right, bottom);
				pos += mPDFBackgroundArea.height() + getCurrentMarginY();
				canvas.drawRect(mPDFBackgroundArea, mPDFBackgroundPaint);
			}

		}
	}

	private int mLastPaintBeanWidth = -1;
	private int mLastPaintBeanColor = 1;

	private boolean drawPages(Canvas canvas) {
		Bitmap pageBitmap;
		boolean isBitmapComplete = true;
		Rect src = new Rect();
		Rect dst = new Rect();
		int dstStartX = 0;
		int dstStartY = 0;
		boolean needMore = false;
		LinkedList<PdfPage> visibleTiles = new LinkedList<PdfPage>();

		float renderAheadK = mPagesManager.getRenderAhead();

		if (mPagesManager != null && mPageSizes != null && mCurrentPageIndex >= 0
				&& mCurrentPageIndex < mPageSizes.length) {

			int startx = mLeft - mWidth / 2;
			int starty = mTop - mHeight / 2;
			float currentMarginX = getCurrentMarginX();
			float currentMarginY = getCurrentMarginY();

			int[] tileSize = new int[2];
			int pageWidth = getCurrentPageWidth(mCurrentPageIndex);
			int pageHeight = getCurrentPageHeight(mCurrentPageIndex);

			dstStartX = (int) currentMarginX - startx;
			dstStartY = (int) currentMarginY - starty;
			getGoodTileSizes(tileSize, pageWidth, pageHeight);
			// getGoodTileSizes is overridden here with the whole page size, so each loop below
			// runs once and a single tile covers the page. For example, pageWidth 800 gives (800 +
			// 799) / 800 = 1.
			tileSize[0] = pageWidth;
			tileSize[1] = pageHeight;
			// draw PDF page
			Log.d("PagesView", "pageWidth:" + pageWidth + "  pageHeight:" + pageHeight);
			for (int i = 0; i < (tileSize[0] + pageWidth - 1) / tileSize[0]; i++) {
				for (int j = 0; j < (tileSize[1] + pageHeight - 1) / tileSize[1]; j++) {
					dst.left = tileSize[0] * i + dstStartX;
					dst.top = tileSize[1] * j + dstStartY;
					dst.right = dst.left + tileSize[0];
					dst.bottom = dst.top + tileSize[1];
					// Tiles inside the render-ahead band (mHeight * renderAheadK, for example 800
					// * 1.5 = 1200) are still listed in visibleTiles, but only tiles that
					// intersect the screen are fetched and drawn.
					if (!dst.intersects(0, 0, mWidth, (int) (mHeight * renderAheadK))) {
						continue;
					}
					// The tile zoom is mZoomLevel * mScaling0, which matches the clamped scale
					// that configPageSize restored.
					PdfPage page = new PdfPage(mCurrentPageIndex, (int) (mZoomLevel * mScaling0), tileSize[0] * i,
							tileSize[1] * j, mRotation, tileSize[0], tileSize[1]);
					if (dst.intersects(0, 0, mWidth, mHeight)) {
						pageBitmap = mPagesManager.getPageBitmap(page);
						if (pageBitmap != null) {
							src.left = 0;
							src.top = 0;
							src.right = pageBitmap.getWidth();
							src.bottom = pageBitmap.getHeight();
							// clip the tile to the page bounds
							if (dst.right > dstStartX + pageWidth) {
								// The source is cut in the same ratio as the destination. For
								// example, a 1000 px bitmap in a 600 px wide dst with 450 px
								// inside the page gives src.right = 750.
								src.right = (int) ((float) pageBitmap.getWidth() * (dstStartX + pageWidth - dst.left)
										/ (dst.right - dst.left));
								dst.right = dstStartX + pageWidth;
							}
							if (dst.bottom > dstStartY + pageHeight) {
								src.bottom = (int) ((float) pageBitmap.getHeight() * (dstStartY + pageHeight - dst.top)
										/ (dst.bottom - dst.top));
								dst.bottom = dstStartY + pageHeight;
							}

							drawBitmap(canvas, pageBitmap, src, dst);

						} else {
							isBitmapComplete = false;
							needMore = true;
						}
					}

					visibleTiles.add(page);
				}
			}

			// Once every on-screen tile had a bitmap, the placeholder background is dropped. If
			// the cached background was being shown, one more redraw paints without it.
			if (!needMore) {
				mIsRenderingComplete = true;
				setBackgroundDrawable(null);
				if (isDrawCacheBackGround) {
					isDrawCacheBackGround = false;
					invalidate();
				}

			}
			mPagesManager.setVisibleTiles(visibleTiles);
		}

		// Search highlights are drawn only when no tile was missing.
		if (isBitmapComplete) {
			drawSearchResult(canvas, dstStartX, dstStartY);
		}

		return isBitmapComplete;
	}

}

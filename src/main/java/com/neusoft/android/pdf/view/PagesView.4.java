package com.neusoft.android.pdf.view;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Scroller;

import com.itextpdf.text.DocumentException;
import com.itextpdf.text.Image;
import com.itextpdf.text.pdf.PdfContentByte;
import com.itextpdf.text.pdf.PdfStamper;
import com.neusoft.android.pdf.data.FindResult;
import com.neusoft.android.pdf.data.ImageInfo;
import com.neusoft.android.pdf.data.MarkInfo;
import com.neusoft.android.pdf.data.SelectInfo;
import com.neusoft.android.pdf.utils.PagesManager;
import com.neusoft.android.sign.paintutil.PaintUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PagesView extends View implements IPagesView, OnImageRenderedListener{

	int MIN_ZOOM = 500;
	
	int mPageState = 0;

	int mBmpTop = 0;
	/**
	 * Static, so selections are shared by every PagesView.
	 */
	static HashMap<String, SelectInfo> mHasSelectInfo;

	private int mMaxZoom = 2500;

	Activity	mActivity = null;
	private PagesManager	mPagesManager = null;
	int	mWidth = 0;
	int	mHeight = 0;
	int	mLeft = 0;//xoffset
	int mTop = 0;//yoffset
	int	mZoomLevel = 1000;
	private int	mRotation = 0;
	private float mScaling0 = 1;
	int	mCurrentPageIndex = 0;
	private boolean	mIsRenderingComplete = false;
	private int	mPagesMode = 0;
	Scroller	mScroller = null;
	private float	mDownX = 0;	
	private float	mDownY = 0;	
	private float	mMaxExcursionY = 0; 
	
	/**
	 * Per-page size at 100% zoom: index 0 is width, 1 is height.
	 */
	int[][]	mPageSizes;
	private int mScale = 0;

	int mCenterX = mHeight / 2;
	int mCenterY = mHeight / 2;
	float mScale3;
	int mDoubleTabState ;

	private boolean isLoadingImage = false;
	private static ArrayList<ImageInfo> sImageInfoList;
	private static Rect r1 = new Rect();
	private int mCurrentSearchPage;
	private String mCurrentKeyWord;
	private List<FindResult> mTempResultList;
	private int mPaintWidth;


	private Rect mTouchDownRect;
	 
	boolean mTouch;
	int mKeyIndex;
	int mPathLength;
	int mPathHeight;
	 
	String mTouchkey;
	float scaleX;
	float scaleY;
	ArrayList<String> mSelectMarkKey;
	ArrayList<SelectInfo> mSelectInfoList;
	int mInfoRectSpe;
	ImageInfo mEditImageInfo;
	boolean mIsOpenImageEdit;
 



	final void isInRect(MotionEvent event) {

		if (mPageState == 0) {
			for (int i = 0; i < PaintUtil.mPathInfoList.size(); i++) {
				// Path bounds are divided by 1000 twice: mZoomLevel * 0.001 is the zoom factor
				// (1000 is 100%), the extra /1000 converts stored units, then the view offset is
				// applied. Example: mMinX 500000, zoom 2000, mLeft 800, mWidth 1080 gives 1000 -
				// 800 + 540 = 740.
				int l = (int) (PaintUtil.mPathInfoList.get(i).mMinX * mZoomLevel * 0.001F / 1000 - mLeft + mWidth / 2);
				int t = (int) (PaintUtil.mPathInfoList.get(i).mMinY * mZoomLevel * 0.001F / 1000 - mTop + mHeight / 2);

				int r = (int) (PaintUtil.mPathInfoList.get(i).mMaxX * mZoomLevel * 0.001F / 1000 - mLeft + mWidth / 2);
				int b = (int) (PaintUtil.mPathInfoList.get(i).mMaxY * mZoomLevel * 0.001F / 1000 - mTop + mHeight / 2);

				// The margin is whatever mInfoRectSpe was left at by the last hit, so one hit
				// changes the margin for the paths tested after it.
				Rect rect = new Rect(l - mInfoRectSpe, t - mInfoRectSpe, r + mInfoRectSpe, b + mInfoRectSpe);

				if (mCurrentPageIndex == PaintUtil.mPathInfoList.get(i).mPathPage) {
					if(rect.contains((int) event.getX(), (int) event.getY())){	
						if(PaintUtil.mPathInfoList.get(i).mPathWidth.get(0).size() > 3){
							mInfoRectSpe = (int) (10 + PaintUtil.mPathInfoList.get(i).mPathWidth.get(0).get(1) / mZoomLevel *10);
						}else {
							mInfoRectSpe = 10;
						}
						mSelectMarkKey.add(PaintUtil.mPathInfoList.get(i).mPathKey);

						mTouch = true;
					}
				}
			}
		}

		// This method only ever sets mTouch to true, so a true value from an earlier event also
		// skips the clearing.
		if (!mTouch) {
			clearInfoRect();
		}

		getEditImage(event.getX(), event.getY());

		// A hit on a path wins over the image found by getEditImage.
		if(mTouch){
			mEditImageInfo = null;
		}

	}

	private boolean isInRect1(MotionEvent event) {

		// mTouchkey must already be a key in mHasSelectInfo, because its entry is read before any
		// check.
		if(mHasSelectInfo.get(mTouchkey).mMode == 2
				|| mHasSelectInfo.get(mTouchkey).mMode == 3){
			mTouch = false;
		}

		for (int i = 0; i < PaintUtil.mPathInfoList.size(); i++) {
			if(mHasSelectInfo.containsKey(PaintUtil.mPathInfoList.get(i).mPathKey)){
				int l = (int) (PaintUtil.mPathInfoList.get(i).mMinX * mZoomLevel * 0.001F / 1000 - mLeft + mWidth / 2);
				int t = (int) (PaintUtil.mPathInfoList.get(i).mMinY * mZoomLevel * 0.001F / 1000 - mTop + mHeight / 2);

				int r = (int) (PaintUtil.mPathInfoList.get(i).mMaxX * mZoomLevel * 0.001F / 1000 - mLeft + mWidth / 2);
				int b = (int) (PaintUtil.mPathInfoList.get(i).mMaxY * mZoomLevel * 0.001F / 1000 - mTop + mHeight / 2);
				Rect rect = new Rect(l - mInfoRectSpe, t - mInfoRectSpe, r + mInfoRectSpe, b + mInfoRectSpe);

				if (mCurrentPageIndex == PaintUtil.mPathInfoList.get(i).mPathPage) {
					if(rect.contains((int) event.getX(), (int) event.getY())){	

						if(PaintUtil.mPathInfoList.get(i).mPathWidth.get(0).size() > 3){
							mInfoRectSpe = (int) (10 + PaintUtil.mPathInfoList.get(i).mPathWidth.get(0).get(1) / mZoomLevel * 10);
						}else {
							mInfoRectSpe = 10;
						}

						mTouchDownRect = new Rect(l - mInfoRectSpe, t - mInfoRectSpe, r + mInfoRectSpe, b + mInfoRectSpe);

						// Stores the hit rectangle on the entry of the previously touched key
						// before mTouchkey moves to the new path; swapping these two lines would
						// write it to the new entry instead.
						mHasSelectInfo.get(mTouchkey).mRect = mTouchDownRect;

						mTouchkey = PaintUtil.mPathInfoList.get(i).mPathKey;

						mKeyIndex = i;

						mPathLength = (int) ((r - l) / PaintUtil.mPathInfoList.get(i).mScaleX);

						mPathHeight = (int) ((b - t) / PaintUtil.mPathInfoList.get(i).mScaleY);

						scaleX = PaintUtil.mPathInfoList.get(i).mScaleX;

						scaleY = PaintUtil.mPathInfoList.get(i).mScaleY;

						mTouch = true;
						return true;
					}
				}
			}
		}

		return false;
	}

	// Keeps both scale factors between 0.5 and 2.
	final void judgeScale() {
		if (scaleX >= 2f) {
			scaleX = 2f;
		} else if (scaleX <= 0.5) {
			scaleX = 0.5f;
		}
		if (scaleY >= 2f) {
			scaleY = 2f;
		} else if (scaleY <= 0.5) {
			scaleY = 0.5f;
		}
	}

	final float[] moveCoords(Rect cur, int dx, int dy)
	{
		// Page bounds in screen pixels: the page origin sits at the view centre minus the scroll
		// offsets. The rect moves by minus dx and minus dy.
		final int curTop = mHeight / 2 - mTop;
		final int curLeft = mWidth / 2 - mLeft;
		final int curRight = curLeft + getCurrentPageWidth(mCurrentPageIndex);
		final int curBottom = curTop + getCurrentPageHeight(mCurrentPageIndex);
		Rect canvasRect = new Rect(curLeft, curTop, curRight, curBottom);

		float[] move = new float[2];
		move[0] = dx;
		move[1] = dy;

		if (canvasRect.contains(cur.left, cur.top, cur.right, cur.bottom)) {
			// If still in canvas - don't allow negative coordinates 禁止将它移到画布以外
			if (!canvasRect.contains(cur.left - dx, cur.top - dy,cur.right - dx, cur.bottom - dy)) {
				if (cur.left - dx < curLeft) {
					// Clamps so the edge lands exactly on the page edge; with cur.left 110,
					// curLeft 100 and dx 30 the move becomes 10.
					move[0] = cur.left - curLeft;
				} else if (cur.right - dx > curRight) {
					move[0] = cur.right - curRight;
				}

				// Same test as cur.top - dy < curTop, written the other way round.
				if (cur.top - curTop < dy) {
					move[1] = cur.top - curTop;
				} else if (cur.bottom - dy > curBottom) {
					move[1] = cur.bottom - curBottom;
				}
			}
		} else {
			// If outside canvas - don't allow moving further outside.
			if ((cur.left < curLeft && dx > 0) || (cur.right > curRight && dx < 0)) {
				move[0] = 0;
			}

			if ((cur.top < curTop && dy > 0)|| (cur.bottom > curBottom && dy < 0)) {
				move[1] = 0;
			}
		}
		return move;
	}


	private void keepImageInside()
	{
		float l1 = getCurrentMarginX();
		float t1 = getCurrentMarginY();
		int l0 = mLeft - mWidth / 2;
		int t0 = mTop - mHeight / 2;
		int l = adjustPosition(l0, mWidth, (int)l1, getCurrentPageWidth(mCurrentPageIndex));
		int t = adjustPosition(t0, mHeight, (int)t1, getCurrentPageHeight(mCurrentPageIndex));
		mLeft += (l - l0);
		if(mPageState != 1){
			mTop += (t - t0);
		}
	}

	private boolean lockHandleEvent()
	{
		// Input is ignored while mPagesMode is still 0, while bit 0x80 is set, and while an image
		// loads.
		return mPagesMode == 0   || 128 == (mPagesMode & 0x80) || isLoadingImage;
	}

	private boolean unlocksVerticalLock(MotionEvent event)
	{
		float x = Math.abs(event.getX() - mDownX);
		float y = Math.abs(event.getY() - mDownY);

		// A horizontal swipe unlocks only if its vertical drift is at most a quarter of the
		// horizontal, the largest vertical excursion stays under 80% of it, and it covers more
		// than a fifth of the smaller view side, e.g. 216 px on a 1080 px wide view.
		if(y>0.25*x) {
			return false;
		}

		if(mMaxExcursionY> 0.8*x) {
			return false;
		}

		if(x>mWidth/5 || x>mHeight/5) {
			return true;
		}
		return false;
	}


	private void moveImage(final String key, float x, float y) {

		String temp = "";

		if (mIsOpenImageEdit && key != null && !temp.equals(key)&& !key.equals(temp)) {
			for (int i = 0; i < sImageInfoList.size(); i++) {
				if (sImageInfoList.get(i).mImageKey.equals(key)) {
					final float l = sImageInfoList.get(i).mImageRect.left;
					final float t = sImageInfoList.get(i).mImageRect.top;

					sImageInfoList.get(i).mImageRect.left += (int) translatePosition(1f, x);
					sImageInfoList.get(i).mImageRect.top += (int) translatePosition(1f, y);
					// Right and bottom move by the same delta as left and top, so the image keeps
					// its size.
					sImageInfoList.get(i).mImageRect.right += (int) (sImageInfoList.get(i).mImageRect.left - l);
					sImageInfoList.get(i).mImageRect.bottom += (int) (sImageInfoList.get(i).mImageRect.top - t);

					invalidate();

				}
			}
		}
	}
	
	private float translatePosition(float currentPageViewPixel, float x2) {
		return (x2 * currentPageViewPixel);
	}

	private Rect translateImageRect(float currentPageViewPixel, Rect r) {
		float l = r.left;
		float t = r.top;
		float rr = r.right;
		float b = r.bottom;
		// Each edge is rounded up, so the scaled rect can grow by one pixel; 10.2 becomes 11.
		int left = (int) Math.ceil(l * currentPageViewPixel);
		int top = (int) Math.ceil(t * currentPageViewPixel);
		int right = (int) Math.ceil(rr * currentPageViewPixel);
		int bottom = (int) Math.ceil(b * currentPageViewPixel);
		return new Rect(left, top, right, bottom);
	}

	private void putMarkImage() {
		int topHite1 = mTop - mHeight / 2;

		int pageTop = (int) (0 + getCurrentMarginY() - topHite1);

		int height = pageTop + getCurrentPageHeight(mCurrentPageIndex);

		// Temporary marks use keys "mark_info_temp" plus the page number; the current page's one
		// is removed and following pages get theirs while they still fit in the view.
		deleteImage("mark_info_temp" + getCurrentPageNum());

		for (int i = 0; height + getCurrentMarginY() < mHeight; i++) {
			if (mCurrentPageIndex + i + 1 >= mPageSizes.length) {
				break;
			}

			MarkInfo markInfo = getCurrentMarkInfo(mCurrentPageIndex + i + 1);

			if (markInfo != null) {
				// Mark positions were stored at markInfo.mZoomLevel; scaling by 1000 / zoom gives
				// 100% units, e.g. left 300 at zoom 1500 becomes 200. Positions round up, sizes
				// round down.
				putImage("mark_info_temp" + (getCurrentPageNum() + i + 1), markInfo.mMark, getCurrentPageNum() + i + 1,
						(int) Math.ceil(markInfo.mPosition.left * 1000f / markInfo.mZoomLevel),
						(int) Math.ceil(markInfo.mPosition.top * 1000f / markInfo.mZoomLevel), 
						(int) Math.floor(markInfo.mMark.getWidth() * 1000f / markInfo.mZoomLevel),
						(int) Math.floor(markInfo.mMark.getHeight() * 1000f / markInfo.mZoomLevel), false, "", "", false);

			}

			height = pageTop + getCurrentPageHeight(mCurrentPageIndex + i);

			getCurrentMarginY();
		}
	}

	private static boolean rectsintersect(int xmin1, int ymin1, int xmax1, int ymax1, int xmin2, int ymin2, int xmax2, int ymax2) {
		// r1 is one shared static scratch Rect, so calls must not overlap across threads.
		r1.set(xmin1,ymin1,xmax1,ymax1);
		return r1.intersects(xmin2,ymin2,xmax2,ymax2);
	}
	
	private void saveImage(int page, PdfStamper stamper, boolean under) throws DocumentException, IOException {
		int mark_temp_w = mPageSizes[page][0];
		int mark_temp_h = mPageSizes[page][1];

		// Bitmap at the page's 100% size; drawImage gets scale 1 and no offset.
		Bitmap bitmap = Bitmap.createBitmap(mark_temp_w, mark_temp_h, Bitmap.Config.ARGB_4444);

		Canvas c = new Canvas(bitmap);

		c.save();

		drawImage(c, 0, 0, 1f, under, page);

		c.restore();

		ByteArrayOutputStream bos = new ByteArrayOutputStream();

		// PNG is lossless, so the quality argument is ignored.
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, bos);

		byte[ ] bytes = bos.toByteArray();

		Image img = Image.getInstance(bytes);

		img.setAbsolutePosition(0, 0);

		// iText pages are 1-based, hence page + 1; under picks the layer beneath the page content.
		PdfContentByte content = under ? stamper.getUnderContent(page + 1) : stamper.getOverContent(page + 1);

		content.addImage(img);

		bos.close();
		bitmap.recycle();
	}
	final float[] scaleCoords(Rect cur, int dx, int dy, int resizeMode)
	{
		final int curTop = mHeight / 2 - mTop;
		final int curLeft = mWidth / 2 - mLeft;
		final int curRight = curLeft + getCurrentPageWidth(mCurrentPageIndex);
		final int curBottom = curTop + getCurrentPageHeight(mCurrentPageIndex);
		Rect canvasRect = new Rect(curLeft, curTop, curRight, curBottom);

		float[] move = new float[2];
		move[0] = dx;
		move[1] = dy;
		Rect newBounds = new Rect(cur.left - dx, cur.top - dy,cur.right - dx, cur.bottom - dy);

		// Mode 1 drags the right-bottom corner, 2 the right-top, 3 the left-bottom, 4 the
		// left-top; any other value moves the whole rectangle.
		switch (resizeMode) {
		case 1:
			newBounds = new Rect(cur.left , cur.top, cur.right - dx, cur.bottom - dy );
			break;
		case 2:
			newBounds = new Rect(cur.left , cur.top - dy, cur.right - dx, cur.bottom);
			break;
		case 3:
			newBounds = new Rect(cur.left - dx , cur.top, cur.right, cur.bottom - dy);
			break;
		case 4:
			newBounds = new Rect(cur.left - dx , cur.top - dy, cur.right , cur.bottom );
			break;
		}

		if (canvasRect.contains(cur.left, cur.top, cur.right, cur.bottom)) {
			// If still in canvas - don't allow negative coordinates 禁止将它移到画布以外
			if (!canvasRect.contains(newBounds)) {
				if (cur.right - dx > curRight) {
					move[0] = cur.right - curRight;
				}else if ((cur.left - dx) < curLeft) {
					move[0] = cur.left - curLeft;
				}

				if (cur.bottom - dy > curBottom) {
					move[1] = cur.bottom - curBottom;
				}
				else if ((cur.top - dy) < curTop) {
					move[1] = cur.top - curTop;
				}
			}
		} else {
			// If outside canvas - don't allow moving further outside.
			if (cur.right - dx < curLeft) {
				move[0] = cur.right - curLeft;
			} else if ((cur.left - dx) > curRight) {
				move[0] = cur.left - curRight;
			}
			if (cur.bottom - dy < curTop) {
				move[1] = cur.bottom - curTop;
			}else if ((cur.top - dy) > curBottom) {
				move[1] = cur.top - curBottom;
			}
		}

		return move;
	}
	
	private synchronized void scrollToPage(int	index, int l, int t) {
		
		if(lockHandleEvent()) {
			return;
		}
		
		// In page state 1 pages are stacked vertically, so mBmpTop becomes half the view height
		// plus the heights and margins of all pages above index. The current page index is not
		// changed in that state.
		if (mPageState == 1) {
			
	        mBmpTop = t;
	        
	        float bitmapOffsetY = 0;
	        
	        for (int i = 0; i < index; i ++) {
	        
	            getCurrentPageNum();
	        
	            bitmapOffsetY += (getCurrentPageHeight(i) + getCurrentMarginY());
	        
	        }
	        
	        mBmpTop = (int)(mHeight/2 + bitmapOffsetY);
	        
	        
	    }
		mLeft = l;
		mTop = t;
				
		if(mPageState != 1){
		 mCurrentPageIndex = index;
		}
		
		// Setting mode 1 lifts the mode-0 lock in lockHandleEvent.
		mPagesMode = 1;

		markSearchResult(index);
			
		getFocus();

		clearInfoRect();

		invalidate();
	}
	
	@Override
	public void changeScale(int scale) {

		mScale = scale;

		// Zoom is in thousandths, 1000 being 100%, clamped to MIN_ZOOM..mMaxZoom (500..2500 as
		// initialised).
		if (mScale > mMaxZoom) {
			mScale = mMaxZoom;
		}
		if (mScale < MIN_ZOOM) {
			mScale = MIN_ZOOM;
		}

		if (mScale > 0 && mZoomLevel * mScaling0 > 0) {
			mIsRenderingComplete = false;
			clearInfoRect();
			invalidate();
		}
	}
	
	private void markSearchResult(int pageIndex) {

		if (mCurrentKeyWord != null && mCurrentSearchPage != pageIndex) { // 跳转没有改变页面时不会去搜索，所以不用控制

			mTempResultList = mPagesManager.search(mCurrentKeyWord, pageIndex);

		}
	}

	/**
	 * mScroller must be set before this is called.
	 */
	final void startScroller(int startX, int startY, int dx, int dy, int duration) {

		mScroller.startScroll(startX, startY, dx, dy, duration);
		clearInfoRect();
		invalidate();
	}

	private void transZoom() {
		if (mWidth >= mHeight) {
			if (getPageHeightScale(getCurrentPageNum()) < mHeight) {
				adjustHeight2();
			}
		} else if (mWidth < mHeight
				&& getPageWidthScale(getCurrentPageNum()) < mWidth) {
			adjustWidth2();
		}
	}

	@Override
	public void adjustHeight() {
		int index = mCurrentPageIndex;

		if (index < 0) {
			index = 0;
		}

		if (mPageSizes == null || mPageSizes.length <= index) {
			return;
		}

		// If the page fits even at the maximum zoom, or overflows even at the minimum, jump
		// straight to that limit instead of animating.
		if ((mPageSizes[index][1] * mMaxZoom) / 1000 <= mHeight) {
			zoomToAbsoluteScale(mMaxZoom);
			return;
		} else if ((mPageSizes[index][1] * MIN_ZOOM) / 1000 >= mHeight) {
			zoomToAbsoluteScale(MIN_ZOOM);
			return;
		} else {
			getCurrentPageHeight(index);
		}

		mDoubleTabState = 3;
		// Zoom that makes the page exactly as tall as the view, rounded up; a 1200 px page in a
		// 1920 px view gives 1600.
		float zoom = (int) Math
				.ceil(((float) (mHeight) / mPageSizes[index][1]) * 1000);
		
		// Odd rotations swap the page's width and height.
		final float newPageWidth = mPageSizes[index][(mRotation % 2 == 0) ? 0
				: 1] * mScaling0 * (0.001f * zoom);
		float xoff = (mWidth >= mHeight) ? newPageWidth / 2 : mWidth / 2;
		
		final float	 yoff = mHeight / 2;
		
		float newXMovement = (mLeft - xoff) * 1000 / (mZoomLevel - zoom);
		float newYMovement = (mTop - yoff) * 1000 / (mZoomLevel - zoom);

		int[] screenCoords = convertToScreenCoords(new int[] {
				(int) newXMovement, (int) newYMovement });

		mCenterX = screenCoords[0];
		mCenterY = screenCoords[1];

		mScroller = new Scroller(mActivity);

		float interval = (zoom - mZoomLevel) * 1;

		// The scroller's x value carries the zoom level, animated from the current one to the
		// target over 500 ms; mScale3 keeps the target.
		startScroller(mZoomLevel, 0, (int) interval, 0,
				500);
		mScale3 = zoom;

		clearInfoRect();

		invalidate();

		setPaintBeanWidth(mPaintWidth);
	}
	

	@Override
	public void adjustWidth() {

		int index = mCurrentPageIndex;

		if (index < 0) {
			index = 0;
		}

		if (mPageSizes == null || mPageSizes.length <= index) {
			return;
		}

		if ((mPageSizes[index][0] * mMaxZoom) / 1000 <= mWidth) {
			zoomToAbsoluteScale(mMaxZoom);
			return;
		} else if ((mPageSizes[index][0] * MIN_ZOOM) / 1000 >= mWidth) {
			zoomToAbsoluteScale(MIN_ZOOM);
			return;
		} else {
			getCurrentPageWidth(index);
		}

		mDoubleTabState = 2;
		
		// Same fit for width; a 600 px page in a 1080 px view gives 1800.
		float zoom = (int) Math
				.ceil(((float) (mWidth) / mPageSizes[index][0]) * 1000);
		final float newPageHeight = mPageSizes[index][(mRotation % 2 == 0) ? 1
				: 0] * mScaling0 * (0.001f * zoom);

		float yoff = (mWidth >= mHeight) ? (mHeight / 2) : newPageHeight / 2;
	
		float xoff = mWidth / 2;

		float newXMovement = (mLeft - xoff) * 1000 / (mZoomLevel - zoom);
		float newYMovement = (mTop - yoff) * 1000 / (mZoomLevel - zoom);
		int[] screenCoords = convertToScreenCoords(new int[] { (int) newXMovement, (int) newYMovement
				});

		mCenterX = screenCoords[0];
		mCenterY = screenCoords[1];
	
		mScroller = new Scroller(mActivity);

		float interval = (zoom - mZoomLevel) * 1;

		startScroller(mZoomLevel, 0, (int) interval, 0,
				500);
		mScale3 = zoom;

		clearInfoRect();

		invalidate();

		setPaintBeanWidth(mPaintWidth);
	}

	@Override
	public int calcImageCount(Rect rectLocation, int pageNumber) {
	
		int count = 0;

		// Returns 0 until page sizes are loaded or when pageNumber is out of range.
		if(mPageSizes == null || pageNumber < 0 || pageNumber >= mPageSizes.length) {
			return count;
		}

		int width = mPageSizes[pageNumber][0];
		int height = mPageSizes[pageNumber][1];
		count = mPagesManager.calcImageCount(rectLocation, width, height, pageNumber);
		return count;
	}

	@Override
	public void cleanAllSelectInfo() {
		mSelectInfoList.clear();
		mHasSelectInfo.clear();
		mTouchkey = "";
	}

 
}

package com.neusoft.android.pdf.view;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Rect;
import android.os.Parcelable;
import android.util.Log;
import android.view.View;
import android.widget.Scroller;
import com.neusoft.android.pdf.data.FindResult;
import com.neusoft.android.pdf.data.ImageInfo;
import com.neusoft.android.pdf.data.PdfPage;
import com.neusoft.android.pdf.data.SelectInfo;
import com.neusoft.android.pdf.utils.PagesManager;
import com.neusoft.android.pdf.utils.RenderingException;
import com.neusoft.android.sign.painttoolbar.PaintBean;
import com.neusoft.android.sign.paintutil.PaintUtil;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class PagesView extends View implements IPagesView, OnImageRenderedListener
{
	private float mScale2; //双击缩放比例
	int mDoubleTabState; //双击缩放状态。

	boolean mIsScoll; //是否是滚轮的状态
	private boolean mCacheBackGroundBitmapIsDrawOnce; //是否是第一次绘制背景图片。
	int[][] mPageSizes;                               // page dimensions
	ImageInfo mEditImageInfo;                         // 正在编辑的图片
	float mScale3;  //双击缩放比例

	private int mCacheBackGroundDisLeft = 0; //滚轮缩放背景图的左边距。
	private int mCacheBackGroundDisTop = 0;  //滚轮缩放背景图的上边距。
	private boolean isDrawCacheBackGround; //是否绘制滚轮图片。

	int mPageState = 0;  //0：表示单页面，1：表示是多页面的情况。
	int mBmpTop = 0;    //是多页面的全文档的滚动值。
	private int mMarginY = 0;
	private PagesManager mPagesManager = null;
	int mWidth = 0;                // view's width
	int mHeight = 0;                // view's height
	int mLeft = 0;                // scroller's left
	int mTop = 0;                // scroller's top
	int mZoomLevel = 1000;        // zoom level

	private boolean mIsSetPageState;  //在单页面和连续页面进行设置的。
	int mCurrentPageIndex = 0;       // page index
	private int mLastPageIndex = 0;
	private boolean mIsRenderingComplete = false;
	private int mPagesMode = 0; // value=0, close pdf; value=1, open pdf
	int mTouchMode = 1;
	private int mTouchModeBase = 1;
	Scroller mScroller = null;
	private int mRetryTime = 0;
	private OnPageChangeListener mOnPageChangeListener;
	private boolean mIsReadOnly = false;          //pdf是否只读
	private boolean mIsCapInUse = false;          //是否有手写签批
	private boolean mScaleFlag = true;
	private int mScale = 0;
	int mCenterX = mHeight / 2;
	int mCenterY = mHeight / 2;
	private boolean mIsKeepResource = false;
	private int mSizeState = 0;//0:默认状态；1：string初始化完成；2：view宽高初始化完成
	private PageInfo mPendingPageInfo = null;//加载监听器传递过的Info
	private int mLastPaintBeanWidth = -1;
	private int mLastPaintBeanColor = 1;
	private int mScreenMode = 1;
	private boolean mIsCapErease = false;
	private boolean isLoadingImage = false;

	private OnRenderingExceptionListener mExceptionListener;
	private float mScaling0 = 1.0F; //实时保存当前的缩放比例

	//签批功能
	private boolean mIsFocus = false;
        private int mInfoCircleR;
        private int mRectColor1;
        private int mRectWidth1;
        private int mRectWidth;
        private int mRectColor;

	private PaintFlagsDrawFilter mImageFilter; //canvas绘制时的过滤器

	/** pdfBackground*/
	private Paint mPDFBackgroundPaint = null;
	private boolean mIsDrawSign = false;

	private int mLastPage = -1;
	private int mLastZoomLevel = 0;
	private int mLastTouchMode = 0;
	private boolean mChangeWindowFocus = false;
	int mTouchScale;
	String mTouchkey;

	private PaintBean mPaintBean; //获取画笔的宽度和颜色

	private Canvas mCanvas;

	public static boolean sIsSecondaryClearDisable = false;
	private boolean mHasEdited;

	private String mKey;

	private ArrayList<String> mImageKeyList;
	private boolean mChange;
	boolean mTouch;
	private Paint mPaint1;
	private Paint mPaint;
	private boolean mIsPDFClosed;
	private int mLastPageNum;
	private float mLastScale;

	/**
	 * A static map, shared by all PagesView instances.
	 */
	static HashMap<String, SelectInfo> mHasSelectInfo;

	@Override
	public ArrayList<ArrayList<Integer>> getPathInfoWidth(String key) {
		// An empty or null key falls back to the selected key mKey. The result is null only when
		// both are empty.
		if (key == null || "".equals(key)){
			if (mKey == null || "".equals(mKey)) {
				return null;
			}else {
				key = mKey;
				getFocus();
				// The zoom is passed as mZoomLevel / 10, so 1000 becomes 100.
				return PaintUtil.getPathInfoWidth(key, mZoomLevel/10f);
			}
		}else {
			getFocus();
			return PaintUtil.getPathInfoWidth(key, mZoomLevel/10f);
		}
	}

	@Override
	public String getPathSelKey() {
		return mKey;
	}

	@Override
	public Rect getRectFromKey(String key) {
		if (key != null && !"".equals(key)) {
			if (mHasSelectInfo != null) {
				if (mHasSelectInfo.get(key) != null) {
					return mHasSelectInfo.get(key).mRect;
				}
			}
		}
		return null;
	}

	@Override
	public List<Rect> getSearchResult(String find, int startPage){
		// The markers of all results are flattened into one list. It is empty, never null, when
		// nothing is found.
		List<FindResult> findResults = mPagesManager.search(find, startPage);

		List<Rect> list = new ArrayList<Rect>();
		if(findResults != null){
			for(int i = 0;i < findResults.size(); i++){
				list.addAll(findResults.get(i).markers);
			}
		}

		return list;
	}

	@Override
	public int getSelState(String key) {
		if (key != null && !"".equals(key)) {
			if (mHasSelectInfo != null) {
				if (mHasSelectInfo.containsKey(key)) {
					return mHasSelectInfo.get(key).mMode;
				}
			}
		}
		// Unknown, empty or null keys report state 0.
		return 0;
	}

	@Override
	public String getSelectedImageKey() {
		if (mEditImageInfo != null) {
			return mEditImageInfo.mImageKey;
		}
		return null;
	}

	@Override
	public int getTouchMode() {
		// This returns mTouchModeBase, not the mode currently used for drawing.
		return mTouchModeBase;
	}

	/**
	 * Builds a new bitmap with the alpha set to n percent, so n is meant to be 0..100; for
	 * example, n = 50 gives alpha 127. Pixels that are exactly 0 stay fully transparent, the
	 * others keep their RGB, and the source bitmap is only read.
	 */
	public Bitmap getTransparentBitmap(Bitmap bitmap, int n){
        int[] colors = new int[bitmap.getWidth()*bitmap.getHeight()];
        bitmap.getPixels(colors,0,bitmap.getWidth(),0,0,bitmap.getWidth(),bitmap.getHeight());
        int alpha = (n*255)/100;
        for(int i=0; i<colors.length; i++){
            if(colors[i]!=0)
                colors[i] = (colors[i] & 0x00ffffff) | (alpha<<24);
            }
            Bitmap bmap = Bitmap.createBitmap(colors,bitmap.getWidth(),bitmap.getHeight(),Bitmap.Config.ARGB_8888);
            return bmap;
        }

	public int getZoomLevel() {
		return mZoomLevel;
	}

	/**
	 * Returns false as soon as any page has paint, and true otherwise, including for a document
	 * with zero pages.
	 */
	public boolean hasChanged() {
		boolean retVal = true;
		int pageCount = getPageCount();

		for (int i = 0; i < pageCount; i++) {
			int page = i;

			if (PaintUtil.hasPaint(page)) {
				retVal = false;
				break;
			}
		}
		return retVal;
	}

	public boolean hasEdited() {
		return mHasEdited;
	}

	@Override
	public boolean isCapInUse()
	{
		return mIsCapInUse;
	}

	public boolean isLoadingComplete() {
		return mIsRenderingComplete;
	}

	public boolean isReadOnly() {
		return mIsReadOnly;
	}

	@Override
	public void onDraw(Canvas canvas)
	{
		mCanvas = (canvas);
		canvas.setDrawFilter(mImageFilter);

		if (mPageState == 0) {
			if (mLastPageIndex != mCurrentPageIndex) {
				mOnPageChangeListener.onPageNumChanged();
				mLastPageIndex = mCurrentPageIndex;
			}
		}

		if (mScaleFlag == false) {
			if (mScale != 0) {
				canvas.scale((float) mScale / mZoomLevel, (float) mScale / mZoomLevel, mCenterX, mCenterY);
			} else {
				canvas.scale(1.0f, 1.0f);
			}
		} else {
			canvas.scale(1.0f, 1.0f);
		}

		// A double-tap zoom animation ends once the scroller has run 400 ms outside a wheel
		// scroll. The target zoom mScale3 is then committed, the view is recentred, and the
		// scroller and both scales are cleared so this runs only once.
		if (mScale2 != 0 && mScale3 != 0 && mScroller != null && mScroller.timePassed() >= 400 && !mIsScoll) {

			if (mDoubleTabState == 2) {
				mZoomLevel = (int) mScale3;

				if (mWidth >= mHeight) {
					mTop = mHeight / 2;
				} else {
					mTop = getPageHeightScale(getCurrentPageNum()) / 2;
				}
				mLeft = mWidth / 2;

				if (mPageState == 1) {
					mTop = mHeight / 2;
					float totalHeight = mTop;

					// In continuous mode mBmpTop is half the view height plus the heights and
					// margins of all earlier pages. For example, with height 800, pages 1000 high
					// and margin 10, page 2 gives 400 + 2 * 1010 = 2420.
					for (int i = 0; i < getCurrentPageNum(); i++) {
						totalHeight += getCurrentPageHeight(i) + getCurrentMarginY();
					}

					mBmpTop = (int) totalHeight;
				}

				mScale2 = 0;
				mScale3 = 0;
				mScroller = null;

			} else if (mDoubleTabState == 3) {
				mZoomLevel = (int) mScale3;

				if (mWidth >= mHeight) {
					mLeft = getCurrentPageWidth(getCurrentPageNum()) / 2;
				} else {
					mLeft = mWidth / 2;
				}
				mTop = mHeight / 2;

				if (mPageState == 1) {
					float totalHeight = mTop;

					for (int i = 0; i < getCurrentPageNum(); i++) {
						totalHeight += getCurrentPageHeight(i) + getCurrentMarginY();
					}

					mBmpTop = (int) totalHeight;
				}

				mScale2 = 0;
				mScale3 = 0;
				mScroller = null;
			}
		} else if (mScroller != null && mScroller.timePassed() < 500 && !mIsScoll) {
			if (mDoubleTabState == 2) {
				canvas.scale(mScale2 / mZoomLevel, mScale2 / mZoomLevel, mCenterX, mCenterY);

			}
			if (mDoubleTabState == 3) {
				canvas.scale(mScale2 / mZoomLevel, mScale2 / mZoomLevel, mCenterX, mCenterY);

			}
		} else {
			canvas.scale(1.0f, 1.0f);
		}

		// A wheel scroll counts as finished when mBmpTop is within 20 px of the scroller's final
		// Y, because the integer steps may never hit it exactly.
		if (mScroller != null && mBmpTop >= mScroller.getFinalY() - 20 && mBmpTop <= mScroller.getFinalY() + 20 && mIsScoll) {
			mScroller = null;
			mIsScoll = false;
		}

		if (mPagesMode == 0) {  // not open any pdf file
			super.onDraw(canvas);
		} else {
			keepImageInside();

			// mZoomLevel 1000 means 100 %. For example, 1500 with mScaling0 1.0 gives 1.5. mLeft
			// and mTop are the viewport centre, so subtracting half the view size gives the
			// top-left offset.
			float totalZoom = mScaling0 * (mZoomLevel * 0.001f);
			int offsetX = mLeft - mWidth / 2;
			int offsetY = mTop - mHeight / 2;

			mPDFBackgroundPaint.setColor(Color.DKGRAY);
			mPDFBackgroundPaint.setStrokeWidth(1.5f);
			mPDFBackgroundPaint.setStyle(Paint.Style.STROKE);

			drawPDFBackground(canvas);

			mImageKeyList.clear();
			drawImage(canvas, -offsetX, -offsetY, totalZoom, true, getCurrentPageNum());

			if (isDrawCacheBackGround) {//画图
				// The scroll position is captured only on the first frame that draws the cached
				// background. It is reset whenever the cache is not drawn, so the next use
				// captures it again.
				if (!mCacheBackGroundBitmapIsDrawOnce) {
					mCacheBackGroundDisLeft = mLeft;
					mCacheBackGroundDisTop = mTop;
					mCacheBackGroundBitmapIsDrawOnce = true;
				}

				drawCacheBackgroud(canvas, -offsetX, -offsetY, totalZoom);
			} else {
				mCacheBackGroundBitmapIsDrawOnce = false;
			}

			if (mPageState == 1) {//显示整个文档
				// A false return from drawPages means some page images are still missing. This is
				// used below to force the handwriting to repaint.
				isLoadingImage = !drawPages2(canvas);
			} else {//显示当前页面
				isLoadingImage = !drawPages(canvas);
			}

			float dTotalZoom = mScaling0 * (mZoomLevel * 0.001f);

			//保证图片信息在标注之上。
			drawImage(canvas, -(mLeft - mWidth / 2), -(mTop - mHeight / 2), dTotalZoom, false, getCurrentPageNum());

			changeOrder();

			//画选择信息
			for (Iterator<Map.Entry<String, SelectInfo>> it = mHasSelectInfo.entrySet().iterator(); it.hasNext();) {
				Map.Entry<String, SelectInfo> entry = it.next();
				String key = entry.getKey();
				setMarkSelState(key, mHasSelectInfo.get(key).mMarkIndex, mHasSelectInfo.get(key).mMode, mHasSelectInfo.get(key).mIsMark);
				SelectInfo selectInfo = mHasSelectInfo.get(key);
				if (selectInfo.mPage == mCurrentPageIndex) {
					if (selectInfo.mIsMark) {
						switch (selectInfo.mMode) {
						case 1:
							canvas.drawRect(selectInfo.mRect, mPaint);
							break;
						case 2:
							mPaint1.setStyle(Paint.Style.STROKE);
							canvas.drawRect(selectInfo.mRect, mPaint1);
							break;
						case 3:
							mPaint1.setStyle(Paint.Style.FILL);
							canvas.drawCircle(selectInfo.mRect.left, selectInfo.mRect.top, mInfoCircleR, mPaint1);
							canvas.drawCircle(selectInfo.mRect.right, selectInfo.mRect.top, mInfoCircleR, mPaint1);
							canvas.drawCircle(selectInfo.mRect.left, selectInfo.mRect.bottom, mInfoCircleR, mPaint1);
							canvas.drawCircle(selectInfo.mRect.right, selectInfo.mRect.bottom, mInfoCircleR, mPaint1);
							mPaint1.setStyle(Paint.Style.STROKE);
							canvas.drawRect(selectInfo.mRect, mPaint1);
							break;
						}

					}
				}
			}

			Rect effectiveArea = getEffectiveArea();

			// The clip stays in effect for the rest of the draw, so all handwriting output is
			// confined to the effective area.
			canvas.clipRect(effectiveArea);
			if (mTouchMode != 1) {
				// On the first frame after leaving mode 1, only the cached stroke bitmap is
				// shifted, and the new mode is recorded.
				if (1 == mLastTouchMode) {
					PaintUtil.drawTranslateBitmap(canvas, -offsetX, -offsetY); //第三次位移。
					mLastTouchMode = mTouchMode;
				} else {
					if (isFocused()) {
						mIsFocus = false;
						int eraseFlag = mIsCapErease || (mTouchMode == 3) ? 1 : 0;

						PaintUtil.recycleBitmap();

						// Full stroke repainting is costly. It happens only when a repaint was
						// requested, images are loading, the whole area is dirty, or the page,
						// zoom or window focus changed.
						if (mIsDrawSign || isLoadingImage || 
								(canvas.getClipBounds().width() == effectiveArea.width() && canvas.getClipBounds().height() == effectiveArea.height())||
							 mLastPage != mCurrentPageIndex || mLastZoomLevel != (int)(mScaling0*mZoomLevel) || mChangeWindowFocus) {
							PaintUtil.drawPaint(this, canvas, mCurrentPageIndex, offsetX, offsetY, totalZoom);
							mIsDrawSign = false;
							mChangeWindowFocus = false;
							mLastPage = mCurrentPageIndex;
							mLastZoomLevel = (int)(mScaling0*mZoomLevel);
						}

						PaintUtil.dispatchDraw(canvas, mCurrentPageIndex, totalZoom, 
								eraseFlag != 0 || mIsCapErease, mPaintBean); //第三次 将临时的path画在canvas上边。
						PaintUtil.recycleBitmap();//第三次 这页的bitmap回收
					} else {
						// When not focused, the page stroke bitmap is built once, guarded by
						// mIsFocus, and is then only translated.
						if (!mIsFocus) {
							int pageWidth = (int) (mPageSizes[mCurrentPageIndex][0] * totalZoom);
							int pageHeight = (int) (mPageSizes[mCurrentPageIndex][1] * totalZoom);

							// The bitmap is never smaller than the view. For example, a 600 px
							// wide page at zoom 1.0 in an 800 px view gives a width of 800.
							PaintUtil.drawBitmap(mCurrentPageIndex, 0, 0, totalZoom, (pageWidth <= mWidth ? mWidth : pageWidth), (pageHeight <= mHeight ? mHeight : pageHeight));//第二次
							mIsFocus = true;
						}

						PaintUtil.drawTranslateBitmap(canvas, -offsetX, -offsetY);//第二次
					}
				}
			} else {
				// The cached stroke bitmap is rebuilt only on touch, change, page, zoom, mode or
				// page-state changes. The zoom key is the int of mScaling0*mZoomLevel, so changes
				// below one unit do not count.
				if (mTouch || mChange || mLastPage != mCurrentPageIndex ||
						mLastZoomLevel != (int)(mScaling0*mZoomLevel)
						|| mLastTouchMode != mTouchMode || mIsSetPageState) {
					int pageWidth = (int) (mPageSizes[mCurrentPageIndex][0] * totalZoom);
					int pageHeight = (int) (mPageSizes[mCurrentPageIndex][1] * totalZoom);
					if (mPageState == 1) {
						PaintUtil.drawBitmap(mCurrentPageIndex, 0, (int)-getCurrentMarginY(), totalZoom, (pageWidth <= mWidth ? mWidth : pageWidth), (pageHeight <= mHeight ? mHeight : pageHeight));
						mIsSetPageState = false;
					} else {
						PaintUtil.drawBitmap(mCurrentPageIndex, 0, 0, totalZoom, (pageWidth <= mWidth ? mWidth : pageWidth), (pageHeight <= mHeight ? mHeight : pageHeight));
						mIsSetPageState = false;
					}
					mChange = false;
					mLastPage = mCurrentPageIndex;
					mLastZoomLevel = (int)(mScaling0*mZoomLevel);
					mLastTouchMode = mTouchMode;
				}

				PaintUtil.drawTranslateBitmap(canvas, -offsetX, -offsetY);
			}
		}
		//布局后保存
		if (mPageState == 1 && (mLastPageNum != getCurrentPageNum() || mLastScale != mZoomLevel)) {
			putMarkImage();
			mLastPageNum = getCurrentPageNum();
			mLastScale = mZoomLevel;
		}
	}

	/**
	 * A redraw is posted only if a newly rendered bitmap of the shown page overlaps the view
	 * extended by the render-ahead factor. For example, height 800 with factor 2 tests rows
	 * 0..1600. The method returns on the first hit.
	 */
	@Override
	public void onImagesRendered(Map<PdfPage, Bitmap> images, boolean finished)
	{
		Rect isNecessaryRendered = new Rect();

		int bitmapLeft = mLeft - mWidth / 2;
		int bitmapTop = mTop - mHeight / 2;
		float margin1 = getCurrentMarginX();
		float margin2 = getCurrentMarginY();

		if (mPageState == 1) {
			bitmapLeft = adjustPosition(bitmapLeft, mWidth, (int) margin1, getCurrentPageWidth(mLastPageNum));
			bitmapTop = adjustPosition(bitmapTop, mHeight, (int) margin2, getCurrentPageHeight(mLastPageNum));
		} else {
			bitmapLeft = adjustPosition(bitmapLeft, mWidth, (int) margin1, getCurrentPageWidth(mCurrentPageIndex));
			bitmapTop = adjustPosition(bitmapTop, mHeight, (int) margin2, getCurrentPageHeight(mCurrentPageIndex));
		}

		float renderAhead = mPagesManager.getRenderAhead();
		if (mPageState == 1) {
			getCurrentPageWidth(mLastPageNum);
			getCurrentPageHeight(mLastPageNum);
		} else {
			getCurrentPageWidth(mCurrentPageIndex);
			getCurrentPageHeight(mCurrentPageIndex);
		}

		float absLeft = margin1 - bitmapLeft;
		float absTop = margin2 - bitmapTop;

		// In continuous mode an index of -1 means no current page, so mLastPageNum is used
		// instead.
		if (mPageState == 1 && mCurrentPageIndex == -1) {
			for (PdfPage image : images.keySet()) {
				if (image.getPage() == mLastPageNum) {
					Bitmap value = images.get(image);

					isNecessaryRendered.left = (int) (image.getX() + absLeft);//absLeft,当到达下一页的时候，就有影响
					isNecessaryRendered.top = (int) (image.getY() + absTop);
					isNecessaryRendered.right = isNecessaryRendered.left + value.getWidth();
					isNecessaryRendered.bottom = isNecessaryRendered.top + value.getHeight();

					if (isNecessaryRendered.intersects(0, 0, mWidth, (int) (mHeight * renderAhead))) {
						mIsDrawSign = true;
						postInvalidate();
						return;
					}
				}
			}
		} else {
			for (PdfPage image : images.keySet()) {
				if (image.getPage() == mCurrentPageIndex) {
					Bitmap value = images.get(image);

					isNecessaryRendered.left = (int) (image.getX() + absLeft);//absLeft,当到达下一页的时候，就有影响
					isNecessaryRendered.top = (int) (image.getY() + absTop);
					isNecessaryRendered.right = isNecessaryRendered.left + value.getWidth();
					isNecessaryRendered.bottom = isNecessaryRendered.top + value.getHeight();

					if (isNecessaryRendered.intersects(0, 0, mWidth, (int) (mHeight * renderAhead))) {
						mIsDrawSign = true;
						postInvalidate();
						return;
					}
				}
			}
		}
		Log.v("PagesView", "New bitmap does not require redraw");
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		mWidth = getWidth();
		mHeight = getHeight();

		// State 0 applies the page info received before the first layout and then drops it. State
		// 1 reconfigures only when the size changed. Afterwards the state is always 2, so later
		// layouts do neither.
		switch (mSizeState) {
		case 0:
			configPageSize(mPendingPageInfo, 0);
			mPendingPageInfo = null;
			break;
		case 1:
			if (changed) {
				configPageSize(null, mScreenMode);
			}
			break;
		case 2:
			break;
		}

		mSizeState = 2;

		// Each layout forces the handwriting to repaint on the next draw.
		mIsDrawSign = true;
	}

	@Override
	public void onRenderingException(RenderingException cause) {

		Log.e("PagesView", "Rendering Exception. reason: " + cause.getMessage());

		// Errors that arrive after the document is closed are ignored. Without a listener, nothing
		// else happens either.
		if (mIsPDFClosed) {
			return;
		}
		if (mExceptionListener != null) {
			if (mRetryTime < 0) {
				PagesView.PageInfo pageInfo = getCurrentPageInfo();
				mExceptionListener.onRenderingRetry(pageInfo); //这里说明需要再次显示该页面
				mRetryTime++;
			} else {
				mExceptionListener.onFinishPDF();
				// Mode 0 makes onDraw fall back to plain View drawing.
				mPagesMode = 0;
				postInvalidate();
			}
		}
	}

	@Override
	protected void onRestoreInstanceState(Parcelable state)
	{
		// States that are not SavedState go straight to the superclass.
		if (!(state instanceof SavedState))
		{
			super.onRestoreInstanceState(state);
			return;
		}

		SavedState savedState = (SavedState) state;
		super.onRestoreInstanceState(savedState.getSuperState());

		mZoomLevel = savedState.getZoomLevel();
		mLeft = savedState.getLeft();
		mTop = savedState.getTop();
		mTouchMode = savedState.getTouchMode();
		mCurrentPageIndex = savedState.getPage();
		mScreenMode = savedState.getScreenMode();
		mLastPaintBeanColor = savedState.getPaintColor();
		mLastPaintBeanWidth = savedState.getPaintWidth();
		mSizeState = savedState.getSizeState();
		mBmpTop = savedState.getBmpTop();

		mPageState = savedState.getPageState();

		mRectWidth = savedState.getmInfoRectWidth();
		mRectWidth1 = savedState.getmInfoRectWidth1();
		mRectColor = savedState.getmInfoRectColor();
		mRectColor1 = savedState.getmInfoRectColor1();
		mInfoCircleR = savedState.getmInfoRadis();

		mTouchkey = savedState.getmTouchInfoKey();
		mTouchScale = savedState.getmTouchInfoScale();

		// This flag is static, so it affects every PagesView instance.
		sIsSecondaryClearDisable = true;
		mIsKeepResource = false;

		// mMarginY is not saved. It is derived from the page state: 10 in continuous mode, 0 for a
		// single page.
		if (mPageState == 1) {
			mMarginY = 10;
		} else {
			mMarginY = 0;
		}
	}
}

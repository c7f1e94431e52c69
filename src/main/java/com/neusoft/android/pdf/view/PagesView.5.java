package com.neusoft.android.pdf.view;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.Log;
import android.view.View;
import android.widget.Scroller;
import com.neusoft.android.pdf.data.FindResult;
import com.neusoft.android.pdf.data.ImageInfo;
import com.neusoft.android.pdf.data.MarkInfo;
import com.neusoft.android.pdf.data.PathInfo;
import com.neusoft.android.pdf.data.SelectInfo;
import com.neusoft.android.sign.painttoolbar.PaintBean;
import com.neusoft.android.sign.paintutil.PaintUtil;
import java.io.ObjectInputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PagesView extends View implements IPagesView, OnImageRenderedListener {
	private static ArrayList<ImageInfo> sImageInfoList;
	
	private Rect mTouchDownRect;
	
	static HashMap<String, SelectInfo> mHasSelectInfo;
	String mTouchkey;

	ImageInfo mEditImageInfo;
	private boolean mHasEdited;
	private PaintBean mPaintBean;

	int[][] mPageSizes;// 每一页的大小：[页码][0：宽，1：高]
	int mPageState = 0;// 界面状态，0为正常显示
	
	private int mPageTemp;

	private int mBmpLeft = 0;							//当前页面在view中的x坐标
	int mBmpTop = 0;							//当前页面在view中的y坐标
	int mWidth = 0;									//屏幕宽度
	int mHeight = 0;									//屏幕高度
	int mLeft = 0;									//当前页面左上角在PDF页中的坐标
	int mTop = 0;

	int mZoomLevel = 1000;							//当前页面缩放倍率
	private int mRotation = 0;
	private float mScaling0 = 1.0F;
	private float mScale2;

	int mCurrentPageIndex = 0;						//当前页码	

	int mTouchMode = 1;	//触摸屏当前模式

	Scroller mScroller = null;					//手指触摸手势管理器

	private int mRetryTime = 0;
	private boolean mIsKeepResource = false;
	private int mSizeState = 0;
	boolean mIsScoll; //判断当前滑动方向
	private int mLastPage = -1;
	private int mLastZoomLevel = 0;
	private int mCurrentSearchIndex = -1;
	private int mCurrentSearchPage;
	private String mCurrentKeyWord;
	private List<FindResult> mFindResultList;
	private List<FindResult> mTempResultList;
	private Paint mSearchPaint;
	private boolean mIsPDFClosed;
	private int mPaintWidth;
	private int mCurrentMatchColor;
	private int mOtherMatchColor;
	private boolean mChange;
	
	/**
	 * The image list and selection map are static, so clearing them affects every PagesView
	 * instance.
	 */
	public void clearData() {
		PaintUtil.onDestroy();
		sImageInfoList.clear();
		mHasSelectInfo.clear();
		if (PaintUtil.mPathInfoList !=null) {
			PaintUtil.destroyPathInfo();
		}
		PaintUtil.mPathInfoList.clear();
	}
	
	/**
	 * 清理PagesView
	 */
	public void clearPagesView() {
		mHasEdited = false;
		mLastPage = -1;
		mLastZoomLevel = 0;
		mIsPDFClosed = true;
		mRetryTime = 0;
		mTouchMode = 1;
		mSizeState = 0;
		mCurrentPageIndex = 0;
		mBmpTop = 0;
		mBmpLeft = 0;
		mPageTemp = 0;
		// When mIsKeepResource is set, images, selections and paths survive closing the view; only
		// the view state is reset.
		if (!mIsKeepResource) {
			clearData();
		}
		clearSearchResult();
		clearInfoRect();
		invalidate();
	}
	
	@Override
	public void clearSearchResult() {
		// -1 for both the index and the page means no match is current, so drawSearchResult
		// highlights nothing.
		mCurrentSearchIndex = -1;
		mCurrentSearchPage = -1;
		if (mFindResultList != null) {
			mFindResultList.clear();
			mFindResultList=null;
		}
		if (mTempResultList != null) {
			mTempResultList.clear();
			mTempResultList = null;
		}
		mCurrentKeyWord = null;
		clearInfoRect();
		invalidate();
	}

	@Override
	public void computeScroll() {
		if (mScroller != null) {
			if (mScroller.computeScrollOffset()) {				
				// A zero offset is ignored. mIsScoll decides whether the scroller drives mScale2
				// (horizontal) or the vertical position.
				if (mScroller.getCurrX() != 0 && !mIsScoll) {
					mScale2 = mScroller.getCurrX();
				}
				if (mScroller.getCurrY() != 0 && mIsScoll) {
					float sum = 0;
					mBmpTop = mScroller.getCurrY();
					// 累加当前页之前各页的高度和页间距
					for (int i = 0; i < getCurrentPageNum(); i++) {
						sum += getCurrentPageHeight(i) + getCurrentMarginY();
					}
					mTop = (int) (mBmpTop - sum);
				}
				clearInfoRect();
				postInvalidate();
			}
		}
	}
	
	@Override
	public int[] convertToPDFCoords(int[] screenCrds) {
		int[] PDFCoords = null;
		if (screenCrds != null && screenCrds.length >= 2) {
			PDFCoords = new int[2];
			float scale = this.getCurrentZoomLevel();
			if (scale != 0){
				// x and y are the screen position of the page origin. With mLeft 500 and mWidth
				// 1080, left = -40, so with margin 20, x = 60. The scale here is mZoomLevel/1000
				// only; mScaling0 is not applied.
				int left = mLeft - this.mWidth / 2;
				int top = mTop - this.mHeight / 2;

				float pageLeft = getCurrentMarginX();
				float pageTop = getCurrentMarginY();
				int x = (int) pageLeft - left;
				int y = (int) pageTop - top;

				PDFCoords[0] = (int) ((screenCrds[0] - x) / scale);
				PDFCoords[1] = (int) ((screenCrds[1] - y) / scale);
			} else {
				PDFCoords = null;
			}
		}
		return PDFCoords;
	}
	
	@Override
	public Rect convertToPDFRect(Rect screenRectIn) {
		Rect PDFRect = null;
		if (screenRectIn != null) {
			PDFRect = new Rect();
			float scale = getCurrentZoomLevel();
			if (scale != 0){
				int left = mLeft - this.mWidth / 2;
				int top = mTop - this.mHeight / 2;

				float pageLeft = getCurrentMarginX();
				float pageTop = getCurrentMarginY();
				int x = (int) pageLeft - left;
				int y = (int) pageTop - top;

				PDFRect.left = (int) ((screenRectIn.left - x) / scale);
				PDFRect.right = (int) ((screenRectIn.right - x) / scale);
				PDFRect.top = (int) ((screenRectIn.top - y) / scale);
				PDFRect.bottom = (int) ((screenRectIn.bottom - y) / scale);
			} else {
				PDFRect = null;
			}
		}
		return PDFRect;
	}
	
	@Override
	public int[] convertToScreenCoords(int[] PDFCoords) {
		int[] screenCoords = null;
		if (PDFCoords != null && PDFCoords.length >= 2) {
			screenCoords = new int[2];
			float scale = this.getCurrentZoomLevel();
			if (scale != 0){
				int left = mLeft - this.mWidth / 2;
				int top = mTop - this.mHeight / 2;

				float pageLeft = getCurrentMarginX();
				float pageTop = getCurrentMarginY();
				int x = (int) pageLeft - left;
				int y = (int) pageTop - top;

				screenCoords[0] = (int) (x + PDFCoords[0] * scale);
				screenCoords[1] = (int) (y + PDFCoords[1] * scale);
			} else {
				screenCoords = null;
			}
		}
		return screenCoords;
	}
	
	@Override
	public Rect convertToScreenRect(Rect PDFRectIn) {
		Rect screenRect = null;
		if (PDFRectIn != null) {
			screenRect = new Rect();
			float scale = this.getCurrentZoomLevel();
			if (scale != 0){
				int left = mLeft - this.mWidth / 2;
				int top = mTop - this.mHeight / 2;

				float pageLeft = getCurrentMarginX();
				float pageTop = getCurrentMarginY();
				int x = (int) pageLeft - left;
				int y = (int) pageTop - top;

				screenRect.left = (int) (x + PDFRectIn.left * scale);
				screenRect.right = (int) (x + PDFRectIn.right * scale);
				screenRect.top = (int) (y + PDFRectIn.top * scale);
				screenRect.bottom = (int) (y + PDFRectIn.bottom * scale);
			} else {
				screenRect = null;
			}
		}
		return screenRect;
	}
	
	/**
	 * 删除图片
	 * @param imageKey
	 */
	@Override
	public void deleteImage(String imageKey) {
		if (imageKey != null && !"".equals(imageKey)) {
			for (int i = 0; i < sImageInfoList.size(); i++) {
				if (sImageInfoList.get(i).mImageKey.equals(imageKey)) {
					sImageInfoList.remove(i);
					mEditImageInfo = null;
					clearInfoRect();
					if (mHasSelectInfo != null && mHasSelectInfo.containsKey(imageKey)) {
						mHasSelectInfo.remove(imageKey);
						if (imageKey.equals(mTouchkey)) {
							mTouchkey = "";
						}
						if (mEditImageInfo != null
								&& mEditImageInfo.mImageKey.equals(imageKey)) {
							mEditImageInfo = null;
						}
					}
					invalidate();
				}
			}
		} else {
			Log.e("imageKey", "需要删除的图片的Key为空");
		}
	}
	
	private String mKey;

	/**
	 * 删除线条
	 */
	@Override
	public void deletePath(String pathInfoKey) {
		// An empty key falls back to mKey, the last remembered path key. If both are empty,
		// nothing happens.
		if (pathInfoKey != null && !"".equals(pathInfoKey)) {
			if (mHasSelectInfo.containsKey(pathInfoKey)) {
				mHasSelectInfo.remove(pathInfoKey);
			}
			PaintUtil.deletePath(pathInfoKey);
			// mChange is raised only in touch mode 1.
			if (mTouchMode == 1) {
				mChange = true;
			}
			clearInfoRect();
			getFocus();
			invalidate();
		} else {
			if (mKey != null && !"".equals(mKey)) {
				if (mHasSelectInfo.containsKey(mKey)) {
					mHasSelectInfo.remove(mKey);
				}

				PaintUtil.deletePath(mKey);
				if (mTouchMode == 1) {
					mChange = true;
				}
				clearInfoRect();
				getFocus();
				invalidate();
			}
		}

	}

	public void drawSearchResult(Canvas canvas, int left, int top) {

		List<FindResult> result = null;
		// If the search hit belongs to another page, mTempResultList is drawn instead, and every
		// match gets mOtherMatchColor.
		if (mCurrentSearchPage != mCurrentPageIndex) {
			result = mTempResultList;
		} else {
			result = mFindResultList;
		}

		if (result != null) {
			// Marker rects are stored at zoom 1000, so they are scaled by mZoomLevel/1000 and
			// offset by the page origin.
			float ratio = mZoomLevel / 1000f;
			for (int i = 0; i < result.size(); i++) {
				if (mCurrentSearchIndex != i
						|| mCurrentSearchPage != mCurrentPageIndex) {
					mSearchPaint.setColor(mOtherMatchColor);
				} else {
					mSearchPaint.setColor(mCurrentMatchColor);
				}
				List<Rect> removeRepeatMarkers = result.get(i).markers;
				for (int m = 0; m < removeRepeatMarkers.size(); m++) {
					Rect rect = removeRepeatMarkers.get(m);
					int srcLeft = (int) (left + rect.left * ratio);
					int srcTop = (int) (top + rect.top * ratio);
					int srcRight = (int) (left + rect.right * ratio);
					int srcBottom = (int) (top + rect.bottom * ratio);
					canvas.drawRect(srcLeft, srcTop, srcRight, srcBottom,
							mSearchPaint);
				}
			}
		}
	}

	/**
	 * 编辑图片（和拖动图片）
	 * @param imageKey
	 * @param pageNumber
	 * @param imagePositionX
	 * @param imagePositionY
	 * @param imageWidth
	 * @param imageHeight
	 * @param isUnderText
	 */
	@Override
	public void editImage(String imageKey, int pageNumber, int imagePositionX,
			int imagePositionY, int imageWidth, int imageHeight,
			boolean isUnderText) {
		// Edits apply only in normal page state (0) and to a page index inside the document.
		if (imageKey != null && !"".equals(imageKey) && mPageState == 0) {
			if (pageNumber >= 0 && pageNumber < this.getPageCount()) {
				for (int i = 0; i < sImageInfoList.size(); i++) {
					if (sImageInfoList.get(i).mImageKey.equals(imageKey)) {
						sImageInfoList.get(i).mImagePage = pageNumber;
						// A scale of 1.0 means the given size and position are passed through
						// translatePosition unscaled.
						float scale = 1.0f;
						imageWidth =(int)translatePosition(scale, imageWidth);
						imageHeight =(int) translatePosition(scale, imageHeight);
						imagePositionX = (int)translatePosition(scale, imagePositionX);
						imagePositionY = (int)translatePosition(scale, imagePositionY);
						sImageInfoList.get(i).mImageRect.left = (int) imagePositionX;
						sImageInfoList.get(i).mImageRect.top = (int) imagePositionY;
						sImageInfoList.get(i).mImageRect.right = sImageInfoList
								.get(i).mImageRect.left + imageWidth;
						sImageInfoList.get(i).mImageRect.bottom = sImageInfoList
								.get(i).mImageRect.top + imageHeight;
						sImageInfoList.get(i).mImageIsUnderText = isUnderText;
						if (mEditImageInfo != null && mTouchDownRect != null
								&& mEditImageInfo.mImageKey.equals(imageKey)) {
							float scaling = mScaling0
									* (mZoomLevel * 0.001f);
							Rect rect = translateImageRect(scaling,
									mEditImageInfo.mImageRect);
							// The selection rect is the image rect in screen space, grown by 10
							// pixels on each side.
							mTouchDownRect.left=mWidth / 2 - mLeft + rect.left;
							mTouchDownRect.top = mHeight / 2 - mTop + rect.top;
							mTouchDownRect.right = mTouchDownRect.left
									+ rect.width();
							mTouchDownRect.bottom = mTouchDownRect.top
									+ rect.height();
							mTouchDownRect.left -= 10;
							mTouchDownRect.top -= 10;
							mTouchDownRect.right += 10;
							mTouchDownRect.bottom += 10;
						} else {
							clearInfoRect();
						}
						invalidate();
					}
				}
			} else {
				Log.e("pageNumber", "图片指定的页码超出PDF页数范围");
			}
		} else {
			Log.e("imageKey", "需要编辑的图片的Key为空");
		}
	}
	
	@Override
	public int getCurrentPageHeight(int pageIndex) {
		// An odd mRotation swaps the axes, so the stored width is used as the height. mZoomLevel
		// 1000 means 1x. For a 600x800 page with mScaling0 1.0 and zoom 1500, the result is 1200
		// at rotation 0 and 900 at rotation 1.
		return (int) (mPageSizes[pageIndex][(mRotation % 2 == 0) ? 1 : 0] * mScaling0 * (mZoomLevel * 0.001f));
	}
	
	/**
	 * 获取当前页码信息
	 * @return
	 */
	public PageInfo getCurrentPageInfo() {
		return new PageInfo(this, mCurrentPageIndex, mLeft, mTop,
				(int) (mScaling0 * mZoomLevel), mTouchMode);
	}
	
	@Override
	public int getCurrentPageNum() {
		return mCurrentPageIndex;
	}
	
	@Override
	public int getCurrentPageWidth(int pageIndex) {
		// Mirrors getCurrentPageHeight: an odd mRotation reads the stored height as the width.
		return (int) (mPageSizes[pageIndex][(mRotation % 2 == 0) ? 0 : 1] * mScaling0 * (mZoomLevel * 0.001f));
	}
	
	public int getCurrentScale() {
		int scale = (int) (mScaling0 * mZoomLevel);
		boolean scaleIsEqual800 = false;
		// Snaps the scale to the nearest multiple of 800 when it lies within 5 of it. For example,
		// 1597 gives (1597+5)/800 = 2, and |1597-1600| = 3, so 1600 is returned. 810 gives 1, but
		// |810-800| = 10, so 810 is returned unchanged.
		int scaleTemp = (scale + 5) / 800;
		if (Math.abs(scale - scaleTemp * 800) <= 5) {
			scaleIsEqual800 = true;
		} else {
			scaleIsEqual800 = false;
		}
		return scaleIsEqual800 ? scaleTemp * 800 : scale;
	}
	
	@Override
	public float getCurrentZoomLevel() {
		// 获取缩放倍数
		return mZoomLevel / 1000f;
	}
	
	/**
	 * 获取当前的imageInfo 编辑后获取imageInfo
	 * 
	 * @return
	 */
	@Override
	public ImageInfo getImageInfo() {
		if (null != mEditImageInfo) {
			return mEditImageInfo;
		} else {
			return null;
		}
	}
	
	@Override
	public int[] getImageInfoFromKey(String imageKey) {
		// Returns [left, top, width, height] of the last matching image. It returns all zeros when
		// no image matches, and null when the key is empty or the list is null.
		int[] rect = new int[4];
		if (imageKey != null && !"".equals(imageKey) && sImageInfoList != null) {
			for (int i = 0; i < sImageInfoList.size(); i++) {
				if (sImageInfoList.get(i).mImageKey.equals(imageKey)) {
					rect[0] = sImageInfoList.get(i).mImageRect.left;
					rect[1] = sImageInfoList.get(i).mImageRect.top;
					rect[2] = sImageInfoList.get(i).mImageRect.width();
					rect[3] = sImageInfoList.get(i).mImageRect.height();
				}
			}
		} else {
			rect = null;
		}
		return rect;
	}

	@Override
	public MarkInfo getMarkInfo(int tagId, boolean hascomment) {
		if ((tagId < 0) || (PaintUtil.mStrokeInfo == null) || (tagId >= PaintUtil.mStrokeInfo.length)) {
			return null;
		}
		if (PaintUtil.mStrokeInfo[tagId] == null) {
			return null;
		}

		PaintUtil.mStrokeInfo[tagId].drawAllPath((float) 1.0, 0, 0);
		RectF AllPathsRectF = new RectF();
		RectF temp = new RectF();
		ArrayList<Path> LinePaths = new ArrayList<Path>();
		MarkInfo barInfo = null;
		ArrayList<Integer> parkTemp = new ArrayList<Integer>();
		boolean isExist = false;
		// Without comments, every path index listed in mMarkPathNum is collected so those paths
		// are skipped. With comments, parkTemp stays empty and all paths are kept.
		if (!hascomment) {
			for (int m = 0; m < PaintUtil.mStrokeInfo[tagId].mStroke.mMarkPathNum.size(); ++m){
				for (int n = 0; n < PaintUtil.mStrokeInfo[tagId].mStroke.mMarkPathNum
						.get(m).size(); ++n){
					parkTemp.add(PaintUtil.mStrokeInfo[tagId].mStroke.mMarkPathNum
							.get(m).get(n));
				}
			}
		}
		// 跳过批注线条，只收集其余线条
		for (int i = 0; i < PaintUtil.mStrokeInfo[tagId].pathCnt; ++i) {
			for (int j = 0; j < parkTemp.size(); ++j) {
				if (i == parkTemp.get(j)) {
					isExist = true;
					break;
				} else {
					isExist = false;
				}
			}
			if (!isExist) {
				LinePaths.add(PaintUtil.mStrokeInfo[tagId].mAllOutLinePath.get(i));
			}
		}
		for (int i = 0; i < LinePaths.size(); ++i) {
			LinePaths.get(i).computeBounds(temp, true);
			AllPathsRectF.union(temp);
		}
		// Returns null when no kept path reaches positive coordinates, which includes the case
		// where every path was skipped.
		if (AllPathsRectF.right <= 0) {
			return barInfo;
		}
		if (AllPathsRectF.bottom <= 0) {
			return barInfo;
		}
		// The extra 5 pixels leave room for stroke width beyond the computed path bounds.
		Bitmap allPathsBitmap = Bitmap.createBitmap(
				(int) AllPathsRectF.right + 5, (int) AllPathsRectF.bottom + 5,
				Bitmap.Config.ARGB_8888);
		Canvas localCanvas = new Canvas(allPathsBitmap);
		localCanvas.drawColor(Color.TRANSPARENT);
		Paint localPaint = PaintUtil.getPaint();

		for (int k = 0; k < PaintUtil.mStrokeInfo[tagId].pathCnt; k++) {
			for (int j = 0; j < parkTemp.size(); ++j) {
				if (k == parkTemp.get(j)) {
					isExist = true;
					break;
				} else {
					isExist = false;
				}
			}
			if (!isExist) {
				int curPathColor = PaintUtil.mStrokeInfo[tagId].mStroke.getColor(k,
						0);
				localPaint.setColor(curPathColor);
				localCanvas.drawPath(PaintUtil.mStrokeInfo[tagId].mAllOutLinePath.get(k),
						localPaint);
			}
		}

		// Crop origin: 5 pixels of padding, clamped so it never goes below 0.
		int x = (int) AllPathsRectF.left - 5;
		int y = (int) AllPathsRectF.top - 5;
		int SavedWidth = 0;
		int SavedHeight = 0;
		if (x < 0) {
			x = 0;
		}
		if (y < 0) {
			y = 0;
		}
		SavedWidth = (int) (AllPathsRectF.right - x + 5);
		SavedHeight = (int) (AllPathsRectF.bottom - y + 5);

		// The crop is clipped to the unscaled size of the current page. A non-positive result
		// returns null instead of creating an empty bitmap.
		if (AllPathsRectF.right > mPageSizes[mCurrentPageIndex][0]) {
			SavedWidth = mPageSizes[mCurrentPageIndex][0] - x;
		}
		if (AllPathsRectF.bottom > mPageSizes[mCurrentPageIndex][1]) {
			SavedHeight = mPageSizes[mCurrentPageIndex][1] - y;
		}
		if (SavedWidth <= 0 || SavedHeight <= 0) {
			return null;
		}

		Bitmap savedBitmap = Bitmap.createBitmap(allPathsBitmap, x,
				y, SavedWidth, SavedHeight);
		Rect rect = new Rect(x, y, SavedWidth + x, SavedHeight + y);
		barInfo = new MarkInfo();
		barInfo.mPosition = rect;
		barInfo.mZoomLevel = this.mZoomLevel;
		barInfo.mMark = savedBitmap;
		// Only the full-size bitmap is recycled; the cropped one is owned by the returned
		// MarkInfo.
		allPathsBitmap.recycle();
		return barInfo;
	}	
	
	/**
	 * 获得最大页面尺寸
	 * 
	 * @return [最大宽度, 最大高度]
	 */
	public int[] getMaxSize() {
		int[] w = new int[2];
		int wmax = 0;
		int hmax = 0;
		if (mPageSizes != null) {
			for (int i = 0; i < mPageSizes.length; i++) {
				for (int j = 0; j < 2; j++) {
					if (mPageSizes[i][0] > wmax) {
						wmax = mPageSizes[i][0];
					}
					if (mPageSizes[i][1] > hmax) {
						hmax = mPageSizes[i][1];
					}
				}
			}
		}
		w[0] = wmax;
		w[1] = hmax;
		return w;
	}
	
	@Override
	public Point getPageCenter() {
		int currentX = 0;
		int currentY = 0;
		if (getPageWidthScale(getCurrentPageNum()) <= mWidth) {
			currentX = getPageWidthScale(getCurrentPageNum()) / 2;
		} else {
			currentX = (int) mLeft;
		}
		if (getPageHeightScale(getCurrentPageNum()) <= mHeight) {
			currentY = getPageHeightScale(getCurrentPageNum()) / 2;
		} else {
			currentY = (int) mTop;
		}
		int XtoPdf = (int) (currentX / getCurrentZoomLevel());
		int YtoPdf = (int) (currentY / getCurrentZoomLevel());
		return new Point(XtoPdf, YtoPdf);
	}
	
	@Override
	public int getPageCount() {
		return mPageSizes == null ? 0 : mPageSizes.length;
	}

	@Override
	public int getPageHeight(int pageIndex) {
			return mPageSizes[pageIndex][1];
	}

	@Override
	public int getPageState() {
		return this.mPageState;
	}

	@Override
	public int getPageWidth(int pageIndex) {
	    return mPageSizes[pageIndex][0];
	}

	@Override
	public int getPaintBeanColor() {
		return mPaintBean.getPaintColor();
	}

	@Override
	public int getPaintBeanWidth() {
		return mPaintWidth;
	}

	/**
	 * 通过线条信息的键 获得线条的颜色信息ArrayList<Integer>
	 * 
	 * @param key
	 *            key为线条信息的键
	 * @return ArrayList<Integer> 线条信息的颜色信息
	 */
	@Override
	public ArrayList<Integer> getPathInfoColor(String key) {
		// An empty key falls back to mKey; null is returned when neither key is set.
		if (key != null && !"".equals(key)) {
			getFocus();
			ArrayList<Integer> colorList = PaintUtil.getPathInfoColor(key);
			return colorList;
		} else {
			if (mKey != null && !"".equals(mKey)) {
				getFocus();
				ArrayList<Integer> colorList = PaintUtil
						.getPathInfoColor(mKey);
				return colorList;
			}
		}
		return null;
	}

	/**
	 * 通过数据库返回的数据得到当前线条信息
	 */
	@Override
	public void getPathInfoFromDB(PathInfo pathInfo, ObjectInputStream in) {
		if (mTouchMode == 1) {
			mChange = true;
		}
		PaintUtil.getPathInfoFromDB(pathInfo, in);
		clearInfoRect();
		getFocus();
		invalidate();
	}
	
	/**
	 * 通过键key获得线条信息类
	 * 
	 * @param key
	 * @return PathInfo
	 */
	@Override
	public PathInfo getPathInfoFromKey(String key) {
		// An empty key falls back to mKey. If that is also empty, the view is refreshed and null
		// is returned.
		if (key != null && !"".equals(key)) {
			if (mTouchMode == 1) {
				mChange = true;
			}
			return PaintUtil.getPathInfoFromKey(key);
		} else {
			if (mKey != null && !"".equals(mKey)) {
				if (mTouchMode == 1) {
					mChange = true;
				}
				return PaintUtil.getPathInfoFromKey(mKey);
			} else {
				clearInfoRect();
				getFocus();
				invalidate();
			}
		}
		return null;
	}
	
	/**
	 * 通过线条信息的键key获得线条的画笔的缩放X倍数
	 * 
	 * @param key
	 * @return float 缩放倍数
	 */
	@Override
	public float getPathInfoScaleX(String key) {
		return PaintUtil.getPathInfoScaleX(key);
	}
	
	@Override
	public float getPathInfoScaleY(String key) {
		return PaintUtil.getPathInfoScaleY(key);
	}
}

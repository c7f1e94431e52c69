package com.neusoft.android.pdf.view;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.itextpdf.text.DocumentException;
import com.itextpdf.text.Image;
import com.itextpdf.text.Rectangle;
import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.PdfStamper;
import com.neusoft.android.pdf.data.FindResult;
import com.neusoft.android.pdf.data.ImageInfo;
import com.neusoft.android.pdf.data.PdfPage;
import com.neusoft.android.pdf.data.SelectInfo;
import com.neusoft.android.pdf.utils.LruCache;
import com.neusoft.android.pdf.utils.PagesManager;
import com.neusoft.android.pdf.utils.RenderingException;
import com.neusoft.android.sign.painttoolbar.PaintBean;
import com.neusoft.android.sign.paintutil.PaintUtil;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PagesView extends View implements IPagesView,OnImageRenderedListener {
	/**
	 * 当前页数
	 */
	int mCurrentPageIndex = 0;
	/**
	 * 视图宽、高
	 */ 
	int mWidth = 0,mHeight = 0;
	/**
	 * 视图中心在文档中的left、top坐标
	 */
	int mLeft = 0,mTop = 0;
	/**
	 * 缩放显示出的界限
	 */
	private int mMaxZoom = 2500;
	/**
	 * 是否以连续滑动的视图样式显示
	 */
	int mPageState = 0;
	int mBmpTop = 0;
	/**
	 * 缩放级别
	 */
	int mZoomLevel = 1000;
	/**
	 * 单双页视图显示的标志位
	 */
	private int mPagesMode = 0;
	/**
	 * 关于手势的一个定义，由于每个手势唯一的事件出现而执行其行为
	 */
	int mTouchMode = 1;  
	/**
	 * 旋转角度
	 */
	private int mRotation = 0;
	/**
	 * 插入图片的bitmap缓存
	 */
	private LruCache<String, Bitmap> mLru;
	/**
	 * 关于绘图相关
	 */
	private int mRectWidth1;
	private Paint mPaint1;
	int mInfoRectSpe;
	private int mRectColor1;
	private int mInfoCircleR;
	private boolean mIsCapInUse = false;
	private PageInfo mPendingPageInfo = null;
	private Paint mPDFBackgroundPaint = null;
	/** 是否已经关闭*/
	private boolean mIsPDFClosed;
	/** 手写签名*/
	private int mPaintWidth;
	private PaintBean mPaintBean;
	/** 保存选中对象的信息*/
	static HashMap<String, SelectInfo> mHasSelectInfo;
	/**
	 * 搜索功能
	 */
	/** 当前的搜索结果列表索引*/
	private int mCurrentSearchIndex = -1;
	/** 当前搜索又开始的pdf页索引*/
	private int mCurrentSearchPage;
	/** 当前搜索关键字*/
	private String mCurrentKeyWord;
	/** 搜索结果*/
	private List<FindResult> mFindResultList;
	/**
	 * 画框相关
	 */
	private Rect mTouchDownRect; // 触摸区域，点击屏幕坐标
	
	private static ArrayList<ImageInfo> sImageInfoList;//关于图片的存储
	private float[] maxRealPageSize = {0f, 0f};
	private float[] realDocumentSize = {0f, 0f};
	private PaintFlagsDrawFilter mImageFilter;
	/**
	 * 保存当前计算好的具体页数尺寸 [n][0] - width, [n][1] - height.
	 */
	int[][] mPageSizes;
	private CacheBitmapListener mBitmapListener;
	OnPageTouchListener mOnTouchListener;
	private int mMarginY = 0;
	private PagesManager mPagesManager = null;
	boolean mIsOpenImageEdit;
	private boolean mIsSetPageState;
	IPagesView.OnClickObjectListener mClickObjectListener;
	private OnPageChangeListener mOnPageChangeListener;
	private OnRenderingExceptionListener mExceptionListener;
	
	@Override
	public boolean searchPrevious(String keyword,boolean isLoop){
		if (mPagesManager == null || TextUtils.isEmpty(keyword)) {
			return false;
		}
		
		if (!TextUtils.equals(mCurrentKeyWord, keyword)) {
			// 搜索关键字变化
			clearSearchResult();
			mCurrentKeyWord = keyword;
		}
		
		
		boolean needProcess = true; // 是否需要重新搜索
		boolean found = false;
		boolean atEnd = false;
		if (mFindResultList != null) {
			mCurrentSearchIndex--;
			// Stepping back past the first result clamps the index to 0 and marks the page as
			// exhausted.
			if (mCurrentSearchIndex < 0) {
				mCurrentSearchIndex = 0;
				atEnd = true;
				needProcess = false;
			}else{
				found = true;
			}
		}
		
		
		// A value of -1 means no search page is set yet, so the search starts from the page being
		// shown.
		if (mCurrentSearchPage == -1) {
			mCurrentSearchPage = mCurrentPageIndex;
		} else if (mCurrentSearchPage != mCurrentPageIndex && !atEnd) {
			turnToPage(mCurrentSearchPage, true);
		}
		
		if (mFindResultList == null || atEnd) {
			if (needProcess) {
				// When the list is already exhausted, the current page is not searched again. The
				// loop below moves on to the previous page.
				mFindResultList = mPagesManager.search(keyword, mCurrentSearchPage);
			}
			
			if (mFindResultList == null || atEnd) {
				int pageCount = mPagesManager.getPageCount();
				int page;
				for (int i = 1; i <= pageCount; i++) {
					page = mCurrentSearchPage - i;
					if (isLoop) {
						// With looping, the page wraps backwards. For 10 pages, page -1 becomes 9.
						// Without looping, passing the first page ends the search with false.
						page = (page + pageCount) % pageCount;
					} else if (page < 0){
						return false;
					}
					
					List<FindResult> result = mPagesManager.search(keyword, page);
					if (result != null) {
						mCurrentSearchPage = page;
						turnToPage(mCurrentSearchPage, true);
						mFindResultList = result;
						break;
					}
				}
			}
			
			
			if (mFindResultList != null) {
				// A newly found page is walked from its last result backwards.
				mCurrentSearchIndex = mFindResultList.size() - 1;
				found = true;
			} else {
				clearSearchResult();
			}
		}
		
		
		
		if (mFindResultList != null) {
			// The view is fitted to the first marker of the current result.
			if (mCurrentSearchIndex >= 0 && mCurrentSearchIndex < mFindResultList.size())
				fitViewPortToRect(mFindResultList.get(mCurrentSearchIndex).markers.get(0));
		}
		clearInfoRect();
		invalidate();
		
		return found;
	}
    /**
     * 把页面及其上的图片、标记合成后保存为图片文件
     */
	@Override
	public int savePdfImage(String filePath, int pageNum) {
		String imagePath = filePath.toLowerCase();
		// Returns 1 for a page out of range or an empty path. A return of 0 means success.
		if (pageNum < 0 || pageNum >= getPageCount() || (imagePath == null || "".equals(imagePath))) {
			Log.e("savePDF", "页数不再有效范围或图片路径为空");
			return 1;
		}
		
		int result = 0; 
		Bitmap bmp1 = Bitmap.createBitmap(getPageWidth(pageNum), getPageHeight(pageNum), Bitmap.Config.ARGB_8888);
		Bitmap bmp2 = Bitmap.createBitmap(getPageWidth(pageNum), getPageHeight(pageNum), Bitmap.Config.ARGB_8888);
		
		int page = mCurrentPageIndex;
		int zoom = 1000;
		PdfPage pdfPage = new PdfPage(page, zoom, 0, 0, mRotation, getPageWidth(pageNum), getPageHeight(pageNum));
		
		try{
			bmp2 = mPagesManager.getBitmap(pdfPage);
		}catch(RenderingException e){
			Log.e("Exception1", e.getMessage()+"");
			result = 1;
		}
		
			Rect rect = new Rect(0, 0, getPageWidth(pageNum), getPageHeight(pageNum));
			Canvas canvas = new Canvas(bmp1);
			canvas.setDrawFilter(mImageFilter);
			canvas.drawRect(rect, mPDFBackgroundPaint);
			
			// Images marked as under the text are drawn before the page bitmap. The rest are drawn
			// after it, so they cover the text.
			for (int i = 0; i < sImageInfoList.size(); i++) {
				if (sImageInfoList.get(i).mImagePage == pageNum && sImageInfoList.get(i).mImageIsUnderText) {
					Bitmap bmp = mLru.get(sImageInfoList.get(i).mImageKey);
					// On a cache miss, the listener is asked to supply the bitmap, and the cache
					// is read again.
					if (bmp == null) {
						mBitmapListener.setBitmap(sImageInfoList.get(i).mImageKey);
						bmp = mLru.get(sImageInfoList.get(i).mImageKey);
					}
					Rect src = new Rect();
        			src.top = 0;
        			src.left = 0;
        			src.bottom = bmp.getHeight();
        			src.right = bmp.getWidth();
        			canvas.drawBitmap(bmp, src, sImageInfoList.get(i).mImageRect, null);
				}
			}
			if (bmp2 != null) {
				canvas.drawBitmap(bmp2,0,0, null);
			}
			for (int i = 0; i < sImageInfoList.size(); i++) {
				if (sImageInfoList.get(i).mImagePage == pageNum && !sImageInfoList.get(i).mImageIsUnderText) {
					Bitmap bmp = mLru.get(sImageInfoList.get(i).mImageKey);
					if (bmp == null) {
						mBitmapListener.setBitmap(sImageInfoList.get(i).mImageKey);
						bmp = mLru.get(sImageInfoList.get(i).mImageKey);
					}
					Rect src = new Rect();
        			src.top = 0;
        			src.left = 0;
        			src.bottom = bmp.getHeight();
        			src.right = bmp.getWidth();
        			canvas.drawBitmap(bmp, src, sImageInfoList.get(i).mImageRect, null);
				}
			}
			
			if (getMarkInfo(pageNum, true) != null) {
				canvas.drawBitmap(getMarkInfo(pageNum, true).mMark, getMarkInfo(pageNum, true).mPosition.left,
						getMarkInfo(pageNum, true).mPosition.top, null);
			}
			
			// The format is taken from the text after the last dot. Only "jpg" gives JPEG;
			// anything else, "jpeg" included, is written as PNG.
			String format = imagePath.substring(imagePath.lastIndexOf(".") + 1);
			
			try {
				FileOutputStream pOut = new FileOutputStream(imagePath);
				if ("jpg".equals(format)) {
					bmp1.compress(Bitmap.CompressFormat.JPEG, 100, pOut);
				} else {
					bmp1.compress(Bitmap.CompressFormat.PNG, 100, pOut);
				}
				pOut.flush();
				pOut.close();
			} catch (Exception e) {
				result = 1;
				Log.e("Exception", e.getMessage()+"");
			}
		
		
		return result;
	}

	/**
	 * 保存PDF
	 */
	public int saveSigns(PdfStamper pStamper) throws DocumentException,
			IOException {
		int saved = 0;
		if (pStamper == null) {
			return -1;
		}
		PdfReader reader = pStamper.getReader();
		int count = getPageCount();
		for (int i = 0; i < count; ++i) {
			boolean hasImage = false;
			if (sImageInfoList != null) {
				for (int j = 0; j < sImageInfoList.size(); j++) {
					if (sImageInfoList.get(j).mImagePage == i) {
						hasImage = true;
						break;
					}
				}
			}
			if (hasImage) {
				saveImage(i, pStamper, true);
				saveImage(i, pStamper, false);
			}
			// Pages without handwriting still had their images stamped above. Only the tiling step
			// is skipped.
			if (!PaintUtil.hasPaint(i)) {
				continue;
			}
			// 每个PDF手写Canvas的尺寸
			int width = mPageSizes[i][0];
			int height = mPageSizes[i][1];
			// 原始PDF的左下角坐标相对于手写的位置
			int deltaX = 0;
			int deltaY = 0;
			try {
				// iText numbers pages from 1, so page i of this view is page i + 1 of the reader.
				// If reading the size fails, both offsets stay 0 and the handwriting is placed
				// from the page's lower-left corner.
				Rectangle rect = reader.getPageSize(i + 1);
				// These offsets centre the handwriting canvas on the PDF page. For example, a page
				// 612 wide with a canvas 600 wide gives deltaX 6.
				deltaX = (int)(rect.getWidth() - width) / 2;
				deltaY = (int)(rect.getHeight() - height) / 2;
			} catch (Exception e) {
				Log.e("PagesView", "Failure for getting size from PdfReader.", e);
			}
			
			// 手写图层按不超过1024像素的块分割保存
			int xCount;
			int xPageSize;
			int yPageSize;
			if (width <= 1024) {
				xCount = 1;
			} else {
				// This is ceiling division, so every pixel falls in some tile. A width of 2500
				// gives 3 columns.
				xCount = (width + 1024 - 1) / 1024;
			}
			
			if (width <= 1024) {
				xPageSize = width;
			} else {
				// Columns are split as evenly as possible. For a width of 2500 in 3 columns, each
				// is 834 wide.
				xPageSize = (width + xCount - 1) / xCount; 
			}
			
			int yCount;
			if (height <= 1024) {
				yCount = 1;
			} else {
				yCount = (height + 1024 - 1) / 1024;
			}
			
			if (height <= 1024) {
				yPageSize = height;
			} else {
				yPageSize = (height + xCount - 1) / yCount; 
			}
			
			for (int x = 0; x < xCount; ++x) {
				int pageWidth;
				// The last column takes whatever is left. With the numbers above, 2500 - 2 * 834 =
				// 832.
				if ((x + 1) * xPageSize < width) {
					pageWidth = xPageSize;
				} else {
					pageWidth = width - x * xPageSize;
				}
				
				for (int y = 0; y < yCount; ++y) {
					int pageHeight;
					if ((y + 1) * yPageSize < height) {
						pageHeight = yPageSize;
					} else {
						pageHeight = height - y * yPageSize;
					}
					Bitmap bitmap = Bitmap.createBitmap(pageWidth, pageHeight, Bitmap.Config.ARGB_4444);
					Canvas canvas = new Canvas(bitmap);
					canvas.save();
					PaintUtil.drawPaint(this, canvas, i, x * xPageSize, y * yPageSize, 1);
					canvas.restore();
					
					ByteArrayOutputStream os = new ByteArrayOutputStream();
					bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
					Image image = Image.getInstance(os.toByteArray());
					// PDF y grows upward from the bottom, so the first tile row goes at the top of
					// the page. For a height of 1500 and a tile height of 750, row 0 gets yTop 750
					// and row 1 gets 0. A negative result from a short last row is clamped to 0.
					int yTop = height - (y + 1) * yPageSize;
					if (yTop < 0) {
						yTop = 0;
					}
					image.setAbsolutePosition(x * xPageSize + deltaX, yTop + deltaY);
					// Over-content is drawn above the existing page content, so the handwriting
					// covers the text.
					pStamper.getOverContent(i + 1).addImage(image);
					os.close();
					bitmap.recycle();
				}
				// This counts tile columns, not pages. A page split into 3 columns adds 3.
				++saved;
			}
		}
		return saved;
	}
	/**
	 * 查找下一个搜索结果
	 * @param keyword 搜索关键字
	 * @param isLoop 是否循环查找
	 * @return 是否找到
	 */
	@Override
	public boolean searchNext(String keyword,boolean isLoop) {
		if (mPagesManager == null || TextUtils.isEmpty(keyword)) {
			return false;
		}
		
		if (!TextUtils.equals(mCurrentKeyWord, keyword)) {
			// 搜索关键字变化
			clearSearchResult();
			mCurrentKeyWord = keyword;
		}
		
		boolean needProcess = true; // 是否需要重新搜索
		boolean found = false;
		boolean atEnd = false;
		if (mFindResultList != null) {
			mCurrentSearchIndex++;
			// Stepping past the last result keeps the index on it and marks the page as exhausted.
			if (mCurrentSearchIndex >= mFindResultList.size()) {
				mCurrentSearchIndex = mFindResultList.size() - 1;
				atEnd = true;
				needProcess = false;
			} else {
				found = true;
			}
		}
		
		
		if (mCurrentSearchPage == -1) {
			// 搜索开始
			mCurrentSearchPage = mCurrentPageIndex;
		} else if (mCurrentSearchPage != mCurrentPageIndex && !atEnd) {
			turnToPage(mCurrentSearchPage, true);
		}
		
		if (mFindResultList == null || atEnd) {
			if (needProcess) {
				mFindResultList = mPagesManager.search(keyword, mCurrentSearchPage);
			}
			
			if (mFindResultList == null || atEnd) {
				int pageCount = mPagesManager.getPageCount();
				int page;
				for (int i = 1; i <= pageCount; i++) {
					page = mCurrentSearchPage + i;
					if (isLoop) {
						// With looping, page 10 of 10 wraps to 0. Without looping, reaching
						// pageCount means the last page has been passed.
						page = page % pageCount;
					} else if (page == pageCount){
						return false;
					}
					
					List<FindResult> result = mPagesManager.search(keyword, page);
					if (result != null) {
						mCurrentSearchPage = page;
						turnToPage(mCurrentSearchPage, true);
						mFindResultList = result;
						break;
					}
				}
			}
			
			if (mFindResultList != null) {
				// A newly found page is walked from its first result.
				mCurrentSearchIndex = 0;
				found = true;
			} else {
				clearSearchResult();
			}
		}
		
		if (mFindResultList != null) {
			if (mCurrentSearchIndex >= 0 && mCurrentSearchIndex < mFindResultList.size())
				fitViewPortToRect(mFindResultList.get(mCurrentSearchIndex).markers.get(0));
		}
		
		clearInfoRect();
		invalidate();
		
		return found;
	}
	/**
	 * 设置图片缓存监听
	 */
	@Override
	public void setCacheListener(CacheBitmapListener pBitmapListener) {
		mBitmapListener = pBitmapListener;
	}

	@Override
	public void setCapInUse(boolean inUse) {
		mIsCapInUse = inUse;
	}

	@Override
	public void setDragPDF(boolean isDragPDF) {
		// Dragging the PDF and image editing are mutually exclusive.
		mIsOpenImageEdit = !isDragPDF;
	}

	@Override
	public void setEditStateInfo(int color, int width, int circleR) {
		mRectWidth1 = width;
		mRectColor1 = color;
		mPaint1.setAntiAlias(true);
		mInfoCircleR = circleR;
		mPaint1.setColor(color);

		mPaint1.setStrokeWidth(width);
	}

	/**
	 * 选中手写标记，记录其在屏幕上的选择框
	 */
	public void setMarkSelState(String key, int markIndex, int mode, boolean isSelected) {
		// An index beyond the path list, or a deselect, leaves the selection map unchanged.
		if (markIndex >= PaintUtil.mPathInfoList.size() || !isSelected) {
			return;
		}
		// 把手写路径的文档坐标换算为屏幕坐标
		int left = (int) (PaintUtil.mPathInfoList.get(markIndex).mMinX * mZoomLevel * 0.001f / 1000.0f - mLeft
				+ mWidth / 2);
		int top = (int) (PaintUtil.mPathInfoList.get(markIndex).mMinY * mZoomLevel * 0.001f / 1000.0f - mTop
				+ mHeight / 2);
		int right = (int) (PaintUtil.mPathInfoList.get(markIndex).mMaxX * mZoomLevel * 0.001f / 1000.0f - mLeft
				+ mWidth / 2);
		int bottom = (int) (PaintUtil.mPathInfoList.get(markIndex).mMaxY * mZoomLevel * 0.001f / 1000.0f - mTop
				+ mHeight / 2);
		if (PaintUtil.mPathInfoList.get(markIndex).mPathWidth.size() > 0
				&& PaintUtil.mPathInfoList.get(markIndex).mPathWidth.get(0).size() > 3) {
			// The padding comes from the second width value of the first stroke, and is used only
			// when that stroke has more than 3 values. Otherwise the padding is 10.
			mInfoRectSpe = (int) (PaintUtil.mPathInfoList.get(markIndex).mPathWidth.get(0).get(1).floatValue()
					/ mZoomLevel * 10.0f + 10.0f);
		} else {
			mInfoRectSpe = 10;
		}
		mTouchDownRect = new Rect(left - mInfoRectSpe, top - mInfoRectSpe, right + mInfoRectSpe, bottom + mInfoRectSpe);
		SelectInfo info = new SelectInfo();
		info.mMarkIndex = markIndex;
		info.mIsMark = true;
		info.mMode = mode;
		info.mPage = PaintUtil.mPathInfoList.get(markIndex).mPathPage;
		info.mRect = new Rect(mTouchDownRect.left, mTouchDownRect.top, mTouchDownRect.right, mTouchDownRect.bottom);
		// In continuous mode the stored rectangle is shifted down by the page margin.
		if (mPageState == 1) {
			info.mRect.top = (int) (info.mRect.top + getCurrentMarginY());
			info.mRect.bottom = (int) (info.mRect.bottom + getCurrentMarginY());
		}
		mHasSelectInfo.put(key, info);
	}

	@Override	
	public void setMaxZoom(int maxZoom) {
		mMaxZoom = maxZoom;
	}

	@Override
	public void setOnClickObjectListener(OnClickObjectListener pListener) {
		// A null listener is ignored, so the previous listener stays.
		if (pListener == null) {
			return;
		}
		mClickObjectListener = pListener;
	}

	@Override
	public void setOnPageChangeListener(OnPageChangeListener pListener) {
		mOnPageChangeListener = pListener;
	}

	@Override
	public void setOnPageTouchListener(OnPageTouchListener pListener) {
		mOnTouchListener = pListener;
	}

	public void setOnRenderingExceptionListener(OnRenderingExceptionListener pListener) {
		mExceptionListener = pListener;
	}

	public void setPageDisplay(boolean isDouble) {
		if (isDouble) {
			mPagesMode = 1;
		} else {
			mPagesMode = 0;
		}
	}

	@Override
	public void setPageState(int pageState) {
		// This is ignored until page sizes are loaded, and while the touch mode is not 1.
		if (mPageSizes == null || mTouchMode != 1){
			return;
		}
		float height = 0;
		float offset = 0;
		if (pageState == 1) {
			mPageState = 1;
			mIsSetPageState = true;
			mTouchMode = 1;
			mMarginY = 10;
			for (int i = 0; i < getCurrentPageNum(); i++) {
				// This sums the heights and margins of all pages before the current one.
				height += getCurrentPageHeight(i) + getCurrentMarginY();
			}
			mBmpTop = (int)(mHeight/2 + height);
			putMarkImage();
			mIsOpenImageEdit = false;
			for (int i = 0; i < getCurrentPageNum(); i++) {
				offset += getCurrentPageHeight(i) + getCurrentMarginY();
			}
			mTop = (int)(mBmpTop - offset);
			clearInfoRect();
		} else {
			mPageState = 0;
			mIsSetPageState = true;
			mMarginY = 0;
			mTop = getCurrentPageHeight(getCurrentPageNum())-mHeight/2;
			clearInfoRect();
		}
		adjustCenter();
		invalidate();
	}

	public void setPagesProvider(PagesManager pProvider, PageInfo pageInfo) {
		mPagesManager = pProvider;
		
			// pProvider must be non-null here, because getPageSizes is called on it before the
			// null check below.
			mPageSizes = mPagesManager.getPageSizes();
			maxRealPageSize[0] = 0;
			maxRealPageSize[1] = 0;
			realDocumentSize[0] = 0;
			realDocumentSize[1] = 0;
			// This records the largest width and height of any page, plus the summed width and
			// height of all pages.
			for (int i = 0; i < mPageSizes.length; i ++) {
				for (int j = 0; j < 2; j ++) {
					if (mPageSizes[i][j] > maxRealPageSize[j]) {
						maxRealPageSize[j] = mPageSizes[i][j];
					}
					realDocumentSize[j] += mPageSizes[i][j];
				}
			}
		
		if (mPagesManager != null) {
			mPagesManager.setOnImageRenderedListener(this);
		}
		
		mIsPDFClosed = false;
		
		// The page info is kept until layout runs.
		mPendingPageInfo = pageInfo;
		
		requestLayout();
	}

	@Override
	public void setPaintBean(PaintBean pPaint) {
		this.mPaintBean = pPaint;
		clearInfoRect();
		invalidate();
	}

	@Override
	public void setPaintBeanColor(int paintColor) {
		mPaintBean.setPaintColor(paintColor);
	}

	@Override
	public void setPaintBeanWidth(int paintWidth) {
		// Only widths from 1 to 25 are accepted. Other values keep the previous width.
		if (paintWidth > 25 || paintWidth <= 0) {
			return;
		}
		mPaintWidth = paintWidth;
		float scale = mZoomLevel / 10.0f;
		// For example, width 5 at zoom 1000 gives (5 - 1) * 100 = 400. Width 1 always gives 0.
		int width = (int)((mPaintWidth - 1) * scale);
		mPaintBean.setPaintWidth(width);
	}

}

package com.neusoft.android.pdf.view;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Parcelable;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Scroller;
import com.neusoft.android.pdf.data.ImageInfo;
import com.neusoft.android.pdf.data.PathInfo;
import com.neusoft.android.pdf.utils.LruCache;
import com.neusoft.android.pdf.utils.PagesManager;
import com.neusoft.android.sign.painttoolbar.PaintBean;
import com.neusoft.android.sign.paintutil.PaintUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

/**
 * @Class: PagesView
 * @Desciption：继承自View,进行PDF展示处理的视图类
 */
public class PagesView extends View implements
		IPagesView, OnImageRenderedListener {
    public static boolean sIsSecondaryClearDisable = false;

    private boolean mCacheBackGroundBitmapIsDrawOnce;

	boolean mIsOpenImageEdit; // 图片编辑状态标志
	private static ArrayList<ImageInfo> sImageInfoList;

    private int mRectColor;

    private int mRectWidth;

    private int mRectColor1;

    private int mRectWidth1;

    private boolean mInPDF = false;

	/**
	 * 屏幕宽度
	 */
	int mWidth = 0;

	/**
	 * 屏幕高度
	 */
	int mHeight = 0;

	/**
	 * 屏幕左边距
	 */
	int mLeft = 0;
	/**
	 * 屏幕上边距
	 */
	int mTop = 0;

	/**
	 * 缩放级别
	 */
	int mZoomLevel = 1000;

	/**
	 * 缩放倍数
	 */
	private float mScaling0 = 1.0f;

	/**
	 * 当前页索引*
	 */
	int mCurrentPageIndex = 0;

	/**
	 * 翻页或滑动模式
	 */
	private int mPagesMode = 0;

	/**
	 * <p>
	 * 触摸模式(TouchMode)标志，初始值为1
	 * </p>
	 * <li>1：正常模式,可滑动PDF</li>
	 * <li>2：写入模式</li>
	 * <li>3：擦除模式</li>
	 */
	int mTouchMode = 1;

	/**
	 * 滚动类
	 */
	Scroller mScroller = null;

	/**
	 * 垂直滚动锁定：为true时拖动开始后只做垂直滚动
	 */
	private boolean mVerticalScrollLock = false;

	/**
	 * 是否正在滚动
	 */
	boolean mIsScoll;

	/**
	 * 移动开始后，仅做垂直滚动的标志
	 */
	private boolean mLockedVertically = false;

	private float mDownX = 0.0f;
	private float mDownY = 0.0f;
	private float mLastX = 0.0f;
	private float mLastY = 0.0f;

	/**
	 * 垂直最大偏移量
	 */
	private float mMaxExcursionY = 0;

	/**
	 * PagesManager
	 */
	private PagesManager mPagesManager = null;

	/**
	 * 首次打开PDF是否处于编辑模式
	 */
	private boolean mIsReadOnly = false;
	private boolean mIsCapInUse = false;

	// 由视图绘制缓存生成的背景位图
	private Bitmap mCacheBackGroundBitmap;

	private float mOldDistance;
	private float mNewDistance;
	// 拖拽状态：1为拖动，2为双指缩放，3为缩放结束
	private int mCurrentDragMode = 1;

	// 切换横竖屏后，保持资源原有的保持状态
	private boolean mIsKeepResource = false;
	// 当前屏幕的状态（切换横竖屏时设置当前的资源）
	private int mScreenMode = 1;
	private boolean mIsPDFClosed;

	private boolean mIsCapErease = false;
	int mPageState = 0;
	int mBmpTop = 0;

	/**
	 * 窗口焦点变化标志位
	 */
	private boolean mChangeWindowFocus = false;
	// 复用传递的key，pdfview没有传过来时，用的是私有的key
	private String mKey;
	int mTouchScale;
	String mTouchkey;


	/**
	 * 是否改变。
	 */
	private boolean mChange;

	//图片缓存类
    private LruCache<String, Bitmap> mLru;

	/**
	 * 是否绘制缓存的背景位图
	 */
	private boolean isDrawCacheBackGround = false;
	private PaintBean mPaintBean;
    private int mInfoCircleR;

	// 是否已在有效区域内编辑过
	private boolean mHasEdited;
	private int mPaintWidth;
	IPagesView.OnPageTouchListener mOnTouchListener;

	//切屏保存已有数值
	@Override
	protected Parcelable onSaveInstanceState() {

		Parcelable superState = super.onSaveInstanceState();
		SavedState ss = new SavedState(superState);
		ss.setZoomLevel(mZoomLevel);
		ss.setLeft(mLeft);
		ss.setTop(mTop);
		ss.setHeight(mHeight);
		ss.setWidth(mWidth);

		ss.setTouchMode(mTouchMode);

		ss.setPage(mCurrentPageIndex);

        // mPaintBean must already be set, or saving state fails.
        ss.setPaintColor(mPaintBean.getPaintColor());
		ss.setPaintWidth(mPaintWidth);
		ss.setScreenMode(mScreenMode);
		// The saved size state is always 1.
		ss.setSizeState(1);
		ss.setBmpTop(mBmpTop);
		ss.setPageState(mPageState);
        //图标信息框画笔
        ss.setmInfoRectWidth(mRectWidth);
        ss.setmInfoRectWidth1(mRectWidth1);
        ss.setmInfoRectColor(mRectColor);
        ss.setmInfoRectColor1(mRectColor1);
        ss.setmInfoRadis(mInfoCircleR);
        ss.setmTouchInfoKey(mTouchkey);
        ss.setmTouchInfoScale(mTouchScale);
		// Saving state sets mIsKeepResource, so resources are kept across the screen rotation that
		// follows.
		mIsKeepResource = true;
		PagesView.sIsSecondaryClearDisable = false;
		return ss;
	}

	public boolean onTouchEvent(MotionEvent event) {

		getFocus();
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			if (this.mIsCapInUse) {
				// 擦除模式;
				mIsCapErease = true;
			} else {
				// 绘画模式
				mIsCapErease = false;
			}
		}

		// In read-only state every mode except 1 swallows the event; only ACTION_DOWN reaches the
		// listener.
		if (mIsReadOnly && mTouchMode != 1) { // 高亮，主要是原有的常规模式不能再功能模式下使用，现在当涂画处于高亮编辑模式时，不能使用其他的编辑
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				if (mOnTouchListener != null) {
					mOnTouchListener.onTouchStart(mTouchMode);
					mOnTouchListener.onTouchDown(event);
				}
			}
			return true;
		} else {
			// 绘画触屏事件响应
			if (mTouchMode == 2) {
                // mZoomLevel is in thousandths, so 1000 means a factor of 1.0; e.g. mScaling0 1.0
                // and mZoomLevel 1500 pass 1.5. The offsets subtract half the view size, e.g.
                // mLeft 600 and mWidth 800 give 200.
                PaintUtil.dispatchTouchEvent(
						this, event, mCurrentPageIndex,
						mLeft - mWidth / 2, mTop - mHeight / 2,
						mScaling0 * (mZoomLevel * 0.001f), mIsCapErease,
						mPaintBean);
				// Only a drawing stroke, not erasing and with the PDF open, can set mHasEdited.
				// The bounds test is strict, so a point on the area's edge does not count. The
				// flag is never cleared in this method.
				if (!mHasEdited && !mIsCapErease && !mIsPDFClosed) {
					Rect boundsRect = getEffectiveArea();
					if ((boundsRect.left < event.getX()) && (boundsRect.right > event.getX())
							&& (boundsRect.top < event.getY()) && (boundsRect.bottom > event.getY())) {
						mHasEdited = true;
					}
				}
				// 将触摸事件转发给监听器
				switch (event.getAction() & MotionEvent.ACTION_MASK) {
					// 按下事件
					case (MotionEvent.ACTION_DOWN):
						if (mOnTouchListener != null) {
							mOnTouchListener.onTouchStart(mTouchMode);
							mOnTouchListener.onTouchDown(event);
						}
						break;

					// 抬起事件，随后结束本次触摸
					case MotionEvent.ACTION_UP:
						if (mOnTouchListener != null) {
							mOnTouchListener.onTouchUp(event);
						}
					// ACTION_UP falls through to here, so onTouchEnd always follows onTouchUp.
					case MotionEvent.ACTION_CANCEL:
						if (mOnTouchListener != null) {
							mOnTouchListener.onTouchEnd();
						}

						break;
					// 作为MoveEvent操作
					case (MotionEvent.ACTION_MOVE):
						if (mOnTouchListener != null) {
							mOnTouchListener.onTouchMove(event);
						}
						break;

					default:
						break;
				}
				// 擦除触屏事件响应

				return true;
			} else if (mTouchMode == 3) {
                // Erase mode always passes true for erasing, whatever mIsCapErease holds.
                PaintUtil.dispatchTouchEvent(
						this, event, mCurrentPageIndex,
						mLeft - mWidth / 2, mTop - mHeight / 2,
						mScaling0 * (mZoomLevel * 0.001f), true,
						mPaintBean);
				// 将触摸事件转发给监听器
				switch (event.getAction() & MotionEvent.ACTION_MASK) {

					case MotionEvent.ACTION_DOWN:
						if (mOnTouchListener != null) {
							mOnTouchListener.onTouchStart(mTouchMode);
							mOnTouchListener.onTouchDown(event);
						}
						break;
					case MotionEvent.ACTION_UP:
						if (mOnTouchListener != null) {
							mOnTouchListener.onTouchUp(event);
						}
					// ACTION_UP falls through to here, so onTouchEnd always follows onTouchUp.
					case MotionEvent.ACTION_CANCEL:
						if (mOnTouchListener != null) {
							mOnTouchListener.onTouchEnd();
						}
						break;
					case MotionEvent.ACTION_MOVE:
						if (mOnTouchListener != null) {
							mOnTouchListener.onTouchMove(event);
						}
						break;

					default:
						break;
				}
				return true;
			}
			switch (event.getAction() & MotionEvent.ACTION_MASK) {
				case MotionEvent.ACTION_DOWN:


					mDownX = event.getX();
					mDownY = event.getY();
					mLastX = mDownX;
					mLastY = mDownY;
					mLockedVertically = mVerticalScrollLock;
					mMaxExcursionY = 0;


					// A new touch drops a running fling by discarding the scroller.
					if (mIsScoll) {
						mIsScoll = false;
						mScroller = null;

					}
					if (mOnTouchListener != null) {
						mOnTouchListener.onTouchStart(mTouchMode);
						mOnTouchListener.onTouchDown(event);
					}
					isInArea();

					mCurrentDragMode = 1;
					break;

				case MotionEvent.ACTION_POINTER_UP:
					// The view is snapshotted before the drag mode changes to 3, so the bitmap
					// shows the page as zoomed at the moment the pinch ended.
					setDrawingCacheEnabled(true);
					buildDrawingCache();
					if (mCacheBackGroundBitmap != null) {
						mCacheBackGroundBitmap.recycle();
						mCacheBackGroundBitmap = null;
						System.gc();
					}
					mCacheBackGroundBitmap = Bitmap.createBitmap(getDrawingCache());
					setDrawingCacheEnabled(false);
					isDrawCacheBackGround = true;
					mCacheBackGroundBitmapIsDrawOnce = false;

					// stopScale runs only if the pinch moved past the 20 px dead zone; otherwise
					// the drag mode still becomes 3.
					if (mNewDistance - mOldDistance > 20 && mCurrentDragMode == 2) {
						this.stopScale();
					} else if (mNewDistance - mOldDistance < -20 && mCurrentDragMode == 2) {
						this.stopScale();
					}
					mCurrentDragMode = 3;
					mInPDF = false;
					// 继续执行抬起处理
				case MotionEvent.ACTION_UP:
					if (mOnTouchListener != null) {
						mOnTouchListener.onTouchUp(event);
					}
				// ACTION_UP falls through, so the listener gets onTouchUp and then onTouchEnd;
				// ACTION_CANCEL gets only onTouchEnd.
				case MotionEvent.ACTION_CANCEL:
					if (mOnTouchListener != null) {
						mOnTouchListener.onTouchEnd();
					}
					break;
				case MotionEvent.ACTION_MOVE:
					if (mCurrentDragMode == 1) {
						// 普通move事件处理
						if (mOnTouchListener != null) {
							mOnTouchListener.onTouchMove(event);
						}
						if (mIsOpenImageEdit) {
							// 当处于图片编辑状态时，为了解决滑动和图片编辑事件本身的move事件冲突
							return true;
						}
						if (mLockedVertically && unlocksVerticalLock(event)) {
							mLockedVertically = false;
						}
						float x = event.getX();
						float y = event.getY();
						float dx = x - mLastX;
						float dy = y - mLastY;
						// After a vertical lock, horizontal movement is dropped until
						// unlocksVerticalLock releases it.
						if (mLockedVertically) {
							dx = 0;
						}

						mPagesMode = 1;
						// The deltas are negated, so dragging the finger down scrolls the content
						// up.
						doScroll((int) -dx, (int) -dy);
						// This records the largest vertical distance from the down point seen
						// during this drag.
						float excursionY = Math.abs(event.getY() - mDownY);
						if (excursionY > mMaxExcursionY) {
							mMaxExcursionY = excursionY;
						}

						mLastX = event.getX();
						mLastY = event.getY();
					} else if (mCurrentDragMode == 2) {
						if (event.getPointerCount() == 2) {
							// 控制移动的距离来设置
							mNewDistance = (float) Math.sqrt((event.getX(0) - event
									.getX(1))
									* (event.getX(0) - event.getX(1))
									+ (event.getY(0) - event.getY(1))
									* (event.getY(0) - event.getY(1)));
							if (mNewDistance - mOldDistance > 20) {
								// Pinch zoom ignores the first 20 px of change in finger distance,
								// then adds 5 zoom units per extra pixel; e.g. a start distance of
								// 100 and a current distance of 140 give mZoomLevel + 5 * (140 -
								// 100 - 20) = mZoomLevel + 100.
								int ZoomLevel = mZoomLevel
										+ (int) (5 * (mNewDistance
												- mOldDistance - 20));
								changeScale(ZoomLevel);
							} else if (mNewDistance - mOldDistance < -20) {
								// Shrinking mirrors growing: a start distance of 140 and a current
								// distance of 100 give mZoomLevel - 100.
								int ZoomLevel = mZoomLevel
										- (int) (5 * (mOldDistance
												- mNewDistance - 20));
								changeScale(ZoomLevel);
							}
						}
					}
					break;
				case MotionEvent.ACTION_POINTER_DOWN:
					// 绘画的过程中的缩放处理，主要是改变拖拽的状态
					mCurrentDragMode = 2;
					// The start distance is taken once, when the second finger goes down; every
					// later move measures against it.
					mOldDistance = (float) Math.sqrt((event.getX(0) - event
							.getX(1))
							* (event.getX(0) - event.getX(1))
							+ (event.getY(0) - event.getY(1))
							* (event.getY(0) - event.getY(1)));
					startScale();

					break;

				default:
					break;
			}

			boolean result = super.onTouchEvent(event);

			return result;
		}

	}

	//当画面焦点发生变化时
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		mChangeWindowFocus = true;
		super.onWindowFocusChanged(hasFocus);
	}

	/**
	 * 接口重写区域
	 */
	@Override
	public void putImage(String mImageKey, Bitmap mImage, int mImagePage,
			int mImageLeft, int mImageTop, int mImageWidth, int mImageHeight,
			boolean mImageIsUnderText, String mRgb, String mRgbRange,
            boolean isAdjustView) {

		if (mImagePage < 0 || mImagePage >= getPageCount()) {
			Log.e("ImagePageNumber", "图片页数超出PDF页数范围");
			return;
		}
		if (mImage == null || mImageKey == null || "".equals(mImageKey)) {
			Log.e("Bitmap", "图片不存在，请检查路径。或者图片Key为空");
			return;
		}
		// 处理白色，若图片右下区域含红色像素，再处理黑色
		int mImageWidthIn0 = mImage.getWidth();
		int mImageHeightIn0 = mImage.getHeight();

        // Both colour scans cover only the lower-right quarter, e.g. x 50..99 and y 40..79 for a
        // 100x80 image. Each stops at the first matching pixel, so a change is applied at most
        // once.
        mImage = changeImageRGB(mImage, "FFFFFF", "0");
		boolean flag = false;
		for (int j = mImageHeightIn0 / 2; j < mImageHeightIn0; j++) {
			for (int l = mImageWidthIn0 / 2; l < mImageWidthIn0; l++) {

				if (mImage.getPixel(l, j) == Color.RED) {
                    mImage = changeImageRGB(mImage, "000000", "0");

					flag = true;
					break;
				}
			}
			if (flag) {
				break;
			}
		}

		// 若图片右下区域含0xFFFE0000像素，则将图片做半透明处理
		boolean k1 = false;
		// This scan reads the image after any black processing above.
		for (int j = mImageHeightIn0 / 2; j < mImageHeightIn0; j++) {
			for (int l = mImageWidthIn0 / 2; l < mImageWidthIn0; l++) {
				if (mImage.getPixel(l, j) == 0xFFFE0000) {
					mImage = getTransparentBitmap(mImage, 70);

					k1 = true;
					break;
				}
			}
			if (k1) {
				break;
			}
		}

		boolean k = false;
		// sImageInfoList is static, so images are shared by every PagesView.
		if (sImageInfoList.size() != 0) {
			for (int i = 0; i < sImageInfoList.size(); i++) {
				// An existing key is updated in place and the method returns. It reaches the
				// new-entry branch only when the list is empty or no key matched.
				if (mImageKey.equals(sImageInfoList.get(i).mImageKey)) {
					k = false;

					// An empty or null mRgb keeps the colour settings stored earlier for this key.
					if (mRgb != null && !"".equals(mRgb)) {
                        mImage = changeImageRGB(mImage, mRgb, mRgbRange);
						sImageInfoList.get(i).mRgb = mRgb;
						sImageInfoList.get(i).mRgbRange = mRgbRange;
					}
                    mLru.cleanUpWeak();
                    mLru.put(mImageKey, mImage);
					sImageInfoList.get(i).mImagePage = mImagePage;
					sImageInfoList.get(i).mImageRect = new Rect(mImageLeft,
							mImageTop, mImageLeft + mImageWidth, mImageTop
									+ mImageHeight);
					sImageInfoList.get(i).mImageIsUnderText = mImageIsUnderText;
					// mScale records the view scale at the time the image was placed.
					sImageInfoList.get(i).mScale = mScaling0
							* (mZoomLevel * 0.001f);


					if (isAdjustView) {
						adjustViewPostion(mImageWidth, mImageHeight, mImageLeft,
								mImageTop, mImagePage);
					}

					clearInfoRect();
					invalidate();
					return;
				} else {
					k = true;
				}
			}
		} else {
			k = true;
		}
		if (k) {
			ImageInfo image = new ImageInfo();
			if (!"".equals(mRgb)) {
                mImage = changeImageRGB(mImage, mRgb, mRgbRange);
				image.mRgb = mRgb;
				image.mRgbRange = mRgbRange;
			}
			// 将标准图片属性设置进ImageInfo
			image.mImageKey = mImageKey;
			// 此处处理image的page属性;
			image.mImagePage = mImagePage;
			// 此处处理image的mScale属性;
			image.mScale = mScaling0 * (mZoomLevel * 0.001f);
			// 就是否在原文字前面的处理：
			image.mImageIsUnderText = mImageIsUnderText;
            mLru.put(mImageKey, mImage);
			image.mImageRect = new Rect(mImageLeft, mImageTop, mImageLeft
					+ mImageWidth, mImageTop + mImageHeight);

			if (isAdjustView) {
				adjustViewPostion(mImageWidth, mImageHeight, mImageLeft,
						mImageTop, mImagePage);
			}


			sImageInfoList.add(image);

			clearInfoRect();
			invalidate();
		}
	}




	@Override
	public void putImageCache(String key, Bitmap bit) {

		// 放到动态加载的高速缓存中
		if (bit != null) {
			for (int i = 0; i < sImageInfoList.size(); i++) {
				String imageKey = sImageInfoList.get(i).mImageKey;
				// The == test also matches a null key against an entry whose key is null. The
				// bitmap is cached only if its key is already in sImageInfoList.
				if (key == imageKey || (key != null && key.equals(imageKey))) {

					// The stored colour change is applied again only when both mRgb and mRgbRange
					// are non-empty.
					if (sImageInfoList.get(i).mRgb != null
							&& !"".equals(sImageInfoList.get(i).mRgb)
							&& sImageInfoList.get(i).mRgbRange != null
							&& !"".equals(sImageInfoList.get(i).mRgbRange)) {
                        bit = changeImageRGB(bit, sImageInfoList.get(i).mRgb,
								sImageInfoList.get(i).mRgbRange);
					}
                    mLru.cleanUpWeak();
                    mLru.put(key, bit);
				}
			}

		}
	}

	@Override
	public void putPath(String ketTo, PathInfo path, int pageIndex) {
		// 此处处理笔迹
		if (ketTo != null && !"".equals(ketTo)
				&& pageIndex > -2
				&& pageIndex < mPagesManager.getPageCount()) {

			if (pageIndex == -1) {
				PaintUtil.putPath(ketTo, path, mCurrentPageIndex);
			} else {
				PaintUtil.putPath(ketTo, path, pageIndex);
			}
			// 正常模式下标记内容已改变

			if (mTouchMode == 1) {
				mChange = true;

			}

	        getFocus();
			invalidate();
		}else if(mKey != null && !"".equals(mKey)
				&& pageIndex > -2
				&& pageIndex < mPagesManager.getPageCount()){
			if (pageIndex == -1) {
				PaintUtil.putPath(mKey, path, mCurrentPageIndex);
			}  else {
				PaintUtil.putPath(mKey, path, pageIndex);
			}
			// 正常模式下标记内容已改变
			if (mTouchMode == 1) {
				mChange = true;

			}
			getFocus();
			invalidate();
		}

        // The info rectangle is cleared even when the path was rejected.
        clearInfoRect();

	}

	@Override
	public void putPathFromPage(String keyFrom, int pageFrom, boolean isSaveTo) {

		//此处处理笔迹复写的方法
		if (keyFrom != null && !"".equals(keyFrom)) {

			// Existing strokes for the key are deleted before strokes are copied from pageFrom
			// onto the current page.
			PaintUtil.deletePath(keyFrom);

			PaintUtil.putPathFromPage(keyFrom, pageFrom, mCurrentPageIndex, isSaveTo);
			// 正常模式下标记内容已改变

			if (mTouchMode == 1) {
				mChange = true;

			}

            clearInfoRect();

			getFocus();
			invalidate();

		}else if(mKey != null && !"".equals(mKey)){

            PaintUtil.deletePath(mKey);

			PaintUtil.putPathFromPage(mKey, pageFrom, mCurrentPageIndex, isSaveTo);
			// 正常模式下标记内容已改变

			if (mTouchMode == 1) {
				mChange = true;

			}

            clearInfoRect();

			getFocus();
			invalidate();
		}


	}

	// 释放PagesManager中页面占用的内存
	public void releaseMemory() {
		if (mPagesManager != null) {
			mPagesManager.clearPages();
		}

	}

	/**
	 * 根据page删除指定文档的PATH。-1，删除所有，其他删除指定页码的PATH
	 */
	@Override
	public void removePath(int pageNum) {
		// -1 clears every page; any other value must be a valid index into PaintUtil.mStrokeInfo.
		if (pageNum < -1 || PaintUtil.mStrokeInfo == null ||
				pageNum >= PaintUtil.mStrokeInfo.length) {
			return;
		}
		if (pageNum == -1) {
			for (int i = 0 ; i < PaintUtil.mStrokeInfo.length; i++) {
				PaintUtil.removePath(i);
			}
		} else { // 删除单页
            if (PaintUtil.mStrokeInfo != null &&
                    PaintUtil.mStrokeInfo[pageNum] != null) {
                PaintUtil.removePath(pageNum);
            }
        }

		if (mTouchMode == 1) {
				mChange = true;
		}

        clearInfoRect();
		invalidate();
	}

	public void save2jpg(Bitmap bitmap, String filename) {

		// The file is written as PNG despite the method name. For PNG the quality argument 100 is
		// ignored.
		File f = new File("./mnt/sdcard/" + filename + ".png");
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, bos);

		byte[] bitmapdata = bos.toByteArray();
		// write the bytes in file

		try {
			f.createNewFile();
			FileOutputStream fos = new FileOutputStream(f);
			fos.write(bitmapdata);

			fos.close();
			bos.close();
		} catch (FileNotFoundException e) {
			Log.e("PagesView", "Faild to get photo. File is not found.", e);
		} catch (IOException e) {
			Log.e("PagesView", "Faild to get photo.", e);
		}
	}
}

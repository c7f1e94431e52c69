package com.neusoft.android.pdf.view;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.Log;
import android.view.View;
import com.neusoft.android.pdf.data.ImageInfo;
import com.neusoft.android.pdf.data.SelectInfo;
import com.neusoft.android.pdf.utils.PagesManager;
import com.neusoft.android.sign.paintutil.PaintUtil;
import java.util.ArrayList;
import java.util.HashMap;

public class PagesView extends View implements IPagesView,
        OnImageRenderedListener {
    static HashMap<String, SelectInfo> mHasSelectInfo;

    // 允许的缩放最小值
    int MIN_ZOOM = 500;
    // 选中与实际控件边距，单位：像素
    private int mSelectInfoDistance = 20;

    int mPageState = 0;
    // 允许的缩放最大值
    private int mMaxZoom = 2500;
    private PagesManager mPagesManager = null;


    int mWidth = 0;
    int mHeight = 0;
    int mLeft = 0;
    int mTop = 0;
    /**
     * 1000 means 1.0 scale when mScaling0 is 1.
     */
    int mZoomLevel = 1000;
    private float mScaling0 = 1.0f;
    int mCurrentPageIndex = 0;
    // 页面是否渲染完成
    private boolean mIsRenderingComplete = false;
    /**
     * Bit 0x80 marks the view as locked.
     */
    private int mPagesMode = 0;// 0x80位表示锁定
    int mTouchMode = 1;
    // 单指操作的基础触摸模式
    private int mTouchModeBase = 1;
    // 各页尺寸
    int[][] mPageSizes;
    // 是否可以编辑标注信息，由宿主传入
    private boolean mIsReadOnly = false;
    // 缩放状态标志为
    private boolean mScaleFlag = true;

    private int mScale = 0;
    // 屏幕中心点
    int mCenterX = mHeight / 2;
    /**
     * Both centre fields start at 0 because mHeight is still 0; startScale sets them.
     */
    int mCenterY = mHeight / 2;

    private int mScreenMode = 1;

    private boolean mIsDrawSign = false;
    boolean mIsOpenImageEdit;
    ImageInfo mEditImageInfo;
    private int mLastTouchMode = 0;

    // 选中图片信息集合
    private static ArrayList<ImageInfo> sImageInfoList;
    // 选中信息集合
    ArrayList<SelectInfo> mSelectInfoList;
    // 边界像素值
    int mInfoRectSpe;

    private int mPaintWidth;


    // 画矩形的画笔与属性
    private Paint mPaint;
    private int mRectWidth;
    private int mRectColor;

    private int mCurrentMatchColor;
    private int mOtherMatchColor;
    private String mKey;
    boolean mTouch;
    int mKeyIndex;
    int mPathLength;
    int mPathHeight;
    // x,y方向的放大倍数
    float scaleX;
    float scaleY;
    // 标记标注或图片是否被选中，如果为空值表示没有。否则为标注或图片的key值
    String mTouchkey;
    private boolean mChange;
    public boolean mTouchTurnPageEnable;
    // 标记矩形框的大小
    private Rect mTouchDownRect;

    // 设置标注颜色
    @Override
    public void setPathInfoColor(String key, int color) {
        // A non-empty key takes priority. Otherwise the key saved by setPathSelKey is used, and if
        // both are empty nothing is changed.
        if (key != null && !"".equals(key)) {
            PaintUtil.setPathInfoColor(key, color);
            if (mTouchMode == 1) {
                // Only touch mode 1 records the change.
                mChange = true;
            }
            clearInfoRect();
            getFocus();
            invalidate();
        } else {
            if (mKey != null && !"".equals(mKey)) {
                PaintUtil.setPathInfoColor(mKey, color);
                if (mTouchMode == 1) {
                    mChange = true;
                }
                clearInfoRect();
                getFocus();
                invalidate();
            }
        }
    }

    // 设置标注缩放
    @Override
    public void setPathInfoScale(String key, float scaleX, float scaleY,
                                 int scaleState) {
        if (key != null && !"".equals(key)) {
            PaintUtil.setPathInfoScale(key, scaleX, scaleY, scaleState);

            if (mTouchMode == 1) {
                mChange = true;
            }
            getFocus();
            invalidate();
        } else {
            if (mKey != null && !"".equals(mKey)) {
                PaintUtil.setPathInfoScale(mKey, scaleX, scaleY, scaleState);
                if (mTouchMode == 1) {
                    mChange = true;
                }
                getFocus();
                invalidate();
            }
        }
        // Clears the selection rect even when no key was applied.
        clearInfoRect();
    }

    // 设置标注宽度
    @Override
    public void setPathInfoWidth(String key, int width) {
        // 当设置的width小于等于0或大于25，直接返回
        if (width <= 0 || width > 25) {
            return;
        }
        if (key != null && !"".equals(key)) {
            // Width 1..25 is scaled by mZoomLevel / 10. For example, 5 at level 1000 stores 500.
            PaintUtil.setPathInfoWidth(key, (int) (width * (mZoomLevel / 10f)));
            if (mTouchMode == 1) {
                mChange = true;
            }
            getFocus();
            invalidate();
        } else {
            if (mKey != null && !"".equals(mKey)) {
                PaintUtil.setPathInfoWidth(mKey, (int) (width * (mZoomLevel / 10f)));
                if (mTouchMode == 1) {
                    mChange = true;
                }
                getFocus();
                invalidate();
            }
        }
        clearInfoRect();
    }

    // 保存当前选中的标注key
    @Override
    public void setPathSelKey(String key) {
        if (key != null && !"".equals(key)) {
            mKey = key;
        }
    }

    // 设置只读属性
    public void setReadOnly(boolean isReadOnly) {
        mIsReadOnly = isReadOnly;
    }

    // 设置屏幕模式
    @Override
    public void setScreenMode(int screenMode) {
        mScreenMode = screenMode;
    }

    // 设置搜索颜色和结果颜色
    @Override
    public void setSearchResultColor(int currentMatchColor, int otherMatchColor) {
        mCurrentMatchColor = currentMatchColor;
        mOtherMatchColor = otherMatchColor;
    }

    // 设置选中标注的状态
    @Override
    public void setSelState(String key, int mode) {
        clearInfoRect();
        // 选中标注信息对象
        if (key == null || "".equals(key)) {
            return;
        }
        if (mTouchMode != 1) {
            return;
        }
        // Only modes 0..3 are accepted. Modes 1–3 select and mode 0 removes the selection.
        if (mode > 3 || mode < 0)
            return;
        // 改变状态
        if (mode == 1 || mode == 2 || mode == 3) {
            boolean hasSelect = false;
            // 改变用于选中图片标注的状态
            for (int i = 0; i < sImageInfoList.size(); i++) {
                if (key.equals(sImageInfoList.get(i).mImageKey)
                        && sImageInfoList.get(i).mImagePage == getCurrentPageNum()) {
                    hasSelect = true;
                    // 获取缩放值
                    float scale = (mZoomLevel * 0.001f * mScaling0);
                    // 获取缩放后的图片标注矩形
                    Rect scaleRect = translateImageRect(scale,
                            sImageInfoList.get(i).mImageRect);
                    // 根据矩形宽高求矩形的左、上、右、下边点，再向外扩展10个像素值
                    int left = (mWidth / 2 - mLeft) + scaleRect.left;
                    int top = (mHeight / 2 - mTop) + scaleRect.top;
                    int right = left + scaleRect.width();
                    int bottom = top + scaleRect.height();
                    if (mPageState == 1) {
                        top += getCurrentMarginY();
                        bottom += getCurrentMarginY();
                    }
                    int editInset = 10;
                    left -= editInset;
                    top -= editInset;
                    right += editInset;
                    bottom += editInset;
                    scaleRect = new Rect(left, top, right, bottom);
                    SelectInfo selectInfo = new SelectInfo(); // 创建并保存SelectInfo信息
                    selectInfo.mMode = mode;
                    selectInfo.mRect = scaleRect;
                    selectInfo.mPage = mCurrentPageIndex;
                    boolean isContainsKey = mHasSelectInfo
                            .containsKey(key);
                    // An existing entry only gets its mode updated and keeps its old rect. The
                    // path branch below always replaces the entry.
                    if (isContainsKey) {
                        mHasSelectInfo.get(key).mMode = mode;
                    } else {
                        mHasSelectInfo
                                .put(key, selectInfo);
                    }
                    // 当模式为展开或者折叠，且页面状态为0的时候
                    if ((mode == 2 || mode == 3) && mPageState == 0) {
                        mEditImageInfo = getImageInfoFromKey2(key);
                        mTouchkey = key;
                        mTouchDownRect = scaleRect;
                    }
                }
            }

            if (!hasSelect) {
                // 改变用于选中标注的状态
                // 遍历一遍所有的标注信息集合，找出传进来的key的标注
                for (int j = 0; j < PaintUtil.mPathInfoList.size(); j++) {
                    if (key.equals(PaintUtil.mPathInfoList.get(j).mPathKey)
                            && mCurrentPageIndex == PaintUtil.mPathInfoList
                            .get(j).mPathPage) {
                        // 判断当前选中的集合和当前页是否一致
                        int left = (int) ((PaintUtil.mPathInfoList.get(j).mMinX
                                * mZoomLevel * 0.001f / 1000) - mLeft + mWidth / 2);
                        int top = (int) ((PaintUtil.mPathInfoList.get(j).mMinY
                                * mZoomLevel * 0.001f / 1000) - mTop + mHeight
                                / 2);
                        int right = (int) ((PaintUtil.mPathInfoList.get(j).mMaxX
                                * mZoomLevel * 0.001f / 1000) - mLeft + mWidth / 2);
                        int bottom = (int) ((PaintUtil.mPathInfoList.get(j).mMaxY
                                * mZoomLevel * 0.001f / 1000) - mTop + mHeight
                                / 2);
                        // Padding comes from the second value of the first width list only when
                        // that list has more than 3 entries; otherwise it is 10 px.
                        if (PaintUtil.mPathInfoList.get(j).mPathWidth.get(0)
                                .size() > 3) {
                            mInfoRectSpe = (int) (PaintUtil.mPathInfoList
                                    .get(j).mPathWidth.get(0).get(1) / mZoomLevel * 10 + 10);
                        } else {
                            mInfoRectSpe = 10;
                        }
                        mTouchDownRect = new Rect(left - mInfoRectSpe, top
                                - mInfoRectSpe, right + mInfoRectSpe, bottom
                                + mInfoRectSpe);
                        // Only mode 2, or mode 3 in page state 0, makes this path the active touch
                        // target.
                        if (mode == 2 || (mode == 3 && mPageState == 0)) {
                            mTouch = true;
                            mTouchkey = PaintUtil.mPathInfoList.get(j).mPathKey;
                            mKeyIndex = j;

                            mPathLength = (int) ((right - left) / PaintUtil.mPathInfoList
                                    .get(j).mScaleX);
                            mPathHeight = (int) ((bottom - top) / PaintUtil.mPathInfoList
                                    .get(j).mScaleY);
                            scaleX = PaintUtil.mPathInfoList.get(j).mScaleX;
                            scaleY = PaintUtil.mPathInfoList.get(j).mScaleY;

                        }
                        SelectInfo selectInfo = new SelectInfo(); // 创建并保存SelectInfo信息
                        selectInfo.mMarkIndex = j;
                        selectInfo.mIsMark = true;
                        selectInfo.mMode = mode;
                        selectInfo.mPage = PaintUtil.mPathInfoList.get(j).mPathPage;
                        selectInfo.mRect = new Rect(mTouchDownRect.left, mTouchDownRect.top,
                                mTouchDownRect.right, mTouchDownRect.bottom);
                        mHasSelectInfo.put(key, selectInfo);
                        break;
                    }
                }
            }
        }
        // 删除图片选中信息
        else {
            mSelectInfoList.size();
            mHasSelectInfo.remove(key);
            if (key.equals(mTouchkey)) {
                mTouchkey = "";
            }
            clearInfoRect();
        }
        invalidate();

    }

    // 设置选中标注的外边框颜色与宽度
    @Override
    public void setSelStateInfo(int recolor, int rectWidth) {
        mRectWidth = rectWidth;
        mRectColor = recolor;
        // mPaint must already exist before this is called.
        mPaint.setAntiAlias(true);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setColor(mRectColor);
        mPaint.setStrokeWidth(mRectWidth);

    }

    // 设置选中区域边距
    @Override
    public void setSelectInfoDistance(int distance) {
        mSelectInfoDistance = distance;
    }

    // 设置触摸模式
    @Override
    public void setTouchMode(int touchMode) {
        switch (touchMode) {
            case 1:
                mIsDrawSign = true;
                mTouchModeBase = touchMode;
                mTouchMode = mTouchModeBase;
                break;
            case 2:
                mIsDrawSign = true;
                mTouchModeBase = touchMode;
                mTouchMode = mTouchModeBase;
                mIsOpenImageEdit = false;
                break;
            case 3:
                // Mode 3 is ignored while mLastTouchMode is 1. Any value other than 1..3 throws.
                if (mLastTouchMode == 1) {
                    break;
                }
                mTouchModeBase = touchMode;
                mTouchMode = mTouchModeBase;
                mIsOpenImageEdit = false;
                break;
            default:
                throw new IllegalArgumentException("Set illegal mode in this method.");
        }
    }

    // 设置点击切换页面是否有效
    @Override
    public void setTouchTurnPageEnable(boolean isEnable) {
        if (mTouchTurnPageEnable != isEnable) {
            mTouchTurnPageEnable = isEnable;
        }
    }

    // 锁定视图状态
    public void setViewLocked(boolean locked) {
        if (locked) {
            mPagesMode |= 0x80;
        } else {
            // Unlocking keeps only the low seven bits, so any bit above 0x80 is cleared too.
            mPagesMode &= 0x7f;
        }
    }

    // 开始缩放
    @Override
    public void startScale() {
        mScaleFlag = false;
        mCenterX = mWidth / 2;
        mCenterY = mHeight / 2;

    }

    // 停止缩放
    @Override
    public void stopScale() {
        mScaleFlag = true;
        // 不允许缩放的值大于最大允许值或小于最小允许值
        if (mScale > mMaxZoom || mScale < MIN_ZOOM) {
            mScale = 0;
        } else {
            // mLeft and mTop must be rescaled by the old mZoomLevel before it is overwritten on
            // the next lines.
            mTop = (int) (mTop * (mScale / (float) mZoomLevel));
            mLeft = (int) (mLeft * (mScale / (float) mZoomLevel));
            mZoomLevel = mScale;
            adjustCenter();
            mIsRenderingComplete = false;
            clearInfoRect();
            invalidate();
            setPaintBeanWidth(mPaintWidth);
            transZoom();
            mScale = 0;
        }
    }

    // 跳到指定页，p_and_l为true时重新计算左上点位置
    @Override
    public void turnToPage(int page, final boolean p_and_l) {
        // Out-of-range pages and the current page are ignored, so callers can pass any index.
        if (page < 0 || page >= getPageCount() || page == getCurrentPageNum())
            return;
        if (p_and_l) {
            // A page narrower than the view is centred by its own width; otherwise half the view
            // width is used.
            if (mPageSizes != null && page >= 0
                    && mPageSizes.length > page
                    && getCurrentPageWidth(page) < mWidth) {
                mLeft = getCurrentPageWidth(page) / 2;
            } else {
                mLeft = mWidth / 2;
            }
            // Vertical position is taken from the current page's scaled height, not the target
            // page's.
            if (mHeight < getPageHeightScale(getCurrentPageNum())) {
                mTop = mHeight / 2;
            } else {
                mTop = getPageHeightScale(getCurrentPageNum()) / 2;
            }
        }
        // In page state 1, mTop is always reset, even when p_and_l is false.
        if (mPageState == 1) {
            mTop = mHeight / 2;
        }
        scrollToPage(page, mLeft, mTop);

        clearInfoRect();
        mEditImageInfo = null;

    }

    // 跳到上一页
    @Override
    public void turnToPreviousPage() {
        // 如果当前不是第一页
        if (mCurrentPageIndex - 1 >= 0) {
            turnToPage(mCurrentPageIndex - 1, true);
        }
    }

    // 跳到第一页
    @Override
    public void turnToFirstPage() {
        turnToPage(0, true);
    }

    // 跳到最后一页
    @Override
    public void turnToLastPage() {
        // mPageSizes must be non-null. With no pages this passes -1, which turnToPage ignores.
        turnToPage(mPageSizes.length - 1, true);
    }

    // 跳到下一页
    @Override
    public void turnToNextPage() {
        // 如果当前不是最后一页
        if (mCurrentPageIndex + 1 < mPagesManager.getPageCount()) {
            // Uses the page count from mPagesManager, not mPageSizes.
            turnToPage(mCurrentPageIndex + 1, true);
        }
    }

    // 按指定方向缩放，缩放值取200的倍数
    @Override
    public void zoomByAbsoluteScale(int scale) {

        // Only the sign of scale matters, and each call moves one 200 step. 0 just refocuses.
        if (scale > 0)
            zoomUp();
        else if (scale < 0)
            zoomDown();

        getFocus();
    }

    public int zoomDown() {
        int zoomTo = 0;
        int scale0 = (int) (mScaling0 * mZoomLevel);
        if (scale0 == 0)
            return 0;
        int zoom = scale0 / 200;
        scale0 -= 5;
        // Worked example for stepping down: 1000 becomes 995, (995 - 1) / 200 = 4 < 5, so the snap
        // is 1000 and the target is 800. 1100 snaps up to 1200, giving 1000. A level within 5
        // above a multiple of 200 counts as that multiple.
        if ((scale0 - 1) / 200 < zoom) {
            zoomTo = zoom * 200;
        } else {
            zoomTo = (zoom + 1) * 200;
        }

        // If one more step would go below MIN_ZOOM, nothing is applied, but the snapped level is
        // still returned. For example, 600 returns 600 unchanged.
        if (zoomTo - 200 >= MIN_ZOOM) {
            zoomTo -= 200;
            zoomToAbsoluteScale(zoomTo);
        }
        adjustCenter();
        return zoomTo;
    }

    // 直接设置缩放到某一值
    @Override
    public void zoomToAbsoluteScale(int zoomLevel) {

        // 最大允许缩放大于等于设定缩放
        if (zoomLevel > this.mMaxZoom) {
            zoomLevel = mMaxZoom;
        }

        // 最小允许缩放大于设定缩放
        if (zoomLevel < this.MIN_ZOOM) {
            zoomLevel = MIN_ZOOM;
        }
        if (zoomLevel > 0 && mScaling0 * mZoomLevel > 0) {
            // With mScaling0 1, going from 1000 to 1200 gives factor 1.2. mZoomLevel ends near
            // zoomLevel / mScaling0, and the compound assignments truncate to int.
            float factor = zoomLevel / (mScaling0 * mZoomLevel);
            mZoomLevel *= factor;
            mLeft *= factor;
            // Vertical offset is scaled about half the view height. With mTop 500 and mHeight 800:
            // 1.2 * (500 - 400) + 400 = 520.
            mTop = (int) (factor * (mTop - mHeight / 2) + mHeight / 2);

            Log.d("PagesView", "zoom level changed to " + mZoomLevel);
            mIsRenderingComplete = false;
            adjustCenter();
            clearInfoRect();
            invalidate();
        }
        // Runs even when the zoom did not change.
        setPaintBeanWidth(mPaintWidth);
    }


    public int zoomUp() {
        int zoomTo = 0;
        int scale0 = (int) (mScaling0 * mZoomLevel);
        if (scale0 == 0)
            return 0;
        int zoom = scale0 / 200;
        scale0 += 5;
        // Worked example for stepping up: 1000 becomes 1005, 1005 / 200 = 5, so the snap is 1000
        // and the target is 1200. 1196 becomes 1201, so the snap is 1200 and the target is 1400. A
        // level within 5 below a multiple of 200 counts as that multiple.
        if (scale0 / 200 > zoom) {
            zoomTo = (zoom + 1) * 200;
        } else {
            zoomTo = zoom * 200;
        }

        // If one more step would pass mMaxZoom, nothing is applied, but the snapped level is still
        // returned.
        if (zoomTo + 200 <= mMaxZoom) {
            zoomTo += 200;
            zoomToAbsoluteScale(zoomTo);
        }
        adjustCenter();
        return zoomTo;
    }

}

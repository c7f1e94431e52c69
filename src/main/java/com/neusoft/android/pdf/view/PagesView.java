package com.neusoft.android.pdf.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Scroller;
import com.neusoft.android.pdf.data.FindResult;
import com.neusoft.android.pdf.data.ImageInfo;
import com.neusoft.android.pdf.data.PathInfo;
import com.neusoft.android.pdf.data.SelectInfo;
import com.neusoft.android.pdf.utils.LruCache;
import com.neusoft.android.pdf.utils.PagesManager;
import com.neusoft.android.sign.painttoolbar.PaintBean;
import com.neusoft.android.sign.paintutil.PaintUtil;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

public class PagesView extends View implements IPagesView, OnImageRenderedListener {
    private static final String TAG = "PagesView";

    private static final int MIN_TILE_WIDTH = 512;
    private static final int MIN_TILE_HEIGHT = 256;
    private static final int MAX_TILE_WIDTH = 1280;
    /**
     * 512 * 256 * 2 * 5 / 4 = 327680 pixels.
     */
    private static final int MAX_TILE_PIXELS = (MIN_TILE_WIDTH * MIN_TILE_HEIGHT * 2 * 5 / 4);
    private static final int MAX_STEP_DEVIATION = 5;
    private static final int DRAG = 1; // 移动拖动状态
    private static final int ZOOM = 2; // 放大缩小状态
    /**
     * REFRESH is 3, kept distinct from DRAG (1) and ZOOM (2).
     */
    private static final int REFRESH = ZOOM + 1; // 刷新图片状态

    private static final int SIZE_STATE_OPEN_FILE = 0;
    private static final int SIZE_STATE_SAVE_INSTANCE = 1;
    private static final int SIZE_STATE_IGNORE = 2;

    private static final int SCREEN_NORMAL_MODE = 0;
    private static final int SCREEN_KEEP_SCALE_MODE = 1;
    private static final int SCREEN_ADJUST_WIDTH_MODE = 2;
    private static final int PAGES_MODE_NOT_DESPLAY = 0;
    private static final int PAGES_MODE_NORMAL = 1;
    private static final int PAGES_MODE_LOCKED = 128;
    public static final int SINGLE_PAGE = 0;
    public static final int MULTI_PAGE = 1;
    public static final int SCALE_UP = 1;
    public static final int SCALE_ADJUST_WIDTH = 2;
    public static final int SCALE_ADJUST_HEIGHT = SCALE_ADJUST_WIDTH + 1;
    private static final int BITMAP_MARGIN_X = 10;
    private static final int BITMAP_MARGIN_Y = 10;
    private static final int MARGIN_Y = 10;
    private static final int PAINT_WIDTH_MAX = 25;
    private static final int PAINT_WIDTH_MIN = 1;

    private CacheBitmapListener mBitmapListener;// 提取当前页数据接口
    private static final int MAX_SAVE_BLOCK_SIZE = 1024;
    private float[] maxRealPageSize = {0, 0};// 每页(横、纵)的最长尺寸
    private float[] realDocumentSize = {0, 0};// 每页(横、纵)的总长尺寸
    public static int LRU_SIZE = 30;// Cache的图片数量
    IPagesView.OnPageTouchListener mOnTouchListener;
    private IPagesView.OnPageChangeListener mOnPageChangeListener;
    private OnRenderingExceptionListener mExceptionListener;

    int[][] mPageSizes; // Page width and height
    int mWidth, mHeight;
    int mLeft = 0;
    int mTop = 0;
    /**
     * Zoom levels are in thousandths: 1000 is 100%, mMaxZoom 2500 is 2.5x and MIN_ZOOM 500 is
     * 0.5x.
     */
    int mZoomLevel = 1000;
    private int mRotation = 0;

    int mCurrentPageIndex = 0; // Current page on the screen, current page num
    private int mLastPageIndex = 0; // Last current page on the screen, last page num

    private boolean mIsRenderingComplete = false; // 是否呈现完成

    private int mPagesMode = 0; // 0: page mode not display, 1: page mode normal display,
    // 128: page mode locked change screen or view picture
    int mTouchMode = DRAG;
    private int mTouchModeBase = DRAG;
    Scroller mScroller = null;
    float mScale3;
    private float mScaling0 = 1f; // Scaling base
    private int mMaxZoom = 2500;
    private int mMarginX = 0;
    private int mMarginY = 0;

    private boolean mVerticalScrollLock = false;
    private boolean mLockedVertically = false;
    private float mDownX, mDownY;
    private float mLastX, mLastY;
    private int mLastPaintBeanWidth = -1;
    private int mLastPaintBeanColor = 1;
    private float mMaxExcursionY = 0;
    private int mRetryTime = 0;

    private PagesManager mPagesManager = null;
    Activity mActivity = null;
    private static Rect r1 = new Rect();

    private Bitmap mCacheBackGroundBitmap;
    private boolean isDrawCacheBackGround;
    private int mCacheBackGroundDisLeft = 0;
    private int mCacheBackGroundDisTop = 0;
    private boolean mCacheBackGroundBitmapIsDrawOnce;

    private PaintBean mPaintBean;
    private Canvas mCanvas;

    private boolean mIsReadOnly = false;
    private boolean mIsCapInUse = false;
    private boolean mHasEdited;
    private boolean mScaleFlag = true;
    private int mScale;
    private float mScale2;
    int mCenterX = mHeight / 2;
    int mCenterY = mHeight / 2;
    private int mCurrentDragMode = DRAG;
    private boolean mIsKeepResource = false;
    private PageInfo mPendingPageInfo = null;
    private int mSizeState = SIZE_STATE_OPEN_FILE;
    private int mScreenMode = SCREEN_KEEP_SCALE_MODE;
    private boolean mIsCapErease = false;
    private boolean isLoadingImage = false;

    private boolean mIsFocus = false;
    private Paint mPDFBackgroundPaint = null;
    private Rect mPDFBackgroundArea = new Rect();
    private boolean mInPDF = false;

    private int mPointerX = 0;
    private int mPointerY = 0;
    private boolean mIsDrawSign = false;

    private int mLastPage = -1;
    private int mLastZoomLevel = 0;
    private int mLastTouchMode = 0;

    private float mOldDistance;
    private float mNewDistance;
    private int mPageTemp;
    private int mLastPageNum;
    private float mLastScale;

    int mDoubleTabState;
    private int mCurrentSearchIndex = -1;

    private boolean mChangeWindowFocus = false;

    // 文档容器位置
    private int mBmpLeft = 0;
    int mBmpTop = 0;

    // 文档搜索容器
    private List<FindResult> mFindResultList, mTempResultList;

    private Paint mSearchPaint = new Paint();
    // 搜索关键字
    private String mCurrentKeyWord = null;
    private int mCurrentSearchPage = -1;
    private boolean mIsPDFClosed = true;

    private Paint mPaint = new Paint(), mPaint1 = new Paint();
    int mPageState = 0;
    public boolean mTouchTurnPageEnable;
    ImageInfo mEditImageInfo;
    int mInfoRectSpe;
    private Rect mTouchDownRect = new Rect();
    // 图片条目
    private ArrayList<String> mImageKeyList;
    private PaintFlagsDrawFilter mImageFilter;
    boolean mIsOpenImageEdit;
    ArrayList<SelectInfo> mSelectInfoList = new ArrayList<SelectInfo>();
    boolean mIsScoll;
    boolean mTouch;
    int mTouchScale;
    // 当前选中的笔迹、条目索引
    int mKeyIndex = -1;
    private ArrayList<String> mSelKey = new ArrayList<String>();
    int mScalePosition = -2;
    private int mSelectInfoDistance;
    private int mInfoCircleR;

    GestureDetector mGestureDetector;
    // 默认路径长度
    int mPathLength;
    // 默认路径高度
    int mPathHeight;
    String mTouchkey = "";
    private String mKey = "";

    // 书签、批注选中
    ArrayList<String> mSelectImageKey, mSelectMarkKey;

    /**
     * LRU_SIZE is read only here, at construction, so changing it later affects only views created
     * afterwards.
     */
    private LruCache<String, Bitmap> mLru = new LruCache<String, Bitmap>(LRU_SIZE);

    /**
     * Static lists are shared by every PagesView. The constructor creates them only when null, so
     * a new view keeps earlier contents.
     */
    private static ArrayList<ImageInfo> sImageInfoList;
    static HashMap<String, SelectInfo> mHasSelectInfo;
    OnClickObjectListener mClickObjectListener;

    float scaleX = 1, scaleY = 1;

    // 信息框间距
    private final int INFORECTSPE = 10;
    // 书签、批注选中框的颜色和宽度
    private int mRectColor;
    private int mPaintWidth;
    // 书签、批注被选中后的框的颜色和宽度
    private int mRectColor1;
    private int mRectWidth;
    private int mRectWidth1;
    private boolean mChange;
    private boolean mIsSetPageState;
    private int mCurrentMatchColor;
    private int mOtherMatchColor;

    // 最小缩放 MIN_ZOOM=500
    int MIN_ZOOM = 500;

    public static boolean sIsSecondaryClearDisable;

    Calendar mCalendar = Calendar.getInstance();

    public PagesView(Context context, AttributeSet set) {
        super(context, set);
        mRectColor = Color.RED;
        mRectWidth = 2;
        mRectColor1 = Color.RED;
        mRectWidth1 = 2;
        // The 0x55 alpha, about one third opacity, keeps the matched text visible under the
        // highlight.
        mCurrentMatchColor = 0x5500FF00;
        mOtherMatchColor = 0x55FFFF00;
        mPaintWidth = 1;
        mInfoCircleR = 8;
        mSelectInfoDistance = 20;
        mGestureDetector = new GestureDetector(getContext(),
                new GestureDetector.SimpleOnGestureListener() {
                });
        // The context must be an Activity, or this cast throws ClassCastException.
        mActivity = (Activity) context;
        // Keys typed into this Activity start a local search.
        mActivity.setDefaultKeyMode(Activity.DEFAULT_KEYS_SEARCH_LOCAL);
        mScroller = null;
        if(mHasSelectInfo==null){
            mHasSelectInfo = new HashMap<String, SelectInfo>();
        }
        if (sImageInfoList == null) {// 图片信息集合
            sImageInfoList = new ArrayList<ImageInfo>();
        }
        if (PaintUtil.mPathInfoList == null) {
            PaintUtil.mPathInfoList = new ArrayList<PathInfo>();
        }
        PaintUtil.init();

        mPDFBackgroundPaint = new Paint();
        mPDFBackgroundPaint.setColor(Color.WHITE);

        // Used as a draw filter, this clears dithering and turns on bitmap filtering.
        mImageFilter = new PaintFlagsDrawFilter(Paint.DITHER_FLAG,
                Paint.FILTER_BITMAP_FLAG);

        setLongClickable(true);
        setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent ev) {
                // 手势识别器处理时中断PageView触摸响应
                if (mGestureDetector.onTouchEvent(ev)) {
                    return true;
                }
                return false;
            }
        });

        mSelectImageKey = new ArrayList<String>();
        mSelectMarkKey = new ArrayList<String>();
        mImageKeyList = new ArrayList<String>();
        setSelStateInfo(mRectColor, mRectWidth);
        setEditStateInfo(mRectColor1, mRectWidth1, mInfoCircleR);

        mInfoRectSpe = INFORECTSPE;
    }

    private void adjustCenter() {
        if (getPageWidthScale(getCurrentPageNum()) <= mWidth) {
            // A page that fits within the view in a direction is centered on half its scaled size
            // in that direction.
            mLeft = getPageWidthScale(getCurrentPageNum()) / 2;
        }
        if (getPageHeightScale(getCurrentPageNum()) <= mHeight) {
            mTop = getPageHeightScale(getCurrentPageNum()) / 2;
        }
        if (mPageState == PAGES_MODE_NORMAL) {
            if (getCurrentPageHeight(getCurrentPageNum()) <= mHeight / 2) {
                mTop = mHeight / 2;
            }
            float f = (float) mTop;
            // mBmpTop is mTop plus the heights and margins of all earlier pages. For example, mTop
            // 400 and two earlier pages 1000 high with a 10 margin give 2420.
            for (int i = 0; i < getCurrentPageNum(); i++) {
                f += (float) (getCurrentPageHeight(i) + getCurrentMarginY());
            }
            mBmpTop = (int) f;
        }
    }

    private void adjustHeight2() {
        int pageNum = 0;
        // A negative page index is treated as page 0. If there are no page sizes or the index is
        // out of range, nothing changes and nothing is redrawn.
        if (mCurrentPageIndex < 0) {
            pageNum = 0;
        } else {
            pageNum = mCurrentPageIndex;
        }
        if ((mPageSizes != null) && (mPageSizes.length > pageNum)) {
            if (mPageSizes[pageNum][1] * mMaxZoom / 1000 <= mHeight) {
                zoomToAbsoluteScale(mMaxZoom);
            }
            else if (mPageSizes[pageNum][1] * MIN_ZOOM / 1000 >= mHeight) {
                zoomToAbsoluteScale(MIN_ZOOM);
            } else {
                getCurrentPageHeight(pageNum);
                // Rounds up so the scaled page is at least as tall as the view. For example,
                // mHeight 1200 and a page height of 800 gives 1500. That page is neither small
                // enough for max zoom (2000 <= 1200 fails) nor large enough for min zoom (400 >=
                // 1200 fails).
                mZoomLevel = (int) Math.ceil(1000f * ((float) mHeight
                        / mPageSizes[pageNum][1]));
                // A landscape view centers horizontally on half the page width, and a portrait
                // view on half the view width.
                if (mWidth >= mHeight) {
                    mLeft = getCurrentPageWidth(pageNum) / 2;
                } else {
                    mLeft = mWidth / 2;
                }
                mTop = mHeight / 2;
            }
            if (mPageState == PAGES_MODE_NORMAL) {
                float f = mTop;

                for (int i = 0; i < getCurrentPageNum(); i++) {
                    f += getCurrentPageHeight(i) + getCurrentMarginY();
                }

                mBmpTop = (int) f;
            }
            clearInfoRect();
            invalidate();
            setPaintBeanWidth(mPaintWidth);
        }
    }

    private void adjustImagePosition(ImageInfo info, boolean can, int width,
                                     int height, int mPageNum, Bitmap bitmap, int a, int b) {
        if (can) {
            // An image larger than the scaled page in either direction is clipped to the page. A
            // smaller one is only slid back inside the page with its size kept.
            if (width > getPageWidthScale(mPageNum)
                    || height > getPageHeightScale(mPageNum)) {
                Log.e("adjustImage", "图片尺寸超过PDF,图片将被切割");
                Rect r = new Rect();
                r.left = 0;
                r.top = 0;
                r.right = getPageWidthScale(mPageNum);
                r.bottom = getPageHeightScale(mPageNum);
                int right = width + a, bottom = height + b;
                if (r.intersect(info.mImageRect)) {
                    int l = 0, t = 0;
                    if (a < 0) {
                        right -= a;
                        info.mImageRect.left = 0;
                        l = -a;
                    }
                    if (b < 0) {
                        t = -b;
                        bottom -= b;
                        info.mImageRect.top = 0;
                    }
                    if (width + a > getPageWidthScale(mPageNum)) {
                        right = width - (right - getPageWidthScale(mPageNum));
                    }
                    if (height + b > getPageHeightScale(mPageNum)) {
                        bottom = height - (bottom - getPageHeightScale(mPageNum));
                    }
                    info.mImageRect.right = info.mImageRect.left + right;
                    info.mImageRect.bottom = info.mImageRect.top + bottom;

                    // 判断是否切割正常
                    float bitmapWidth = bitmap.getWidth(), bitmapHeight = bitmap
                            .getHeight();
                    // Converts view-space offsets back to source pixels by dividing by the scale
                    // factor width / bitmapWidth. For example, a 200 px bitmap shown 400 wide
                    // gives a factor of 2, so l = 30 becomes addL = 15.
                    int addL = (int) (l / (width / bitmapWidth));
                    int addT = (int) (t / (height / bitmapHeight));
                    int addR = (int) (right / (width / bitmapWidth));
                    int addB = (int) (bottom / (height / bitmapHeight));
                    // Crop only when the source rectangle stays inside the bitmap, because
                    // rounding in the scale division can push offset plus size past an edge.
                    // createBitmap takes a width and height here, not a right and bottom.
                    if (addR + addL <= bitmap.getWidth()
                            && addB + addT <= bitmap.getHeight()) {
                        Bitmap.createBitmap(bitmap, addL, addT, addR, addB);
                    } else {
                        Log.e("adjustImage", "切割精度误差导致切割失败");
                    }

                    // The bitmap is recycled on every path through the oversized branch, so
                    // callers must not draw or reuse it afterwards. In the branch that only shifts
                    // the rectangle, it is left untouched.
                    bitmap.recycle();
                } else {
                    bitmap.recycle();
                    Log.e("adjustImage2", "图片没有在PDF内的部分");
                }
            } else {
                // Each pair of lines moves both edges by the same amount, so the rectangle keeps
                // its size. For example, right = 620 on a page 600 wide shifts the rectangle left
                // by 20.
                if (info.mImageRect.right > getPageWidthScale(getCurrentPageNum())) {
                    info.mImageRect.left -= info.mImageRect.right - getPageWidthScale(getCurrentPageNum());
                    info.mImageRect.right -= info.mImageRect.right - getPageWidthScale(getCurrentPageNum());
                }
                if (info.mImageRect.left < 0) {
                    info.mImageRect.right += -info.mImageRect.left;
                    info.mImageRect.left += -info.mImageRect.left;
                }
                if (info.mImageRect.top < 0) {
                    info.mImageRect.bottom += -info.mImageRect.top;
                    info.mImageRect.top += -info.mImageRect.top;
                }
                if (info.mImageRect.bottom > getPageHeightScale(getCurrentPageNum())) {
                    info.mImageRect.top -= info.mImageRect.bottom - getPageHeightScale(getCurrentPageNum());
                    info.mImageRect.bottom -= info.mImageRect.bottom - getPageHeightScale(getCurrentPageNum());
                }
            }
        }
    }

    private int adjustPosition(int oldPos, int newPos, int start, int end) {
        // Clamps oldPos into the bounds derived from newPos, start and end. A value already inside
        // is returned unchanged.
        int lowerBound = getLowerBound(newPos, start, end);
        int upperBound = getUpperBound(newPos, start, end);
        if (oldPos < lowerBound) {
            oldPos = lowerBound;
        } else if (upperBound < oldPos) {
            oldPos = upperBound;
        }
        return oldPos;
    }

    private void adjustViewPostion(int mTempLeft, int mTempTop,
                                   int adjustLeft, int adjustTop, int mPageNum) {
        // Places the view center offset by adjustLeft and adjustTop and makes mPageNum the current
        // page.
        mTop = mHeight / 2 + adjustTop;
        mLeft = mWidth / 2 + adjustLeft;
        mCurrentPageIndex = mPageNum;
        clearInfoRect();
        invalidate();
    }

    private void adjustWidth2() {
        int maxCurrentPageNum = 0;
        if (mCurrentPageIndex < 0) {
            maxCurrentPageNum = 0;
        } else {
            maxCurrentPageNum = mCurrentPageIndex;
        }
        if ((mPageSizes != null) && (mPageSizes.length > maxCurrentPageNum)) {
            if (mPageSizes[maxCurrentPageNum][0] * mMaxZoom / 1000 <= mWidth) {
                zoomToAbsoluteScale(mMaxZoom);
            } else if (mPageSizes[maxCurrentPageNum][0] * MIN_ZOOM / 1000 >= mWidth) {
                zoomToAbsoluteScale(MIN_ZOOM);
            } else {
                getCurrentPageWidth(maxCurrentPageNum);
                // For example, mWidth 750 and a page width of 600 give a zoom of 1250. Rounding up
                // keeps the scaled width at least the view width.
                mZoomLevel = (int) Math.ceil((float) mWidth
                        / mPageSizes[maxCurrentPageNum][0] * 1000f);
                if (mWidth >= mHeight) {
                    mTop = mHeight / 2;
                } else {
                    mTop = getPageHeightScale(getCurrentPageNum()) / 2;
                }
                mLeft = mWidth / 2;
            }

            if (mPageState == PAGES_MODE_NORMAL) {
                // In normal pages mode, the vertical center is always reset to half the view,
                // overriding the value set in the branch above.
                mTop = mHeight / 2;
                float f = mTop;

                for (int i = 0; i < getCurrentPageNum(); i++) {
                    f += getCurrentPageHeight(i) + getCurrentMarginY();
                }
                mBmpTop = (int) f;
            }
            clearInfoRect();
            invalidate();
            setPaintBeanWidth(mPaintWidth);
        }
    }

    /**
     * 像素点RGB转换：与指定颜色相近的像素变为透明
     * @param bitmap 原图
     * @param RGB 指定色值，如：FFFFFF
     * @param threshold 变化阀值，范围 0~255
     * @return 转换后的图片
     */
    private Bitmap changeImageRGB(Bitmap bitmap, String RGB, String threshold) {

        int k = 0;// 临时变量，记录阀值
        // A null or empty threshold means 0, so only exact color matches become transparent.
        // Non-numeric text throws NumberFormatException.
        if (threshold != null && !"".equals(threshold)) {
            k = Integer.parseInt(threshold);
        }
        // 转化为小写字母
        String key2 = "";
        for (int k1 = 0; k1 < RGB.length(); k1++) {
            if (RGB.charAt(k1) >= 'A' && RGB.charAt(k1) <= 'Z') {
                key2 += RGB.substring(k1, k1 + 1).toLowerCase();
            } else {
                key2 += RGB.substring(k1, k1 + 1);
            }
        }
        RGB = key2;

        // Works on a new ARGB_8888 copy, so the source bitmap is never modified.
        Bitmap bmp = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bmp);
        canvas.drawBitmap(bitmap, 0, 0, null);
        int before2;
        int width = bmp.getWidth();
        int height = bmp.getHeight();
        // A threshold outside 0 to 255 returns an unchanged copy.
        if (k < 0 || k > 255) {
            return bmp;
        }
        // RGB needs at least six hex digits with no prefix, or substring or parseInt throws. Alpha
        // is ignored in the match.
        String A = RGB.substring(0, 2);
        String B = RGB.substring(2, 4);
        String C = RGB.substring(4, 6);
        int a = Integer.parseInt(A, 16);
        int b = Integer.parseInt(B, 16);
        int c = Integer.parseInt(C, 16);
        for (int i = 0; i < height; i++) {
            for (int j = 0; j < width; j++) {
                before2 = bmp.getPixel(j, i);
                int red = Color.red(before2);
                int green = Color.green(before2);
                int blue = Color.blue(before2);
                // For example, RGB "FFFFFF" with threshold 10 clears every pixel whose three
                // channels are all at least 245.
                if (red >= a - k && red <= a + k && green >= b - k
                        && green <= b + k && blue >= c - k && blue <= c + k) {
                    bmp.setPixel(j, i, Color.TRANSPARENT);
                }

            }
        }
        return bmp;
    }

    private void changeOrder() {
        // A new list replaces the old one, so holders of the previous mSelKey keep the old
        // contents. If mHasSelectInfo is null, the result is empty.
        mSelKey = new ArrayList<String>();
        if (mHasSelectInfo != null) {
            // Path keys on the current page come first, in list order. Image keys follow, from
            // last to first. Only modes 2 and 3 are taken.
            for (int i = 0; i < PaintUtil.mPathInfoList.size(); i++) {
                PathInfo pathInfo = (PathInfo) PaintUtil.mPathInfoList.get(i);
                if ((pathInfo.mPathPage != mCurrentPageIndex)
                        || !mHasSelectInfo.containsKey(pathInfo.mPathKey))
                    continue;
                int type = ((SelectInfo) mHasSelectInfo.get(pathInfo.mPathKey)).mMode;

                if (type == 2 || type == 3) {
                    mSelKey.add(pathInfo.mPathKey);
                }
            }
            for (int i = mImageKeyList.size() - 1; i >= 0; i--) {
                String s = mImageKeyList.get(i);
                if (!mHasSelectInfo.containsKey(s)) {
                    continue;
                }
                int m = mHasSelectInfo.get(s).mMode;
                if (m == 2 || m == 3) {
                    mSelKey.add(s);
                }
            }
        }
    }

    private void clearInfoRect() {
        // Only mark selections are cleared. mSelectImageKey and mSelKey are kept.
        mSelectMarkKey.clear();
    }

}

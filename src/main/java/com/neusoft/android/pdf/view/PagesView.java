package com.neusoft.android.pdf.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Scroller;
import com.itextpdf.text.DocumentException;
import com.itextpdf.text.Image;
import com.itextpdf.text.Rectangle;
import com.itextpdf.text.pdf.PdfContentByte;
import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.PdfStamper;
import com.neusoft.android.pdf.data.FindResult;
import com.neusoft.android.pdf.data.ImageInfo;
import com.neusoft.android.pdf.data.MarkInfo;
import com.neusoft.android.pdf.data.PathInfo;
import com.neusoft.android.pdf.data.PdfPage;
import com.neusoft.android.pdf.data.SelectInfo;
import com.neusoft.android.pdf.utils.LruCache;
import com.neusoft.android.pdf.utils.PagesManager;
import com.neusoft.android.pdf.utils.RenderingException;
import com.neusoft.android.sign.painttoolbar.PaintBean;
import com.neusoft.android.sign.paintutil.PaintUtil;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * @Class: PagesView
 * @Desciption：继承自View,进行PDF展示处理的视图类
 */
public class PagesView extends View implements IPagesView, OnImageRenderedListener {
    private static final String TAG = "PagesView";

    /**
     * Tile limits in pixels. MAX_TILE_PIXELS evaluates to 512 * 256 * 2 * 5 / 4 = 327680, the same
     * figures getGoodTileSizes writes as literals when it clamps a tile to at most 1280 wide and
     * 327680 / width high.
     */
    private static final int MIN_TILE_WIDTH = 512;
    private static final int MIN_TILE_HEIGHT = 256;
    private static final int MAX_TILE_WIDTH = 1280;
    private static final int MAX_TILE_PIXELS = (MIN_TILE_WIDTH * MIN_TILE_HEIGHT * 2 * 5 / 4);
    private static final int MAX_STEP_DEVIATION = 5;
    private static final int DRAG = 1; // 移动拖动状态
    private static final int ZOOM = 2; // 放大缩小状态
    private static final int REFRESH = ZOOM + 1; // 刷新图片状态

    /**
     * States for onLayout: OPEN_FILE configures a freshly opened document, SAVE_INSTANCE
     * reconfigures after a restore when the layout changed, IGNORE leaves the position alone;
     * onLayout always ends by switching to IGNORE.
     */
    private static final int SIZE_STATE_OPEN_FILE = 0;
    private static final int SIZE_STATE_SAVE_INSTANCE = 1;
    private static final int SIZE_STATE_IGNORE = 2;

    /**
     * Screen modes read by configPageSize when there is no saved PageInfo: NORMAL fits height in
     * landscape and width in portrait, KEEP_SCALE refits only when the page at the current zoom is
     * smaller than the view, ADJUST_WIDTH always fits the width.
     */
    private static final int SCREEN_NORMAL_MODE = 0;
    private static final int SCREEN_KEEP_SCALE_MODE = 1;
    private static final int SCREEN_ADJUST_WIDTH_MODE = 2;
    /**
     * Values of mPagesMode. NOT_DESPLAY means no document is shown, so onDraw falls back to
     * View.onDraw and lockHandleEvent refuses page jumps; LOCKED is the 0x80 bit that
     * setViewLocked ORs in or masks out, leaving the low bits intact.
     */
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

    /**
     * Asked to load an image into mLru when drawImage or savePdfImage finds the cache without a
     * key. The code reads the cache again immediately afterwards, so only a listener that stores
     * the bitmap before returning, for example through putImageCache, makes the image appear in
     * that same pass; it must be set before the first such lookup.
     */
    private CacheBitmapListener mBitmapListener;// 提取当前页数据接口
    private static final int MAX_SAVE_BLOCK_SIZE = 1024;
    /**
     * Largest page width and height over all pages, filled by setPagesProvider;
     * getCurrentMaxPageWidth picks the entry by rotation.
     */
    private float[] maxRealPageSize = {0, 0};// 每页(横、纵)的最长尺寸
    private float[] realDocumentSize = {0, 0};// 每页(横、纵)的总长尺寸
    /**
     * Public and static; read only when a view's mLru is created, so changing it affects views
     * constructed afterwards.
     */
    public static int LRU_SIZE = 30;// Cache的图片数量
    IPagesView.OnPageTouchListener mOnTouchListener;
    private IPagesView.OnPageChangeListener mOnPageChangeListener;
    private OnRenderingExceptionListener mExceptionListener;

    /**
     * Unscaled width ([i][0]) and height ([i][1]) of every page as reported by the PagesManager;
     * all on-screen sizes are these values multiplied by the zoom.
     */
    int[][] mPageSizes; // Page width and height
    /**
     * View size copied in onLayout; both are 0 until the first layout.
     */
    int mWidth, mHeight;
    /**
     * Scaled page coordinates shown at the centre of the view: the page's top-left corner lands on
     * screen at (marginX - (mLeft - mWidth / 2), marginY - (mTop - mHeight / 2)). With mWidth 1080
     * and mLeft 540 the page's left edge sits at screen x 0.
     */
    int mLeft = 0;
    int mTop = 0;
    /**
     * Zoom in thousandths: 1000 draws a page at its size in mPageSizes, 1500 at one and a half
     * times; sizes and margins are multiplied by mZoomLevel * 0.001, usually together with
     * mScaling0.
     */
    int mZoomLevel = 1000;
    private int mRotation = 0;

    /**
     * Page being shown. In the stacked mode drawAllPages resets it to -1 on each pass and then
     * sets it to the first page meeting the viewport, so it can read -1 when no page is visible.
     */
    int mCurrentPageIndex = 0; // Current page on the screen, current page num
    private int mLastPageIndex = 0; // Last current page on the screen, last page num

    private boolean mIsRenderingComplete = false; // 是否呈现完成

    private int mPagesMode = PAGES_MODE_NOT_DESPLAY; // 0: page mode not display, 1: page mode normal display,
    // 128: page mode locked change screen or view picture
    int mTouchMode = DRAG;
    private int mTouchModeBase = DRAG;
    /**
     * Shared by two animations: the double-tap zoom started by adjustWidth or adjustHeight, whose
     * X runs from the old to the new zoom, and a vertical scroll whose Y is copied into mBmpTop.
     * mIsScoll tells computeScroll and onDraw which one runs; null means neither.
     */
    Scroller mScroller = null;
    /**
     * Target zoom of the running double-tap animation, committed to mZoomLevel by onDraw once the
     * scroller has run 400 ms; reset to 0 afterwards.
     */
    float mScale3;
    /**
     * Base scale multiplied into page sizes and saved scales. Restoring a PageInfo sets it to
     * min(1, view width / first page width), for example 1080 / 1440 = 0.75; the screen-mode path
     * in configPageSize resets it to 1.
     */
    private float mScaling0 = 1f; // Scaling base
    /**
     * Upper zoom limit in thousandths, 2500 unless setMaxZoom changes it; MIN_ZOOM is the lower
     * limit.
     */
    private int mMaxZoom = 2500;
    private int mMarginX = 0;
    /**
     * Unscaled gap between stacked pages: setPageState and onRestoreInstanceState set it to 10 for
     * the stacked mode and 0 for single page, and getCurrentMarginY scales it by the zoom.
     */
    private int mMarginY = 0;

    /**
     * mVerticalScrollLock is copied into mLockedVertically on every ACTION_DOWN; while locked,
     * drags move only vertically until unlocksVerticalLock sees a clearly horizontal gesture.
     */
    private boolean mVerticalScrollLock = false;
    private boolean mLockedVertically = false;
    /**
     * Position of the last ACTION_DOWN and of the previous move event; drag deltas come from
     * mLast*, lock tests and corner hits from mDown*.
     */
    private float mDownX, mDownY;
    private float mLastX, mLastY;
    /**
     * Pen width and colour restored from a saved state; -1 and 1 are the "nothing saved" values
     * configPageSize checks before reapplying them to mPaintBean.
     */
    private int mLastPaintBeanWidth = -1;
    private int mLastPaintBeanColor = 1;
    /**
     * Largest vertical distance from the down point seen in the current gesture, reset on
     * ACTION_DOWN and read by unlocksVerticalLock.
     */
    private float mMaxExcursionY = 0;
    /**
     * Compared in onRenderingException to choose between asking for a retry and finishing the
     * document; clearPagesView resets it to 0.
     */
    private int mRetryTime = 0;

    private PagesManager mPagesManager = null;
    Activity mActivity = null;
    /**
     * Scratch rectangle for rectsintersect; being static it is shared by every PagesView instance.
     */
    private static Rect r1 = new Rect();

    /**
     * Snapshot of the view taken when a pinch ends. It is drawn under the pages until drawPages or
     * drawAllPages finds every visible bitmap ready, so the screen is not blank while the new zoom
     * renders.
     */
    private Bitmap mCacheBackGroundBitmap;
    private boolean isDrawCacheBackGround;
    /**
     * Values of mLeft and mTop when the snapshot was first drawn; drawCacheBackgroud shifts the
     * snapshot by how far the view has moved since.
     */
    private int mCacheBackGroundDisLeft = 0;
    private int mCacheBackGroundDisTop = 0;
    private boolean mCacheBackGroundBitmapIsDrawOnce;

    /**
     * Pen settings shared with PaintUtil. It has to be set through setPaintBean before the pen
     * width or colour is read or changed and before onSaveInstanceState, since those paths
     * dereference it directly.
     */
    private PaintBean mPaintBean;
    /**
     * Canvas passed to the most recent onDraw call.
     */
    private Canvas mCanvas;

    /**
     * Read-only mode: for non-drag touch modes onTouchEvent then only reports start and down to
     * the listener and consumes the event.
     */
    private boolean mIsReadOnly = false;
    private boolean mIsCapInUse = false;
    /**
     * Set once a handwriting stroke point falls inside the visible page; cleared by
     * clearPagesView.
     */
    private boolean mHasEdited;
    /**
     * False between startScale and stopScale; meanwhile onDraw previews the pinch by scaling the
     * canvas by mScale / mZoomLevel around mCenterX, mCenterY, and mScale holds the clamped zoom
     * the pinch would commit, 0 when none.
     */
    private boolean mScaleFlag = true;
    private int mScale;
    /**
     * Current X of the double-tap zoom scroller, copied in computeScroll; onDraw scales the canvas
     * by mScale2 / mZoomLevel while the animation runs.
     */
    private float mScale2;
    /**
     * Pivot of the canvas scaling. Both start at 0 because mHeight is still 0 when field
     * initialisers run; startScale sets the view centre, adjustWidth and adjustHeight set the
     * point that stays fixed during the animated zoom.
     */
    int mCenterX = mHeight / 2;
    int mCenterY = mHeight / 2;
    /**
     * 1 while one finger drags, 2 after a second finger goes down, 3 after a pointer goes up; in
     * state 3 moves are ignored until the next ACTION_DOWN sets 1 again.
     */
    private int mCurrentDragMode = DRAG;
    /**
     * Set by onSaveInstanceState so that a clearPagesView during the configuration change keeps
     * the static image, selection and handwriting data; onRestoreInstanceState clears it again.
     */
    private boolean mIsKeepResource = false;
    /**
     * PageInfo handed to setPagesProvider, applied by the next onLayout and then dropped.
     */
    private PageInfo mPendingPageInfo = null;
    /**
     * onLayout reads this once per layout and then sets it to SIZE_STATE_IGNORE.
     */
    private int mSizeState = SIZE_STATE_OPEN_FILE;
    /**
     * Screen mode used when a restored state reconfigures the layout; saved and restored with the
     * instance state.
     */
    private int mScreenMode = SCREEN_KEEP_SCALE_MODE;
    /**
     * True when the stroke in progress erases; set on every ACTION_DOWN from mIsCapInUse.
     */
    private boolean mIsCapErease = false;
    /**
     * True when the last onDraw could not draw every visible page bitmap; lockHandleEvent then
     * blocks scrollToPage.
     */
    private boolean isLoadingImage = false;

    /**
     * Guards the one-time PaintUtil.drawBitmap call made while the view is unfocused in a drawing
     * mode.
     */
    private boolean mIsFocus = false;
    private Paint mPDFBackgroundPaint = null;
    private Rect mPDFBackgroundArea = new Rect();
    private boolean mInPDF = false;

    private int mPointerX = 0;
    private int mPointerY = 0;
    /**
     * Forces the next drawing-mode frame to redraw the handwriting layer with PaintUtil.drawPaint;
     * set by layout, touch-mode changes and newly rendered visible bitmaps.
     */
    private boolean mIsDrawSign = false;

    /**
     * Page, effective zoom and touch mode the handwriting layer was last built for; when one
     * differs, onDraw rebuilds the layer.
     */
    private int mLastPage = -1;
    private int mLastZoomLevel = 0;
    private int mLastTouchMode = 0;

    /**
     * Finger distances when the second pointer went down and at the latest move; their difference
     * drives the pinch zoom.
     */
    private float mOldDistance;
    private float mNewDistance;
    private int mPageTemp;
    /**
     * Page and zoom for which putMarkImage last ran in the stacked mode; onDraw reruns it when
     * either changes.
     */
    private int mLastPageNum;
    private float mLastScale;

    /**
     * 2 after adjustWidth and 3 after adjustHeight start their animations; onDraw uses it to
     * decide how to reposition when it commits the new zoom.
     */
    int mDoubleTabState;
    /**
     * Index into mFindResultList of the highlighted match; -1 when no search is active.
     */
    private int mCurrentSearchIndex = -1;

    /**
     * Set when window focus changes so the next drawing-mode frame redraws the handwriting layer.
     */
    private boolean mChangeWindowFocus = false;

    // 文档容器位置
    private int mBmpLeft = 0;
    /**
     * Position in the whole stacked document shown at the view centre in the stacked mode: it
     * equals mTop plus the scaled heights and margins of all pages above the current one. With
     * pages 1000 px high, margin 10 and current page 2, mBmpTop = mTop + 2020.
     */
    int mBmpTop = 0;

    // 文档搜索容器
    private List<FindResult> mFindResultList, mTempResultList;

    private Paint mSearchPaint = new Paint();
    // 搜索关键字
    private String mCurrentKeyWord = null;
    /**
     * Page whose matches are held in mFindResultList; mTempResultList holds matches for another
     * page the user moved to (see markSearchResult). -1 means no search has started.
     */
    private int mCurrentSearchPage = -1;
    /**
     * True until setPagesProvider opens a document and again after clearPagesView; rendering
     * errors and edit tracking are ignored while it is set.
     */
    private boolean mIsPDFClosed = true;

    private Paint mPaint = new Paint(), mPaint1 = new Paint();
    /**
     * 0 shows one page at a time, 1 stacks all pages vertically separated by the scaled mMarginY.
     */
    int mPageState = 0;
    public boolean mTouchTurnPageEnable;
    /**
     * Image chosen for editing by a touch or by setSelState; getSelectedImageKey and getImageInfo
     * report it.
     */
    ImageInfo mEditImageInfo;
    /**
     * Padding in pixels around a handwriting box when it is hit-tested or framed.
     */
    int mInfoRectSpe;
    /**
     * Screen rectangle of the selection last hit or created; isInArea uses it for the corner test
     * and editImage refreshes it as the edit frame.
     */
    private Rect mTouchDownRect = new Rect();
    // 图片条目
    private ArrayList<String> mImageKeyList;
    private PaintFlagsDrawFilter mImageFilter;
    /**
     * True while images are being edited rather than the document dragged; single-finger moves
     * then do not scroll.
     */
    boolean mIsOpenImageEdit;
    ArrayList<SelectInfo> mSelectInfoList = new ArrayList<SelectInfo>();
    /**
     * True while mScroller animates a vertical scroll rather than a zoom.
     */
    boolean mIsScoll;
    /**
     * Set when a touch hits a selected handwriting box or image; in drag mode it makes onDraw
     * rebuild the handwriting layer.
     */
    boolean mTouch;
    /**
     * 1 when the last ACTION_DOWN landed on a corner handle of a mode-3 selection; the stacked
     * branch of drawImage draws corner circles only then.
     */
    int mTouchScale;
    // 当前选中的笔迹、条目索引
    int mKeyIndex = -1;
    /**
     * Keys of selections in mode 2 or 3, rebuilt by changeOrder on each draw: handwriting on the
     * current page first, then images from the last drawn to the first; isInArea tests them in
     * this order.
     */
    private ArrayList<String> mSelKey = new ArrayList<String>();
    /**
     * Corner grabbed in a mode-3 selection: 1 bottom-right, 2 top-right, 3 bottom-left, 4
     * top-left, 0 none; scaleCoords takes the same numbers as resizeMode.
     */
    int mScalePosition = -2;
    /**
     * How close a touch must be to a corner on each axis to grab it; 20 px by default.
     */
    private int mSelectInfoDistance;
    private int mInfoCircleR;

    GestureDetector mGestureDetector;
    // 默认路径长度
    int mPathLength;
    // 默认路径高度
    int mPathHeight;
    /**
     * Key of the selection hit by the last ACTION_DOWN, or empty.
     */
    String mTouchkey = "";
    /**
     * Fallback key set by setPathSelKey; the path methods use it when called with a null or empty
     * key.
     */
    private String mKey = "";

    // 书签、批注选中
    ArrayList<String> mSelectImageKey, mSelectMarkKey;

    /**
     * Decoded image bitmaps by image key, capped at LRU_SIZE entries when the view is created.
     */
    private LruCache<String, Bitmap> mLru = new LruCache<String, Bitmap>(LRU_SIZE);

    /**
     * All placed images of the document. Static, so it is shared by every PagesView and survives
     * recreation of the view; clearData empties it.
     */
    private static ArrayList<ImageInfo> sImageInfoList;
    /**
     * Selection state per image or handwriting key; static like sImageInfoList and created by the
     * first constructor call.
     */
    static HashMap<String, SelectInfo> mHasSelectInfo;
    OnClickObjectListener mClickObjectListener;

    /**
     * Scale of the selected handwriting path, copied from its PathInfo; judgeScale keeps both
     * values between 0.5 and 2.
     */
    float scaleX = 1, scaleY = 1;

    // 信息框间距
    private final int INFORECTSPE = 10;
    // 书签、批注选中框的颜色和宽度
    private int mRectColor;
    /**
     * Pen width as set through setPaintBeanWidth, 1 to 25; the pixel width given to mPaintBean is
     * derived from it and the zoom.
     */
    private int mPaintWidth;
    // 书签、批注被选中后的框的颜色和宽度
    private int mRectColor1;
    private int mRectWidth;
    private int mRectWidth1;
    private boolean mChange;
    private boolean mIsSetPageState;
    /**
     * Colours of the current and of the other search matches, set in the constructor and by
     * setSearchResultColor.
     */
    private int mCurrentMatchColor;
    private int mOtherMatchColor;

    // 最小缩放 MIN_ZOOM=500
    int MIN_ZOOM = 500;

    /**
     * Static flag cleared by onSaveInstanceState and set by onRestoreInstanceState.
     */
    public static boolean sIsSecondaryClearDisable;

    Calendar mCalendar = Calendar.getInstance();

    /**
     * Sets default selection paints, search colours and handle radius, creates the shared static
     * collections only when an earlier instance has not done so, and installs the gesture detector
     * and touch listener. The context must be an Activity: it is cast directly and later used to
     * create the Scroller.
     */
    public PagesView(Context context, AttributeSet set) {
        super(context, set);
        mRectColor = Color.RED;
        mRectWidth = 2;
        mRectColor1 = Color.RED;
        mRectWidth1 = 2;
        mCurrentMatchColor = 0x5500FF00;
        mOtherMatchColor = 0x55FFFF00;
        mPaintWidth = 1;
        mInfoCircleR = 8;
        mSelectInfoDistance = 20;
        mGestureDetector = new GestureDetector(getContext(), new PagesViewGestureListener(this));
        mActivity = (Activity) context;
        mActivity.setDefaultKeyMode(Activity.DEFAULT_KEYS_SEARCH_LOCAL);
        mScroller = null;
        // The static collections are created once and then reused, so a second or recreated view
        // sees the images and selections already placed.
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

        // Draw filter for every canvas this view draws on: it clears the dither flag and sets
        // bitmap filtering, so scaled page bitmaps are smoothed.
        mImageFilter = new PaintFlagsDrawFilter(Paint.DITHER_FLAG,
                Paint.FILTER_BITMAP_FLAG);

        setLongClickable(true);
        // 手势识别器处理时中断PageView触摸响应
        setOnTouchListener(new PagesViewTouchListener(this));

        mSelectImageKey = new ArrayList<String>();
        mSelectMarkKey = new ArrayList<String>();
        mImageKeyList = new ArrayList<String>();
        // Apply the default frame colours and widths to mPaint (mode-1 frames) and mPaint1 (mode-2
        // and mode-3 frames and handles).
        setSelStateInfo(mRectColor, mRectWidth);
        setEditStateInfo(mRectColor1, mRectWidth1, mInfoCircleR);

        mInfoRectSpe = INFORECTSPE;
    }

    /**
     * Centres the page on any axis where it is no larger than the view: setting mLeft to half the
     * scaled page width puts the page's left edge at (mWidth - pageWidth) / 2, so an 800 px page
     * in a 1080 px view starts at 140. In the stacked mode it also rebuilds mBmpTop from mTop and
     * the pages above.
     */
    private void adjustCenter() {
        if (getPageWidthScale(getCurrentPageNum()) <= mWidth) {
            mLeft = getPageWidthScale(getCurrentPageNum()) / 2;
        }
        if (getPageHeightScale(getCurrentPageNum()) <= mHeight) {
            mTop = getPageHeightScale(getCurrentPageNum()) / 2;
        }
        if (mPageState == PAGES_MODE_NORMAL) {
            // In the stacked mode a page shorter than half the view is placed with its top at the
            // view centre instead.
            if (getCurrentPageHeight(getCurrentPageNum()) <= mHeight / 2) {
                mTop = mHeight / 2;
            }
            float f = (float) mTop;
            for (int i = 0; i < getCurrentPageNum(); i++) {
                f += (float) (getCurrentPageHeight(i) + getCurrentMarginY());
            }
            mBmpTop = (int) f;
        }
    }

    /**
     * Fits the current page's height to the view without animation. If the page still fits at
     * mMaxZoom that limit is used, if it overflows even at MIN_ZOOM that one, otherwise zoom =
     * ceil(1000 * viewHeight / pageHeight): an 842 high page in a 1080 high view gives
     * ceil(1282.66) = 1283. The view is then re-positioned and the pen width rescaled.
     */
    private void adjustHeightImmediately() {
        int pageNum = 0;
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
                mZoomLevel = (int) Math.ceil(1000f * ((float) mHeight
                        / mPageSizes[pageNum][1]));
                // In landscape the page's horizontal middle goes to the view centre; in portrait
                // mLeft = mWidth / 2 puts the page's left edge at screen x 0.
                if (mWidth >= mHeight) {
                    mLeft = getCurrentPageWidth(pageNum) / 2;
                } else {
                    mLeft = mWidth / 2;
                }
                mTop = mHeight / 2;
            }
            // The stacked mode must keep mBmpTop consistent with the new mTop and zoom.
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

    /**
     * Fits an image rectangle, in scaled page pixels, to the page when can is true. An image
     * larger than the page is clipped: l and t record how much is cut off the left and top,
     * converted to bitmap pixels through width / bitmapWidth. An image that fits is shifted back
     * inside the page without resizing. In the clipping path the passed bitmap is recycled in both
     * outcomes, so callers must not draw it afterwards.
     */
    private void adjustImagePosition(ImageInfo info, boolean can, int width,
                                     int height, int mPageNum, Bitmap bitmap, int a, int b) {
        if (can) {
            if (width > getPageWidthScale(mPageNum)
                    || height > getPageHeightScale(mPageNum)) {
                Log.e("adjustImage", "图片尺寸超过PDF,图片将被切割");
                Rect r = new Rect();
                r.left = 0;
                r.top = 0;
                r.right = getPageWidthScale(mPageNum);
                r.bottom = getPageHeightScale(mPageNum);
                int right = width + a, bottom = height + b;
                // Rect.intersect replaces r with the overlap and returns false when the image lies
                // entirely off the page.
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
                    // Trim the part beyond the right edge so right becomes the width remaining
                    // inside the page; the bottom is treated the same way.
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
                    // Convert displayed offsets to bitmap pixels: with a 400 px bitmap shown 800
                    // px wide, a 100 px left cut is 100 / 2 = 50 bitmap pixels.
                    int addL = (int) (l / (width / bitmapWidth));
                    int addT = (int) (t / (height / bitmapHeight));
                    int addR = (int) (right / (width / bitmapWidth));
                    int addB = (int) (bottom / (height / bitmapHeight));
                    if (addR + addL <= bitmap.getWidth()
                            && addB + addT <= bitmap.getHeight()) {
                        Bitmap.createBitmap(bitmap, addL, addT, addR, addB);
                    } else {
                        Log.e("adjustImage", "切割精度误差导致切割失败");
                    }

                    bitmap.recycle();
                } else {
                    bitmap.recycle();
                    Log.e("adjustImage2", "图片没有在PDF内的部分");
                }
            } else {
                // Shift without resizing: an image whose right edge is at 850 on an 800 px wide
                // page moves 50 px left; the other three edges are handled the same way.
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

    /**
     * Clamps a view offset (the page coordinate at the view's left or top edge) for an element of
     * size end with margin start in a view of size newPos. When the element fits, the range is
     * [start + end - newPos, start], so a small page may shift inside the view; when larger, it is
     * [0, 2 * start + end - newPos]. Example: view 1080, margin 0, page 800 allows -280 to 0, so
     * -400 becomes -280.
     */
    private int adjustPosition(int oldPos, int newPos, int start, int end) {
        int lowerBound = getLowerBound(newPos, start, end);
        int upperBound = getUpperBound(newPos, start, end);
        if (oldPos < lowerBound) {
            oldPos = lowerBound;
        } else if (upperBound < oldPos) {
            oldPos = upperBound;
        }
        return oldPos;
    }

    /**
     * Moves the view so the offsets adjustLeft and adjustTop sit at the view's top-left corner
     * (mLeft = mWidth / 2 + adjustLeft makes the left edge offset equal adjustLeft) and makes the
     * given page current; keepImageInside in the next onDraw clamps the result to the page.
     */
    private void adjustViewPostion(int mTempLeft, int mTempTop,
                                   int adjustLeft, int adjustTop, int mPageNum) {
        mTop = mHeight / 2 + adjustTop;
        mLeft = mWidth / 2 + adjustLeft;
        mCurrentPageIndex = mPageNum;
        clearInfoRect();
        invalidate();
    }

    /**
     * Width counterpart of adjustHeightImmediately: a 595 wide page in a 1080 wide view gets zoom
     * ceil(1815.13) = 1816, unless the page fits at mMaxZoom or overflows at MIN_ZOOM, which then
     * use those limits.
     */
    private void adjustWidthImmediately() {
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
                mZoomLevel = (int) Math.ceil((float) mWidth
                        / mPageSizes[maxCurrentPageNum][0] * 1000f);
                // Landscape puts the page's top at the view's top; portrait puts the page's
                // vertical middle at the view centre.
                if (mWidth >= mHeight) {
                    mTop = mHeight / 2;
                } else {
                    mTop = getPageHeightScale(getCurrentPageNum()) / 2;
                }
                mLeft = mWidth / 2;
            }

            // In the stacked mode the current page's top goes to the view's top and mBmpTop is
            // recomputed from it.
            if (mPageState == PAGES_MODE_NORMAL) {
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

        // Works on an ARGB_8888 copy, so the input bitmap is not modified. RGB must hold at least
        // six hex digits; a null or empty threshold counts as 0, meaning only exact matches are
        // cleared, and a threshold outside 0..255 returns the copy unchanged.
        int k = 0;// 临时变量，记录阀值
        if (threshold != null && !"".equals(threshold)) {
            k = Integer.parseInt(threshold);
        }
        // 转化为小写字母
        String key2 = "";
        // Lower-cases the letters one character at a time before the digit pairs are parsed.
        for (int k1 = 0; k1 < RGB.length(); k1++) {
            if (RGB.charAt(k1) >= 'A' && RGB.charAt(k1) <= 'Z') {
                key2 += RGB.substring(k1, k1 + 1).toLowerCase();
            } else {
                key2 += RGB.substring(k1, k1 + 1);
            }
        }
        RGB = key2;

        Bitmap bmp = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bmp);
        canvas.drawBitmap(bitmap, 0, 0, null);
        int before2;
        int width = bmp.getWidth();
        int height = bmp.getHeight();
        if (k < 0 || k > 255) {
            return bmp;
        }
        String A = RGB.substring(0, 2);
        String B = RGB.substring(2, 4);
        String C = RGB.substring(4, 6);
        int a = Integer.parseInt(A, 16);
        int b = Integer.parseInt(B, 16);
        int c = Integer.parseInt(C, 16);
        // Each channel is compared with its target plus or minus k: with target FFFFFF and k 10, a
        // pixel whose red, green and blue all lie between 245 and 255 becomes transparent. Alpha
        // is not compared, and pixels are read and written one at a time, so the cost grows with
        // the pixel count.
        for (int i = 0; i < height; i++) {
            for (int j = 0; j < width; j++) {
                before2 = bmp.getPixel(j, i);
                int red = Color.red(before2);
                int green = Color.green(before2);
                int blue = Color.blue(before2);
                if (red >= a - k && red <= a + k && green >= b - k
                        && green <= b + k && blue >= c - k && blue <= c + k) {
                    bmp.setPixel(j, i, Color.TRANSPARENT);
                }

            }
        }
        return bmp;
    }

    /**
     * Rebuilds mSelKey on every draw. Handwriting keys come from PaintUtil.mPathInfoList in list
     * order, restricted to the current page; image keys come from mImageKeyList in reverse, so the
     * image drawn last, which lies on top, is tested first. Only modes 2 and 3 are collected, so
     * isInArea never hits a mode-1 selection.
     */
    private void changeOrder() {
        mSelKey = new ArrayList<String>();
        if (mHasSelectInfo != null) {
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

    /**
     * Empties mSelectMarkKey, the handwriting keys collected by isInRect; called after nearly
     * every change of view, zoom or content so stale hits are dropped.
     */
    private void clearInfoRect() {
        mSelectMarkKey.clear();
    }

	/**
	 * Scroll by dx, dy
	 * 
	 * @param dx
	 * @param dy
	 */
	private void doScroll(int dx, int dy) {
		// Horizontal movement is applied only when the current page is wider than the view,
		// measured with getPageWidthScale, which multiplies the raw page width by the zoom without
		// mScaling0 or rotation.
		if (getPageWidthScale(getCurrentPageNum()) > mWidth) {
			mLeft += dx;
		}
		// Single page: vertical movement only when the page is taller than the view;
		// keepImageInside clamps the result in the next onDraw.
		if (mPageState == 0) {
			if (getPageHeightScale(getCurrentPageNum()) > mHeight) {
				mTop += dy;
			}
		}

		// Stacked pages: move mBmpTop, clamp the view-top offset against the whole document
		// height, then derive mTop for the current page by subtracting the heights and margins
		// above it. A 5000 px document in a 1920 px view allows offsets from 0 to 3080 plus two
		// margins.
		if (mPageState == 1) {
			mBmpTop = mBmpTop + dy;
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

	/**
	 * Chooses zoom and position when the view is laid out. With a saved PageInfo it rebuilds
	 * mScaling0 from the view width, clamps the saved scale to [MIN_ZOOM, mMaxZoom], divides it by
	 * mScaling0 to undo the factor getCurrentPageInfo multiplied in, clamps the page index and
	 * takes the saved centre. Without one it applies the screen mode, then reapplies saved pen
	 * settings, selection paints and the touched selection. Nothing happens before the manager
	 * reports page sizes.
	 */
	private void configPageSize(PageInfo info, int screen_mode) {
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
				// Example: a saved scale of 3000 with mMaxZoom 2500 and mScaling0 0.75 gives
				// mZoomLevel 2500 / 0.75 = 3333.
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
			case SCREEN_NORMAL_MODE:
				Log.e("SCREEN_NORMAL_MODE", "SCREEN_NORMAL_MODE");
				mZoomLevel = 1000;
				mScaling0 = 1;
				// Landscape fits the height, portrait the width; a square view keeps zoom 1000.
				if (mWidth > mHeight) {
					adjustHeightImmediately();
				} else if (mWidth < mHeight) {

					int pageindex = mCurrentPageIndex < 0 ? 0 : mCurrentPageIndex;
					int f = mPageSizes[pageindex][0];
					// For pages wider than 1440, MIN_ZOOM drops to 300 before fitting the width:
					// at 500 such a page would be at least 720 px wide, at 300 at least 432.
					if (f > 1440) {
						MIN_ZOOM = 300;
					}
					adjustWidthImmediately();
				}
				break;

			// KEEP_SCALE refits only when the page at the current zoom is narrower (portrait) or
			// shorter (landscape) than the view; otherwise it just re-centres.
			case SCREEN_KEEP_SCALE_MODE:
				if (mHeight > mWidth) {
					if (getPageWidthScale(getCurrentPageNum()) < mWidth) {
						adjustWidthImmediately();
						break;
					}

				} else if (mHeight < mWidth) {
					if (getPageHeightScale(getCurrentPageNum()) < mHeight) {
						adjustHeightImmediately();
						break;
					}

				}
				adjustCenter();
				break;
			case SCREEN_ADJUST_WIDTH_MODE:

				adjustWidthImmediately();
				break;
			}

			// Both sentinels must have been replaced, which in this class happens through
			// onRestoreInstanceState.
			if (mLastPaintBeanColor != 1 && mLastPaintBeanWidth != -1) {
				mPaintBean.setPaintColor(mLastPaintBeanColor);
				setPaintBeanWidth(mLastPaintBeanWidth);
			}
			setSelStateInfo(mRectColor, mRectWidth);
			setEditStateInfo(mRectColor1, mRectWidth1, mInfoCircleR);

			// Reapply the selection that was touched before the view was recreated, with its
			// recorded mode.
			if (mHasSelectInfo.containsKey(mTouchkey)) {
				setSelState(mTouchkey, mHasSelectInfo.get(mTouchkey).mMode);
			}
		}
	}

	/**
	 * Skips null and recycled bitmaps, so a bitmap recycled after it was fetched is left out
	 * instead of drawn.
	 */
	private void drawBitmap(Canvas canvas, Bitmap bm, Rect src, Rect dst) {
		if (bm != null && !bm.isRecycled()) {
			canvas.drawBitmap(bm, src, dst, null);
		}
	}

	/**
	 * Draws the pinch snapshot at its natural size, shifted by the difference between the current
	 * mLeft/mTop and the values recorded when it was first drawn: after mTop grows by 30 the
	 * snapshot is drawn 30 px higher.
	 */
	private void drawCacheBackgroud(Canvas canvas, int dstStartX, int dstStartY, float currentDocumentWidth) {
		if (mCacheBackGroundBitmap != null) {
			canvas.save();
			Rect src = new Rect();
			src.top = 0;
			src.left = 0;
			src.bottom = mCacheBackGroundBitmap.getHeight();
			src.right = mCacheBackGroundBitmap.getWidth();

			Rect dst = new Rect();
			dst.left += -(mLeft - mCacheBackGroundDisLeft);
			dst.right = dst.left + src.right;
			dst.top += -(mTop - mCacheBackGroundDisTop);
			dst.bottom = dst.top + src.bottom;
			canvas.drawBitmap(mCacheBackGroundBitmap, src, dst, null);
			canvas.restore();
		}
	}

	/**
	 * Draws the placed images that belong to page index and whose mImageIsUnderText equals
	 * isdownload, so onDraw calls it once before the pages (under text) and once after (over
	 * text). Image rectangles are in page units, scaled by the currentDocumentWidth factor and
	 * offset by dstStartX/dstStartY. Bitmaps absent from mLru are requested from mBitmapListener.
	 * Selected images also get a frame, and their screen rectangle is stored in mHasSelectInfo for
	 * hit tests.
	 */
	private void drawImage(Canvas canvas, int dstStartX, int dstStartY, float currentDocumentWidth,
			boolean isdownload, int index) {
		if (mPageState == 0) {
			for (int i = 0; i < sImageInfoList.size(); i++) {
				if (sImageInfoList.get(i).mImagePage != index
						|| isdownload != (sImageInfoList.get(i).mImageIsUnderText)) {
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

				// Recorded for changeOrder whether or not the bitmap could be loaded.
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

				// Frame 10 px outside the image: mode 1 strokes with mPaint, modes 2 and 3 with
				// mPaint1, and mode 3 adds filled circles of radius mInfoCircleR at the corners as
				// resize handles.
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
					// The stored hit rectangle is computed from the view centre rather than from
					// dstStartX/dstStartY; when called from onDraw both give the same screen
					// position.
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
			// Stacked mode: each image is placed by walking the pages from the current one
			// downwards, accumulating pos, the distance from the current page's top, until the
			// walk passes the bottom of the view or the last page; only the image's own page draws
			// it.
			for (int i = 0; i < sImageInfoList.size(); i++) {
				int starty = mTop - mHeight / 2;
				int pos = 0;
				int pageCount = 0;
				int rgn = 0;
				// walk the pages shown on screen starting at the current one
				do {
					if (mCurrentPageIndex + pageCount < mPageSizes.length) {
						// rgn is the screen bottom of the page being examined; the loop condition
						// stops once a page ends below the view.
						rgn = (int) (getCurrentMarginY() - starty + pos) + getCurrentPageHeight(mCurrentPageIndex + pageCount);
					} else {
						break;
					}
					if (sImageInfoList.get(i).mImagePage != (mCurrentPageIndex + pageCount)
							|| isdownload != (sImageInfoList.get(i).mImageIsUnderText)) {
						// pos advances by the height of the skipped page plus one margin.
						pos += getCurrentPageHeight(mCurrentPageIndex + pageCount) + getCurrentMarginY();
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
						// pos moves the image down to its page and the extra scaled margin matches
						// the gap drawPDFBackground leaves above each page, so the image lines up
						// with its page background.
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

						if (mHasSelectInfo.get(sImageInfoList.get(i).mImageKey).mMode == 3) {
							// In this branch the corner handles are drawn only while a corner is
							// being grabbed (mTouchScale 1).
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
					pos += getCurrentPageHeight(mCurrentPageIndex + pageCount) + getCurrentMarginY();
					pageCount++;
				} while (rgn + getCurrentMarginY() < mHeight);
			}
		}
	}

	/**
	 * Paints the page area with mPDFBackgroundPaint; onDraw switches that paint to a dark grey 1.5
	 * px stroke first, so on screen this outlines the page. In single-page mode the rectangle is
	 * clipped to the view, except during a pinch preview or the first 500 ms of a scroller
	 * animation, when the canvas is scaled and the whole page rectangle is needed. The stacked
	 * mode draws one rectangle per page from the current page down until one ends below the view
	 * or the pages run out.
	 */
	private void drawPDFBackground(Canvas canvas) {
		float marginX = getCurrentMarginX();
		float marginY = getCurrentMarginY();
		int pageWidth = getCurrentPageWidth(mCurrentPageIndex);
		int pageHeight = getCurrentPageHeight(mCurrentPageIndex);
		int currentScreenWidth = getWidth();
		int currentScreenHeight = getHeight();
		int startx = mLeft - currentScreenWidth / 2;
		if (mPageState != 1) {
			int starty = mTop - currentScreenHeight / 2;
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

	/**
	 * Draws the current page in single-page mode and reports whether every needed bitmap was
	 * available. Tiles meeting the view extended downwards by the render-ahead factor are
	 * registered with setVisibleTiles; only tiles meeting the view itself are fetched and drawn.
	 * When nothing was absent, the pinch snapshot is dropped and one more redraw is requested so
	 * it disappears.
	 */
	private boolean drawPages(Canvas canvas) {
		Bitmap pageBitmap;
		boolean isBitmapComplete = true;
		Rect src = new Rect();
		Rect dst = new Rect();
		int dstStartX = 0;
		int dstStartY = 0;
		boolean needMore = false;
		LinkedList<PdfPage> visibleTiles = new LinkedList<PdfPage>();

		// Requires mPagesManager to be set.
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
			// The tile size ends up as the full page size, so for a positive page size each loop
			// below runs exactly once, (pageWidth + pageWidth - 1) / pageWidth = 1, and one
			// PdfPage request covers the whole page.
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
					// Tiles outside the render-ahead area are neither fetched nor registered.
					if (!dst.intersects(0, 0, mWidth, (int) (mHeight * renderAheadK))) {
						continue;
					}
					// The request carries the effective zoom mZoomLevel * mScaling0, the tile
					// origin in page pixels, the rotation and the tile size.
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
								// Shrink the source proportionally: for a 1000 px bitmap whose
								// destination overhangs the page by a fifth, the left 800 px are
								// kept.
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

			if (!needMore) {
				mIsRenderingComplete = true;
				setBackgroundDrawable(null);
				if (isDrawCacheBackGround) {
					isDrawCacheBackGround = false;
					invalidate();
				}

			}
			// Replaces the manager's visible set, including tiles that are only inside the
			// render-ahead area.
			mPagesManager.setVisibleTiles(visibleTiles);
		}

		// Search highlights are drawn only over a complete page, relative to the page origin.
		if (isBitmapComplete) {
			drawSearchResult(canvas, dstStartX, dstStartY);
		}

		return isBitmapComplete;
	}

    /**
     * Stacked counterpart of drawPages. It clamps mLeft against the widest page and mBmpTop
     * against the whole document, then walks every page while pageRowHeight tracks each page's top
     * in document coordinates. Pages meeting the render-ahead viewport are drawn as one full-page
     * tile and the first such page becomes mCurrentPageIndex. someRenderingRequired starts true
     * and turns false when a visible bitmap is absent, so it means "all drawn". When the current
     * page changes, mTop is rebuilt from mBmpTop and the page-change listener is told.
     */
    private boolean drawAllPages(Canvas canvas) {
        int rowEffHeight = 0;
        boolean someRenderingRequired = false;
        Rect clip = new Rect();
        Rect bmRect = new Rect();
        LinkedList<PdfPage> removableBmps = new LinkedList<PdfPage>();

        float mCurrentSpace = getCurrentMarginX();
        float height = getCurrentMarginY();
        float renderAhead = mPagesManager.getRenderAhead();

        someRenderingRequired = true;
        int dx = 0;
        int dy = 0;
        if (mPagesManager != null) {
            mLastPageIndex = mCurrentPageIndex;

            int mLeft_zero = mLeft - mWidth / 2;
            int mTop_zero = mBmpTop - mHeight / 2;

            int mLeft_original = mLeft - mWidth / 2;
            int mTop_original = mTop - mHeight / 2;
            // dx and dy are the screen origin of the current page before this pass;
            // drawSearchResult draws matches relative to it.
            dx = (int) mCurrentSpace - mLeft_original;
            dy = (int) height - mTop_original;

            int pageRows = mPageSizes.length;
            int mLeft_adjusted = adjustPosition(mLeft_zero, mWidth, (int) mCurrentSpace,
                    getCurrentMaxPageWidth());
            int mTop_adjusted = adjustPosition(mTop_zero, mHeight, (int) height,
                    getCurrentDocumentHeight());

            // Write the clamped offsets back to mLeft and mBmpTop so later frames start from the
            // clamped position.
            mLeft = mLeft_adjusted - mLeft_zero + mLeft;
            mBmpTop = mBmpTop + mTop_adjusted - mTop_zero;
            mLeft_zero = mLeft_adjusted;
            mTop_zero = mTop_adjusted;
            // Reset so the walk can pick the first visible page.
            mCurrentPageIndex = -1;
            int h, rowMaxHeight;
            float pageRowHeight = height;
            int[] tileSize = new int[2];
            for (int row = 0; row < pageRows; row++) {
                // rowMaxHeight holds the page's scaled width and h its scaled height.
                rowMaxHeight = getCurrentPageWidth(row);
                h = getCurrentPageHeight(row);
                // Page rectangle in document coordinates tested against the viewport at
                // (mLeft_zero, mTop_zero), extended downwards by the render-ahead factor.
                if (rectsintersect((int) mCurrentSpace, (int) pageRowHeight,
                        (int) (mCurrentSpace + (rowMaxHeight)),
                        (int) (pageRowHeight + (h)), mLeft_zero, mTop_zero,
                        mWidth + mLeft_zero, (int) (mHeight * renderAhead)
                                + mTop_zero)) {

                    if (mCurrentPageIndex == -1) {
                        mCurrentPageIndex = row;
                        mPageTemp = row;
                    }
                    // Screen origin of this page: rowEffHeight is its x, effColHeight its y.
                    rowEffHeight = (int) mCurrentSpace - mLeft_zero;
                    int effColHeight = (int) pageRowHeight - mTop_zero;
                    getGoodTileSizes(tileSize, rowMaxHeight, h);
                    // As in drawPages, the tile is the whole page, so the nested loops run once.
                    tileSize[0] =rowMaxHeight;
                    tileSize[1] = h;
                    int column = 0;
                    int columnHeight = (rowMaxHeight + tileSize[0] - 1)/ tileSize[0];
                    int rowHeight = (h + tileSize[1] - 1) / tileSize[1];
                    while (column < columnHeight) {
                        int row2 = 0;
                        while (row2 < rowHeight) {
                            bmRect.left = tileSize[0] * column + rowEffHeight;
                            bmRect.top = tileSize[1] * row2 + effColHeight;
                            bmRect.right = bmRect.left + tileSize[0];
                            bmRect.bottom = bmRect.top + tileSize[1];
                            if (bmRect.intersects(0, 0, mWidth,
                                    (int) (mHeight * renderAhead))) {
                                PdfPage tile = new PdfPage(row,
                                        (int) (mZoomLevel * mScaling0), column* tileSize[0], row2* tileSize[1], mRotation,
                                        (int) tileSize[0],(int) tileSize[1]);
                                if (bmRect.intersects(0, 0, mWidth, mHeight)) {
                                    Bitmap bm = mPagesManager.getPageBitmap(tile);
                                    if (bm != null) {
										clip.left = 0;
                                        clip.top = 0;
                                        clip.right = bm.getWidth();
                                        clip.bottom = bm.getHeight();
                                            if(bmRect.right>rowEffHeight+rowMaxHeight){
                                            	clip.right=(int) ((float) bm.getWidth() * (rowEffHeight + rowMaxHeight-bmRect.left)/(bmRect.right-bmRect.left));
                                            	bmRect.right=rowEffHeight+rowMaxHeight;
                                            }
                                            if(bmRect.bottom>effColHeight+h){
                                            	clip.bottom=(int) ((float) bm.getHeight() * (effColHeight + h-bmRect.top)/(bmRect.bottom-bmRect.top));
                                            	bmRect.bottom=effColHeight+h;
                                            }
                                        drawBitmap(canvas, bm, clip, bmRect);
                                    } 
                                    else {
                                        // An absent visible bitmap marks the pass incomplete.
                                        someRenderingRequired = false;
                                    }
                                }
                                removableBmps.add(tile);
                            }
                            row2++;
                        }
                        column++;
                    }
                }
                // Advance to the next page's top: this page's height plus one scaled margin.
                pageRowHeight += getCurrentPageHeight(row)+ getCurrentMarginY();
            }
            if (someRenderingRequired) {
                mIsRenderingComplete = true;
                if(isDrawCacheBackGround){
                	isDrawCacheBackGround = false;
                    invalidate();
                }
            }
            mPagesManager.setVisibleTiles(removableBmps);
        }
        if(someRenderingRequired){
            drawSearchResult(canvas, dx, dy);
            }
        // When the first visible page changed, mTop becomes mBmpTop minus the heights and margins
        // of the pages above it, and the page-change listener, which must be set, is notified.
        if (mPageState == 1
                && mLastPageIndex != mCurrentPageIndex) {
            float topValue = mBmpTop;
            if(mCurrentPageIndex==0){
            }
            else{
                for(int i=0;i<mCurrentPageIndex;i++){
                	topValue = topValue-(getCurrentPageHeight(i) + getCurrentMarginY());
                }
            }
            mTop = (int)topValue;
            mOnPageChangeListener.onPageNumChanged();
            mLastPageIndex = mCurrentPageIndex;
        }
        // An incomplete pass schedules another draw, so the view keeps redrawing until the absent
        // bitmaps arrive.
        if(!someRenderingRequired&&mCurrentPageIndex!=-1){
            invalidate();
        }
        return someRenderingRequired;
    }   
    /**
     * Scrolls vertically so the centre of pageRect, given in page units at zoom 1000, sits at the
     * view centre, clamped to the page height. With a 1920 px view, mTop 960 and a rect centre at
     * 1500 scaled px the target top offset is 540, so dy = 540. Only vertical movement is passed
     * to doScroll, which in single-page mode moves only a page taller than the view.
     */
    private void fitViewPortToRect(Rect pageRect) {
        int mLeft_zero = mLeft - mWidth / 2;
        int mTop_zero = mTop - mHeight / 2;
        float zoom = mZoomLevel / 1000.0f;
        float rc_r = pageRect.right * zoom;
        float rc_l = pageRect.left * zoom;
        float center_x = (rc_r + rc_l) / 2;
        float rc_b = pageRect.bottom * zoom;
        float rc_t = pageRect.top * zoom;
        float center_y = (rc_b + rc_t) / 2;
        int centerPos = (int) (center_x - mLeft);
        int dx = adjustPosition(mLeft_zero + centerPos, mWidth,(int)getCurrentMarginX(),getCurrentPageWidth(mCurrentPageIndex));

        int centerPosY = (int) (center_y - mTop);
        int dy = adjustPosition(mTop_zero + centerPosY, mHeight, (int) getCurrentMarginY(),getCurrentPageHeight(mCurrentPageIndex));

        dy = dy - mTop_zero;
        doScroll(0, dy);
    }    
    /**
     * Sum of the scaled heights of all pages plus one scaled margin between each pair: three pages
     * of 1000 px with margin 10 give 3020. The margin term is truncated when added to the int
     * total.
     */
    final int getCurrentDocumentHeight() {
        int documentHeight = 0;
        for (int i = 0; i < mPageSizes.length; i++) {
            documentHeight += getCurrentPageHeight(i);
        }
        documentHeight += (mPageSizes.length - 1) * getCurrentMarginY();
        return documentHeight;
    }
    
    final float getCurrentMarginX() {
        float spaceX = (float) mMarginX * mZoomLevel * 0.001f;
        return spaceX;
    }

    /**
     * Margins scale with the zoom: margin 10 at zoom 1500 is 15 px.
     */
    final float getCurrentMarginY() {
        float spaceY = (float) mMarginY * mZoomLevel * 0.001f;
        return spaceY;
    }

    /**
     * Renders all handwriting of a page at the current zoom into a bitmap and crops it to the
     * strokes' bounds padded by 5 px, clipped to the scaled page size. Returns null for an invalid
     * page, no outline paths, bounds ending at or before the origin, or an empty crop. The
     * returned position and mZoomLevel let putMarkImage convert the crop back to zoom-1000 units.
     */
    private MarkInfo getCurrentMarkInfo(final int pageIndex) {

        if ((pageIndex < 0) || (PaintUtil.mStrokeInfo == null)
                || (pageIndex >= PaintUtil.mStrokeInfo.length)
                || (PaintUtil.mStrokeInfo[pageIndex] == null)) {
            return null;
        }
        float scaling = (float) mZoomLevel * 0.001f;
        // drawAllPath rebuilds mAllOutLinePath at this scale before the bounds are measured.
        PaintUtil.mStrokeInfo[pageIndex].drawAllPath(scaling, 0, 0);
        RectF rectMark = new RectF();
        RectF rectAll = new RectF();

        ArrayList<Path> pathList = PaintUtil.mStrokeInfo[pageIndex].mAllOutLinePath;
        if (pathList == null) {
            return null;
        }
        for (int i = 0, len = pathList.size(); i < len; i++) {
            pathList.get(i).computeBounds(rectMark, true);
            rectAll.union(rectMark);
        }
        if ((rectAll.right <= 0) || (rectAll.bottom <= 0)) {
            return null;
        }
        // The bitmap spans from the origin to the bounds' far edges plus 5 px; a sub-bitmap is
        // then cut from it.
        Bitmap canvBmp = Bitmap.createBitmap((int) rectAll.right + 5,
                (int) rectAll.bottom + 5, Bitmap.Config.ARGB_8888);
        Canvas canvTemp = new Canvas(canvBmp);
        canvTemp.drawColor(0);// Color.TRANSPARENT
        Paint paintTemp = PaintUtil.getPaint();

        for (int i = 0, isize = PaintUtil.mStrokeInfo[pageIndex].pathCnt; i < isize; i++) {
            paintTemp.setColor(PaintUtil.mStrokeInfo[pageIndex].mStroke
                    .getColor(i, 0));
            canvTemp.drawPath(PaintUtil.mStrokeInfo[pageIndex].mAllOutLinePath
                    .get(i), paintTemp);
        }
        int rcL = ((int) rectAll.left - 5 < 0) ? 0 : (int) rectAll.left - 5;
        int rcT = ((int) rectAll.top - 5 < 0) ? 0 : (int) rectAll.top - 5;
        int cutW = (int) (rectAll.right - rcL + 5.0f);
        int cutH = (int) (rectAll.bottom - rcT + 5.0f);
        if (rectAll.right > getCurrentPageWidth(pageIndex)) {
            cutW = getCurrentPageWidth(pageIndex) - rcL;
        }
        if (rectAll.bottom > getCurrentPageHeight(pageIndex)) {
            cutH = getCurrentPageHeight(pageIndex) - rcT;
        }
        if ((cutW <= 0) || (cutH <= 0)) {
            return null;
        }
        Bitmap result = Bitmap.createBitmap(canvBmp, rcL, rcT, cutW, cutH);
        Rect pos = new Rect(rcL, rcT, cutW + rcL, cutH + rcT);
        MarkInfo markinfo = new MarkInfo();
        markinfo.mPosition = pos;
        markinfo.mZoomLevel = mZoomLevel;
        markinfo.mMark = result;
        canvBmp.recycle();
        return markinfo;
    }    
    
    /**
     * Widest page at the current scale; for odd mRotation the largest height stands in, matching
     * the swap in getCurrentPageWidth.
     */
    final int getCurrentMaxPageWidth() {
        int rotationTag = 0;
        if (mRotation % 2 == 0) {
            rotationTag = 0;
        } else {
            rotationTag = 1;
        }
        return (int) (maxRealPageSize[rotationTag] * mScaling0 * (mZoomLevel * 0.001f));
    }

	/**
	 * Collects into mSelectImageKey every image on the current page whose scaled rectangle
	 * contains the touch, first the over-text images and then the under-text ones, each pass from
	 * the end of sImageInfoList. The touch is converted to page pixels by subtracting the page
	 * origin (view centre minus mLeft/mTop). mEditImageInfo is assigned only in the under-text
	 * pass, to its first hit, and only when the over-text pass hit nothing; otherwise it keeps its
	 * earlier value.
	 */
	private void getEditImage(float x, float y) {
		int mLeftZero = mWidth / 2 - mLeft;
		int mTopZero = mHeight / 2 - mTop;
		float rightX = x - mLeftZero;
		float rightY = y - mTopZero;
		boolean isTouchImage = true;
		Rect rc;
		float mCurrentZoom = 0;
		mSelectImageKey.clear();
		// images above the text first, then the ones under it
		for (int i = sImageInfoList.size() - 1; i >= 0;) {
			if ((sImageInfoList.get(i).mImagePage == getCurrentPageNum())
					&& (sImageInfoList.get(i).mImageIsUnderText==false)) {
				rc = new Rect(sImageInfoList.get(i).mImageRect.left,
						sImageInfoList.get(i).mImageRect.top,
						sImageInfoList.get(i).mImageRect.right,
						sImageInfoList.get(i).mImageRect.bottom);
				mCurrentZoom = getCurrentZoomLevel();
				rc = translateImageRect(mCurrentZoom / 1.0f, rc);
				if ((rightX >= rc.left) && (rightY >= rc.top)
						&& (rightX <= rc.right) && (rightY <= rc.bottom)) {
					mSelectImageKey.add(sImageInfoList.get(i).mImageKey);
					isTouchImage = (isTouchImage) ? false : isTouchImage; // judge touch image
				}
			}
			if (i > 0) {
				i--;
			} else {
				break;
			}
		}
		for (int i = sImageInfoList.size() - 1; i >= 0;) {
			if ((sImageInfoList.get(i).mImagePage == getCurrentPageNum())
					&& (sImageInfoList.get(i).mImageIsUnderText==true)) {
				rc = new Rect(sImageInfoList.get(i).mImageRect.left,
						sImageInfoList.get(i).mImageRect.top,
						sImageInfoList.get(i).mImageRect.right,
						sImageInfoList.get(i).mImageRect.bottom);
				mCurrentZoom = getCurrentZoomLevel();
				rc = translateImageRect(mCurrentZoom / 1.0f, rc);
				if ((rightX >= rc.left) && (rightY >= rc.top)
						&& (rightX <= rc.right) && (rightY <= rc.bottom)) {
					mSelectImageKey.add(sImageInfoList.get(i).mImageKey);
					if (isTouchImage) {
						mEditImageInfo = sImageInfoList.get(i);
					}
					isTouchImage = (isTouchImage) ? false : isTouchImage; // judge touch image
				}
			}
			if (i > 0) {
				i--;
			} else {
				break;
			}
		}
	}    

    /**
     * Screen rectangle of the current page intersected with the view: the page origin is (mWidth /
     * 2 - mLeft, mHeight / 2 - mTop) and the far corner adds the scaled page size. A 2000 px wide
     * page whose origin is at -300 yields left 0 and right mWidth. onDraw clips the handwriting
     * layer to it and onTouchEvent uses it to decide whether a stroke counts as an edit.
     */
    private Rect getEffectiveArea() {
        int mTopZero = mHeight / 2 - mTop;
        int mLeftZero = mWidth / 2 - mLeft;
        int w = getCurrentPageWidth(mCurrentPageIndex);
        int h = getCurrentPageHeight(mCurrentPageIndex);

        int tempRigh = mLeftZero + w;
        int tempBott = mTopZero + h;
        Rect pLocation = new Rect();
        mTopZero = (mTopZero < 0) ? 0 : mTopZero;
        mLeftZero = (mLeftZero >= 0) ? mLeftZero : 0;
        tempRigh = (tempRigh > mWidth) ? mWidth : tempRigh;
        tempBott = (tempBott > mHeight) ? mHeight : tempBott;
        pLocation.left = mLeftZero;
        pLocation.top = mTopZero;
        pLocation.right = tempRigh;
        pLocation.bottom = tempBott;
        return pLocation;
    }

    /**
     * Makes the view focusable in touch mode and requests focus; the drawing-mode branch of onDraw
     * depends on isFocused().
     */
    private void getFocus() {
        setFocusable(true);
        setFocusableInTouchMode(true);
        requestFocus();
    }

    /**
     * Clamps imageSize into [minTileSize, maxTileSize]; if the maximum is below the minimum, the
     * minimum wins.
     */
    private int getGoodTileSize(final int imageSize, final int minTileSize,
            final int maxTileSize) {
        return Math.max(minTileSize, Math.min(imageSize, maxTileSize));
    }

    private void getGoodTileSizes(int[] pTileSize,
            final int elementWidth, final int elementHeight) {
        // 327680 equals MAX_TILE_PIXELS, so the height cap keeps the tile area near that figure: a
        // width of 800 allows at most 327680 / 800 = 409 rows and at least 256.
        final int kSizeLimit = 327680;
        pTileSize[0] = getGoodTileSize(elementWidth, 512, 1280);
        pTileSize[1] = getGoodTileSize(elementHeight, 256, kSizeLimit
                / pTileSize[0]);
    }    
    
    /**
     * Linear search by key returning the first match; null for a null or empty key, an absent list
     * or no match.
     */
    final ImageInfo findImageInfo(String key) {
        if ((key == null) || ("".equals(key)) || (sImageInfoList == null)) {
            return null;
        }
        ImageInfo imageinfo = null;
        for (int i = 0; i < sImageInfoList.size(); i++) {
            if (sImageInfoList.get(i).mImageKey.equals(key)) {
                imageinfo = sImageInfoList.get(i);
                break;
            }
        }
        return imageinfo;
    }

    final int getLowerBound(final int margin, final int elementSize,
            final int viewSize) {
        // adjustPosition passes the view size as margin, the margin as elementSize and the element
        // size as viewSize; when the element fits, the lowest offset is margin + element - view,
        // which is negative, otherwise 0.
        return (viewSize <= margin) ? (elementSize + viewSize - margin) : 0;
    }

    final int getPageHeightScale(int i) {

        // Raw page height times the zoom, without mScaling0 or rotation, unlike
        // getCurrentPageHeight.
        return (int) (mPageSizes[i][1] * getCurrentZoomLevel());
    }

    final int getPageWidthScale(int i) {

        return (int) (mPageSizes[i][0] * getCurrentZoomLevel());
    }

    final int getUpperBound(final int margin, final int elementSize,
            final int viewSize) {
        return (viewSize > margin) ? (elementSize * 2 + viewSize - margin) : elementSize;
    }

    private void isInArea() {
    	// Hit test on ACTION_DOWN against the mode-2 and mode-3 selections in mSelKey order. For a
    	// mode-3 selection it first looks for a corner within mSelectInfoDistance on both axes and
    	// keeps the nearest by squared distance; the initial 800 cannot be reached by a hit at the
    	// default distance, since each axis stays under 20 and 20² + 20² = 800. Otherwise a touch
    	// inside the stored rectangle selects the item. Handwriting boxes are then recomputed and
    	// the path's index and scale cached for resizing; the first hit sets mTouchkey and ends
    	// the search.
    	mTouchkey="";
    	mTouch = false;
		for (int j = 0; j < mSelKey.size() && mHasSelectInfo.size()>0;) {
    		// mode 3: the selection can be scaled by its corners
    		if(mHasSelectInfo.get(mSelKey.get(j)).mMode==3){
    			mTouchDownRect = mHasSelectInfo.get(mSelKey.get(j)).mRect;
				int leftTopX = mTouchDownRect.left;
				int dx1 = mTouchDownRect.right - leftTopX;
				int leftTopY = mTouchDownRect.top;
				int dy1 = mTouchDownRect.bottom - leftTopY;
				// 800 marks a corner that was not hit.
				int []dd = {800,800,800,800};
				mTouchScale = 0;
				if (Math.abs(leftTopX + dx1 - mDownX) < mSelectInfoDistance
						&& Math.abs(leftTopY + dy1 - mDownY) < mSelectInfoDistance) {
					mScalePosition = 1;
					dd[0] = (int) ((leftTopX + dx1 - mDownX)*(leftTopX + dx1 - mDownX) + (leftTopY + dy1 - mDownY)*(leftTopY + dy1 - mDownY));
					mTouchScale = 1;
					mTouch = true;
				}
				if (Math.abs(leftTopX + dx1 - mDownX) < mSelectInfoDistance
						&& Math.abs(leftTopY - mDownY) < mSelectInfoDistance) {
					mScalePosition = 2;
					dd[1] = (int) ((leftTopX + dx1 - mDownX)*(leftTopX + dx1 - mDownX) + (leftTopY - mDownY)*(leftTopY - mDownY));
					mTouchScale = 1;
					mTouch = true;
				}
				if (Math.abs(leftTopX - mDownX) < mSelectInfoDistance
						&& Math.abs(leftTopY + dy1 - mDownY) < mSelectInfoDistance) {
					mScalePosition = 3;
					dd[2] = (int) ((leftTopX - mDownX)*(leftTopX - mDownX) + (leftTopY + dy1 - mDownY)*(leftTopY + dy1 - mDownY));
					mTouchScale = 1;
					mTouch = true;
				}
				if (Math.abs(leftTopX - mDownX) < mSelectInfoDistance
						&& Math.abs(leftTopY - mDownY) < mSelectInfoDistance) {
					mScalePosition = 4;
					dd[3] = (int) ((leftTopX - mDownX)*(leftTopX - mDownX) + (leftTopY - mDownY)*(leftTopY - mDownY));
					mTouchScale = 1;
					mTouch = true;
				}
				if(mTouchScale==1){
					int max = dd[0];
					// Keep the smallest distance; on a tie the later corner wins because of >=.
					for (int i = 0; i < 4; i++) {
						if(max>=dd[i]){
							max = dd[i];
							mScalePosition = i+1;
						}
					}
					if(max<800){
						if(mHasSelectInfo.get(mSelKey.get(j)).mIsMark == true){
							int tempX;
							int tempY;
							int WidthTemp;
							int HeightTemp;
							for (int i = 0; i < PaintUtil.mPathInfoList.size();) {
								PathInfo paintInfo = PaintUtil.mPathInfoList.get(i);
								if (mSelKey.get(j).equals(paintInfo.mPathKey)) {
									// Handwriting bounds are multiplied by zoom * 0.001 / 1000 to
									// get scaled pixels before the view offset is applied: mMinX
									// 150000 at zoom 1000 lies 150 px from the page origin.
									tempX = (int) (paintInfo.mMinX*mZoomLevel*0.001f/1000.0f-mLeft+mWidth/2);
									tempY = (int) (paintInfo.mMinY*mZoomLevel*0.001f/1000.0f-mTop+mHeight/2);
									WidthTemp = (int) (paintInfo.mMaxX*mZoomLevel*0.001f/1000.0f-mLeft+mWidth/2);
									HeightTemp = (int) (paintInfo.mMaxY*mZoomLevel*0.001f/1000.0f-mTop+mHeight/2);
									if(paintInfo.mPathWidth.get(0).size()>3){
							    		// Padding grows with the path's stored width relative to
							    		// the zoom; with three or fewer width entries it is 10 px.
							    		mInfoRectSpe = (int) (paintInfo.mPathWidth.get(0).get(1)/mZoomLevel*10+10);
									}
									else{
										mInfoRectSpe = 10;			
									}
									mTouchDownRect = new Rect(tempX-mInfoRectSpe,tempY-mInfoRectSpe,WidthTemp+mInfoRectSpe,HeightTemp+mInfoRectSpe);
									mHasSelectInfo.get(mSelKey.get(j)).mRect = mTouchDownRect;
									mKeyIndex = i;
									// Unscaled path size: the on-screen box divided by the path's
									// current scale, the base for later resizing.
									mPathLength = (int) ((WidthTemp - tempX)/paintInfo.mScaleX);
									mPathHeight = (int) ((HeightTemp - tempY)/paintInfo.mScaleY);
									scaleX = paintInfo.mScaleX;
									scaleY = paintInfo.mScaleY;
								}
								i++;
							}				
						}	
						mTouchkey = mSelKey.get(j);
						break;
					}
					else{
						// The nearest corner was not close enough; the body test below still runs.
						mScalePosition = 0;
						mTouchScale = 0;
						mTouch = false;
					}
				}
    		}

    		// A touch inside the stored rectangle selects the item; for handwriting the box is
    		// then refreshed so it follows the current zoom and offset.
    		if(mHasSelectInfo.get(mSelKey.get(j)).mRect.contains((int)mDownX, (int)mDownY)){
    			if(mHasSelectInfo.get(mSelKey.get(j)).mIsMark == true){
				int tempX;
				int tempY;
				int WidthTemp;
				int HeightTemp;

				for (int i = 0; i < PaintUtil.mPathInfoList.size();) {
					PathInfo paintInfo = PaintUtil.mPathInfoList.get(i);
					if (mSelKey.get(j).equals(paintInfo.mPathKey)) {
						tempX = (int) (paintInfo.mMinX*mZoomLevel*0.001f/1000.0f-mLeft+mWidth/2);
						tempY = (int) (paintInfo.mMinY*mZoomLevel*0.001f/1000.0f-mTop+mHeight/2);
						WidthTemp = (int) (paintInfo.mMaxX*mZoomLevel*0.001f/1000.0f-mLeft+mWidth/2);
						HeightTemp = (int) (paintInfo.mMaxY*mZoomLevel*0.001f/1000.0f-mTop+mHeight/2);
						if(paintInfo.mPathWidth.get(0).size()>3){
				    		mInfoRectSpe = (int) (paintInfo.mPathWidth.get(0).get(1)/mZoomLevel*10+10);
						}
						else{
							mInfoRectSpe = 10;			
						}
						mTouchDownRect = new Rect(tempX-mInfoRectSpe,tempY-mInfoRectSpe,WidthTemp+mInfoRectSpe,HeightTemp+mInfoRectSpe);//show choosemode
						mHasSelectInfo.get(mSelKey.get(j)).mRect = mTouchDownRect;
						mKeyIndex = i;
						mPathLength = (int) ((WidthTemp - tempX)/paintInfo.mScaleX);
						mPathHeight = (int) ((HeightTemp - tempY)/paintInfo.mScaleY);
						scaleX = paintInfo.mScaleX;
						scaleY = paintInfo.mScaleY;
					}
					i++;
				}
    		}
			mTouch = true;
			mTouchkey = mSelKey.get(j);
			break;
			}
    		j++;
		}	
    }
 



	/**
	 * Tap hit test. In single-page mode it adds every handwriting key on the current page whose
	 * padded box contains the event to mSelectMarkKey and sets mTouch; in both modes it then runs
	 * getEditImage. When mTouch is set afterwards, the edited image is cleared so handwriting
	 * takes precedence over images.
	 */
	final void isInRect(MotionEvent event) {

		if (mPageState == 0) {
			for (int i = 0; i < PaintUtil.mPathInfoList.size(); i++) {
				int l = (int) (PaintUtil.mPathInfoList.get(i).mMinX * mZoomLevel * 0.001F / 1000 - mLeft + mWidth / 2);
				int t = (int) (PaintUtil.mPathInfoList.get(i).mMinY * mZoomLevel * 0.001F / 1000 - mTop + mHeight / 2);

				int r = (int) (PaintUtil.mPathInfoList.get(i).mMaxX * mZoomLevel * 0.001F / 1000 - mLeft + mWidth / 2);
				int b = (int) (PaintUtil.mPathInfoList.get(i).mMaxY * mZoomLevel * 0.001F / 1000 - mTop + mHeight / 2);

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

		if (!mTouch) {
			clearInfoRect();
		}

		getEditImage(event.getX(), event.getY());

		if(mTouch){
			mEditImageInfo = null;
		}

	}

	/**
	 * Finds the first selected handwriting path on the current page whose padded box contains the
	 * event and makes it the touched item, caching its box, index and scale as isInArea does.
	 * mTouchkey must name an entry of mHasSelectInfo on entry. Returns false when nothing is hit,
	 * with mTouch cleared if the touched item was in mode 2 or 3.
	 */
	private boolean isInRect1(MotionEvent event) {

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

	/**
	 * Limits a move of rectangle cur, whose new position is cur minus (dx, dy), against the
	 * current page on screen. If cur is inside the page, the move is shortened so the rectangle
	 * stops at the page edge: page left 100, cur.left 120 and dx 50 give 20. If cur already sticks
	 * out, each component that would push it further out becomes 0. Returns the allowed {dx, dy}.
	 */
	final float[] moveCoords(Rect cur, int dx, int dy)
	{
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


	/**
	 * Clamps mLeft, and in single-page mode mTop, so the current page stays within the limits of
	 * adjustPosition; onDraw runs it before drawing every frame of a shown document. In the
	 * stacked mode the vertical limits come from doScroll and drawAllPages instead.
	 */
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

	/**
	 * True when no document is shown, the view is locked (bit 0x80) or page bitmaps are still
	 * loading; scrollToPage then does nothing.
	 */
	private boolean lockHandleEvent()
	{
		return mPagesMode == PAGES_MODE_NOT_DESPLAY   || PAGES_MODE_LOCKED == (mPagesMode & 0x80) || isLoadingImage;
	}

	/**
	 * Releases the vertical lock only for a clearly horizontal gesture: vertical travel at most a
	 * quarter of horizontal, the largest vertical excursion at most 0.8 of it, and horizontal
	 * travel beyond a fifth of the view width or height. In a 1080 x 1920 view, 230 px sideways
	 * with 40 px drift unlocks; 200 px does not, being below both 216 and 384.
	 */
	private boolean unlocksVerticalLock(MotionEvent event)
	{
		float x = Math.abs(event.getX() - mDownX);
		float y = Math.abs(event.getY() - mDownY);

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


	/**
	 * Moves the image with this key by (x, y) page pixels while image editing is on; right and
	 * bottom follow by the same amount, so the size is kept.
	 */
	private void moveImage(final String key, float x, float y) {

		String temp = "";

		if (mIsOpenImageEdit && key != null && !temp.equals(key)&& !key.equals(temp)) {
			for (int i = 0; i < sImageInfoList.size(); i++) {
				if (sImageInfoList.get(i).mImageKey.equals(key)) {
					final float l = sImageInfoList.get(i).mImageRect.left;
					final float t = sImageInfoList.get(i).mImageRect.top;

					sImageInfoList.get(i).mImageRect.left += (int) translatePosition(1f, x);
					sImageInfoList.get(i).mImageRect.top += (int) translatePosition(1f, y);
					sImageInfoList.get(i).mImageRect.right += (int) (sImageInfoList.get(i).mImageRect.left - l);
					sImageInfoList.get(i).mImageRect.bottom += (int) (sImageInfoList.get(i).mImageRect.top - t);

					invalidate();

				}
			}
		}
	}
	
	/**
	 * Multiplies a coordinate by the given scale.
	 */
	private float translatePosition(float currentPageViewPixel, float x2) {
		return (x2 * currentPageViewPixel);
	}

	/**
	 * Scales each edge and rounds up: left 101 at scale 1.5 is 151.5, giving 152.
	 */
	private Rect translateImageRect(float currentPageViewPixel, Rect r) {
		float l = r.left;
		float t = r.top;
		float rr = r.right;
		float b = r.bottom;
		int left = (int) Math.ceil(l * currentPageViewPixel);
		int top = (int) Math.ceil(t * currentPageViewPixel);
		int right = (int) Math.ceil(rr * currentPageViewPixel);
		int bottom = (int) Math.ceil(b * currentPageViewPixel);
		return new Rect(left, top, right, bottom);
	}

	/**
	 * In the stacked mode, turns the handwriting of the pages below the current one that are on
	 * screen into temporary images keyed "mark_info_temp" plus the page number, which drawImage
	 * then draws on those pages like placed images. The current page's temporary image is removed
	 * first. Positions go back to zoom-1000 units: a crop at left 300 and zoom 1500 is placed at
	 * 200.
	 */
	private void putMarkImage() {
		int topHite1 = mTop - mHeight / 2;

		int pageTop = (int) (0 + getCurrentMarginY() - topHite1);

		int height = pageTop + getCurrentPageHeight(mCurrentPageIndex);

		deleteImage("mark_info_temp" + getCurrentPageNum());

		// Stops once the accumulated bottom passes the view or the pages run out.
		for (int i = 0; height + getCurrentMarginY() < mHeight; i++) {
			if (mCurrentPageIndex + i + 1 >= mPageSizes.length) {
				break;
			}

			MarkInfo markInfo = getCurrentMarkInfo(mCurrentPageIndex + i + 1);

			if (markInfo != null) {
				// Position is rounded up and size rounded down when converting pixels at
				// markInfo.mZoomLevel back to zoom 1000.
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

	/**
	 * Uses the shared static scratch rectangle, so two threads must not run it at the same time.
	 */
	private static boolean rectsintersect(int xmin1, int ymin1, int xmax1, int ymax1, int xmin2, int ymin2, int xmax2, int ymax2) {
		r1.set(xmin1,ymin1,xmax1,ymax1);
		return r1.intersects(xmin2,ymin2,xmax2,ymax2);
	}
	
	/**
	 * Flattens the images of one page that lie under (or over) the text into a page-sized
	 * ARGB_4444 bitmap at scale 1 and adds it as a PNG at the origin of the stamper's under or
	 * over content; iText numbers pages from 1, hence page + 1. mPageState is forced to 0 so
	 * drawImage takes its single-page branch, and restored in finally even if drawing throws.
	 */
	private void saveImage(int page, PdfStamper stamper, boolean under) throws DocumentException, IOException {
		int mark_temp_w = mPageSizes[page][0];
		int mark_temp_h = mPageSizes[page][1];

		// Sized to the unscaled page from mPageSizes, so image rectangles in page units map one to
		// one onto it.
		Bitmap bitmap = Bitmap.createBitmap(mark_temp_w, mark_temp_h, Bitmap.Config.ARGB_4444);

		Canvas c = new Canvas(bitmap);

		c.save();

		int pageState = mPageState;
		mPageState = 0;
		try {
			drawImage(c, 0, 0, 1f, under, page);
		} finally {
			mPageState = pageState;
		}

		c.restore();

		ByteArrayOutputStream bos = new ByteArrayOutputStream();

		bitmap.compress(Bitmap.CompressFormat.PNG, 100, bos);

		byte[ ] bytes = bos.toByteArray();

		Image img = Image.getInstance(bytes);

		img.setAbsolutePosition(0, 0);

		PdfContentByte content = under ? stamper.getUnderContent(page + 1) : stamper.getOverContent(page + 1);

		content.addImage(img);

		bos.close();
		bitmap.recycle();
	}
	/**
	 * Limits a resize of cur by (dx, dy) to the page on screen. resizeMode picks which edges
	 * follow the finger, matching mScalePosition: 1 right and bottom, 2 right and top, 3 left and
	 * bottom, 4 left and top; any other value moves the whole rectangle. A rectangle inside the
	 * page stops at the page edge; one already outside may not move so far that it leaves the
	 * page, e.g. its right edge stops at the page's left edge.
	 */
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
	
	/**
	 * Jumps to page index with the given centre unless lockHandleEvent refuses. In the stacked
	 * mode mBmpTop is rebuilt as mHeight / 2 plus the heights and margins above the page, putting
	 * its top at the view's top, and mCurrentPageIndex is left for drawAllPages to derive; in
	 * single-page mode it is set directly. The new page is searched for the active keyword and the
	 * view takes focus. Synchronized on the view.
	 */
	private synchronized void scrollToPage(int	index, int l, int t) {
		
		if(lockHandleEvent()) {
			return;
		}
		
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
		
		mPagesMode = PAGES_MODE_NORMAL;

		markSearchResult(index);
			
		getFocus();

		clearInfoRect();

		invalidate();
	}
	
	/**
	 * Pinch step: stores the requested zoom in mScale, clamped to [MIN_ZOOM, mMaxZoom], and
	 * redraws; onDraw previews it by scaling the canvas until stopScale commits it. mZoomLevel is
	 * not changed here.
	 */
	@Override
	public void changeScale(int scale) {

		mScale = scale;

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

			// Results go to mTempResultList, which drawSearchResult shows while the shown page
			// differs from mCurrentSearchPage.
			mTempResultList = mPagesManager.search(mCurrentKeyWord, pageIndex);

		}
	}

	/**
	 * mScroller must be non-null; adjustWidth and adjustHeight create it right before calling.
	 */
	final void startScroller(int startX, int startY, int dx, int dy, int duration) {

		mScroller.startScroll(startX, startY, dx, dy, duration);
		clearInfoRect();
		invalidate();
	}

	/**
	 * After a pinch, refits the page when it ended up smaller than the view along the screen's
	 * long axis: height in landscape, width in portrait, so zooming out below that fit snaps back
	 * to it.
	 */
	private void transZoom() {
		if (mWidth >= mHeight) {
			if (getPageHeightScale(getCurrentPageNum()) < mHeight) {
				adjustHeightImmediately();
			}
		} else if (mWidth < mHeight
				&& getPageWidthScale(getCurrentPageNum()) < mWidth) {
			adjustWidthImmediately();
		}
	}

	/**
	 * Animated fit-to-height for a double tap. Limits are handled as in adjustHeightImmediately by
	 * jumping directly. Otherwise the pivot is the page point that keeps its screen position:
	 * solving x0 + u * z0 / 1000 = x1 + u * z1 / 1000 gives u = (mLeft - xoff) * 1000 / (z0 - z1),
	 * which convertToScreenCoords turns into the canvas pivot. A 500 ms Scroller runs its X from
	 * the old zoom to the new one and onDraw commits mScale3.
	 */
	@Override
	public void adjustHeight() {
		int index = mCurrentPageIndex;

		if (index < 0) {
			index = 0;
		}

		if (mPageSizes == null || mPageSizes.length <= index) {
			return;
		}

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
		float zoom = (int) Math
				.ceil(((float) (mHeight) / mPageSizes[index][1]) * 1000);
		
		final float newPageWidth = mPageSizes[index][(mRotation % 2 == 0) ? 0
				: 1] * mScaling0 * (0.001f * zoom);
		// Planned final position: in landscape the page's horizontal middle at the view centre, in
		// portrait its left edge at the view's left; vertically its top at the view's top, as
		// onDraw applies for mDoubleTabState 3.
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

		startScroller(mZoomLevel, 0, (int) interval, 0,
				500);
		mScale3 = zoom;

		clearInfoRect();

		invalidate();

		setPaintBeanWidth(mPaintWidth);
	}
	

	/**
	 * Animated fit-to-width, the counterpart of adjustHeight: the target puts the page's left edge
	 * at the view's left (xoff = mWidth / 2) and, vertically, its top at the view's top in
	 * landscape or its middle at the view centre in portrait.
	 */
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
		// Clears every selection, including those on other pages and those seen by other views
		// through the static map.
		mSelectInfoList.clear();
		mHasSelectInfo.clear();
		mTouchkey = "";
	}
	
	public void clearData() {
		// Empties the static image list, the static selection map and PaintUtil's handwriting
		// state, all shared between instances.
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
		// Returns the view to the closed-document state. Image, selection and handwriting data are
		// kept when mIsKeepResource is set, which onSaveInstanceState does so a configuration
		// change does not lose them.
		mHasEdited = false;
		mLastPage = -1;
		mLastZoomLevel = 0;
		mIsPDFClosed = true;
		mRetryTime = 0;
		mTouchMode = TOUCH_MODE_DRAG;
		mSizeState = SIZE_STATE_OPEN_FILE;
		mCurrentPageIndex = 0;
		mBmpTop = 0;
		mBmpLeft = 0;
		mPageTemp = 0;
		if (!mIsKeepResource) {
			clearData();
		}
		clearSearchResult();
		clearInfoRect();
		invalidate();
	}
	
	@Override
	public void clearSearchResult() {
		// Forgets the keyword, both result lists and the search page and index, and redraws
		// without highlights.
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
		// Removes the image entry, its selection and, if it was the touched one, mTouchkey;
		// mEditImageInfo is cleared on any match. A null or empty key only logs. The bitmap stays
		// in mLru.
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

	/**
	 * 删除线条
	 */
	@Override
	public void deletePath(String pathInfoKey) {
		// Deletes the handwriting with this key, or with the mKey fallback when the key is empty,
		// and drops its selection; in drag mode mChange makes the next draw rebuild the
		// handwriting layer.
		if (pathInfoKey != null && !"".equals(pathInfoKey)) {
			if (mHasSelectInfo.containsKey(pathInfoKey)) {
				mHasSelectInfo.remove(pathInfoKey);
			}
			PaintUtil.deletePath(pathInfoKey);
			if (mTouchMode == TOUCH_MODE_DRAG) {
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
				if (mTouchMode == TOUCH_MODE_DRAG) {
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
		if (mCurrentSearchPage != mCurrentPageIndex) {
			result = mTempResultList;
		} else {
			result = mFindResultList;
		}

		if (result != null) {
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
		// Sets an image's page, rectangle (page units; the scale of 1 leaves values unchanged) and
		// layer, only in single-page mode. When the image is the one being edited, its 10 px frame
		// in mTouchDownRect is recomputed from the new rectangle at the current scale; otherwise
		// the hit list is cleared.
		if (imageKey != null && !"".equals(imageKey) && mPageState == 0) {
			if (pageNumber >= 0 && pageNumber < this.getPageCount()) {
				for (int i = 0; i < sImageInfoList.size(); i++) {
					if (sImageInfoList.get(i).mImageKey.equals(imageKey)) {
						sImageInfoList.get(i).mImagePage = pageNumber;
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
		// Scaled height including mScaling0; for odd mRotation the stored width is used, swapping
		// the axes. 842 high at mScaling0 1 and zoom 1500 gives 1263.
		return (int) (mPageSizes[pageIndex][(mRotation % 2 == 0) ? 1 : 0] * mScaling0 * (mZoomLevel * 0.001f));
	}
	
	/**
	 * 获取当前页码信息
	 * @return
	 */
	public PageInfo getCurrentPageInfo() {
		// Snapshot used for saving or retrying; the scale includes mScaling0, which configPageSize
		// divides out again on restore.
		return new PageInfo(this, mCurrentPageIndex, mLeft, mTop,
				(int) (mScaling0 * mZoomLevel), mTouchMode);
	}
	
	@Override
	public int getCurrentPageNum() {
		return mCurrentPageIndex;
	}
	
	@Override
	public int getCurrentPageWidth(int pageIndex) {
		return (int) (mPageSizes[pageIndex][(mRotation % 2 == 0) ? 0 : 1] * mScaling0 * (mZoomLevel * 0.001f));
	}
	
	public int getCurrentScale() {
		// Effective scale mScaling0 * mZoomLevel, snapped to a multiple of 800 when within 5 of
		// it: 1597 becomes 1600, 1000 stays 1000.
		int scale = (int) (mScaling0 * mZoomLevel);
		boolean scaleIsEqual800 = false;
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
		// Returns {left, top, width, height} in page units of the last entry with this key; an
		// unknown key yields four zeros, a null or empty key yields null.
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
		// Renders a page's handwriting at scale 1 into a bitmap cropped to the strokes plus 5 px,
		// clipped to the unscaled page size. When hascomment is false, the path indices listed in
		// mStroke.mMarkPathNum are left out. Returns null for an invalid page, nothing to bound,
		// or an empty crop.
		if ((tagId < 0) || (PaintUtil.mStrokeInfo == null) || (tagId >= PaintUtil.mStrokeInfo.length)) {
			return null;
		}
		if (PaintUtil.mStrokeInfo[tagId] == null) {
			return null;
		}

		// drawAllPath at 1.0 rebuilds the outline paths in page units.
		PaintUtil.mStrokeInfo[tagId].drawAllPath((float) 1.0, 0, 0);
		RectF AllPathsRectF = new RectF();
		RectF temp = new RectF();
		ArrayList<Path> LinePaths = new ArrayList<Path>();
		MarkInfo barInfo = null;
		ArrayList<Integer> parkTemp = new ArrayList<Integer>();
		boolean isExist = false;
		if (!hascomment) {
			// Flatten the nested index lists into parkTemp.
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
		if (AllPathsRectF.right <= 0) {
			return barInfo;
		}
		if (AllPathsRectF.bottom <= 0) {
			return barInfo;
		}
		Bitmap allPathsBitmap = Bitmap.createBitmap(
				(int) AllPathsRectF.right + 5, (int) AllPathsRectF.bottom + 5,
				Bitmap.Config.ARGB_8888);
		Canvas localCanvas = new Canvas(allPathsBitmap);
		localCanvas.drawColor(Color.TRANSPARENT);
		Paint localPaint = PaintUtil.getPaint();

		// Draw the kept paths, each in its own stroke colour.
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

		// The crop is clipped to the unscaled size of the requested page. A non-positive result
		// returns null instead of creating an empty bitmap.
		if (AllPathsRectF.right > mPageSizes[tagId][0]) {
			SavedWidth = mPageSizes[tagId][0] - x;
		}
		if (AllPathsRectF.bottom > mPageSizes[tagId][1]) {
			SavedHeight = mPageSizes[tagId][1] - y;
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
		allPathsBitmap.recycle();
		return barInfo;
	}	
	
	/**
	 * 获得最大页面尺寸
	 * 
	 * @return [最大宽度, 最大高度]
	 */
	public int[] getMaxSize() {
		// Largest width and largest height over all pages, taken independently, so they may come
		// from different pages; {0, 0} without a document.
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
		// Page point, in units at zoom 1000, shown at the view centre, or the page's own middle on
		// an axis where the page fits the view: an 800 px wide page at zoom 1000 in a 1080 px view
		// gives x 400.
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
		// Falls back to mKey when the key is empty; null when neither is set.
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
		// PaintUtil reads the path from the stream; the view then rebuilds the handwriting layer
		// in drag mode and redraws.
		if (mTouchMode == TOUCH_MODE_DRAG) {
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
		// In drag mode the lookup also sets mChange, so the next draw rebuilds the handwriting
		// layer; with no usable key it redraws and returns null.
		if (key != null && !"".equals(key)) {
			if (mTouchMode == TOUCH_MODE_DRAG) {
				mChange = true;
			}
			return PaintUtil.getPathInfoFromKey(key);
		} else {
			if (mKey != null && !"".equals(mKey)) {
				if (mTouchMode == TOUCH_MODE_DRAG) {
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

	@Override
	public ArrayList<ArrayList<Integer>> getPathInfoWidth(String key) {
		// PaintUtil converts widths with mZoomLevel / 10, the factor setPathInfoWidth multiplies
		// by.
		if (key == null || "".equals(key)){
			if (mKey == null || "".equals(mKey)) {
				return null;
			}else {
				key = mKey;
				getFocus();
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
		// Screen rectangle last stored for the selection by drawImage, setSelState or
		// setMarkSelState; null when the key is not selected.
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
		// Runs a search from startPage and flattens every match rectangle, in page units, into one
		// list; empty when nothing is found. The view's own search state is not touched.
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
		// Selection mode of the key, or 0 when it is not selected.
		if (key != null && !"".equals(key)) {
			if (mHasSelectInfo != null) {
				if (mHasSelectInfo.containsKey(key)) {
					return mHasSelectInfo.get(key).mMode;
				}
			}
		}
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
		return mTouchModeBase;
	}

	public Bitmap getTransparentBitmap(Bitmap bitmap, int n){
        // Sets the alpha of every non-zero pixel to n percent of 255 while keeping its colour: n
        // 70 gives alpha 178. Pixels equal to 0 stay fully transparent. The result is a new
        // ARGB_8888 bitmap.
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

	public boolean hasChanged() {
		// Returns false as soon as PaintUtil reports handwriting on any page, and true when no
		// page has any, including a document with no pages.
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
		// Draws a frame in a fixed order: page-change notice, pinch or double-tap preview scaling,
		// committing a finished double-tap zoom, ending a scroll animation near its target; then
		// for a shown document: clamping the position, page background, under-text images, the
		// pinch snapshot, page bitmaps, over-text images, selection frames, and the handwriting
		// layer clipped to the visible page. The stacked mode finally refreshes the temporary mark
		// images when page or zoom changed.
		mCanvas = (canvas);
		canvas.setDrawFilter(mImageFilter);

		if (mPageState == 0) {
			// Single-page mode reports page changes here, drawAllPages does it for the stacked
			// mode; the listener must be set.
			if (mLastPageIndex != mCurrentPageIndex) {
				mOnPageChangeListener.onPageNumChanged();
				mLastPageIndex = mCurrentPageIndex;
			}
		}

		// Pinch preview: scale the canvas by the pending zoom over the committed one around
		// mCenterX, mCenterY; mScale 1500 over mZoomLevel 1000 scales by 1.5.
		if (mScaleFlag == false) {
			if (mScale != 0) {
				canvas.scale((float) mScale / mZoomLevel, (float) mScale / mZoomLevel, mCenterX, mCenterY);
			} else {
				canvas.scale(1.0f, 1.0f);
			}
		} else {
			canvas.scale(1.0f, 1.0f);
		}

		// Commit a double-tap zoom once its scroller has run 400 ms: mZoomLevel takes the target,
		// the position is set as adjustWidth (state 2) or adjustHeight (state 3) planned, and the
		// animation state is cleared.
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

		// A scroll animation ends once mBmpTop is within 20 px of the scroller's final Y.
		if (mScroller != null && mBmpTop >= mScroller.getFinalY() - 20 && mBmpTop <= mScroller.getFinalY() + 20 && mIsScoll) {
			mScroller = null;
			mIsScoll = false;
		}

		if (mPagesMode == PAGES_MODE_NOT_DESPLAY) {  // not open any pdf file
			super.onDraw(canvas);
		} else {
			// Clamp the position before drawing so every layer uses the same offsets.
			keepImageInside();

			float totalZoom = mScaling0 * (mZoomLevel * 0.001f);
			int offsetX = mLeft - mWidth / 2;
			int offsetY = mTop - mHeight / 2;

			mPDFBackgroundPaint.setColor(Color.DKGRAY);
			mPDFBackgroundPaint.setStrokeWidth(1.5f);
			mPDFBackgroundPaint.setStyle(Paint.Style.STROKE);

			drawPDFBackground(canvas);

			// Cleared before the first drawImage call so it lists only images drawn in this frame.
			mImageKeyList.clear();
			drawImage(canvas, -offsetX, -offsetY, totalZoom, true, getCurrentPageNum());

			// The snapshot position is latched on its first frame; later frames shift it relative
			// to that.
			if (isDrawCacheBackGround) {//画图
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
				// isLoadingImage records whether bitmaps were absent; lockHandleEvent reads it.
				isLoadingImage = !drawAllPages(canvas);
			} else {//显示当前页面
				isLoadingImage = !drawPages(canvas);
			}

			float dTotalZoom = mScaling0 * (mZoomLevel * 0.001f);

			//保证图片信息在标注之上。
			drawImage(canvas, -(mLeft - mWidth / 2), -(mTop - mHeight / 2), dTotalZoom, false, getCurrentPageNum());

			// Order the selected items for hit testing after drawImage has filled mImageKeyList.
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

			// Everything after this clip, the handwriting layer, is confined to the visible part
			// of the current page.
			canvas.clipRect(effectiveArea);
			// Drawing modes (sign or erase): on the first frame after drag mode PaintUtil's bitmap
			// is drawn translated and mLastTouchMode updated; later, while focused, the layer is
			// redrawn with drawPaint when something invalidated it and the stroke in progress is
			// drawn with dispatchDraw; while unfocused PaintUtil.drawBitmap runs once and the
			// result is drawn translated.
			if (mTouchMode != TOUCH_MODE_DRAG) {
				if (TOUCH_MODE_DRAG == mLastTouchMode) {
					PaintUtil.drawTranslateBitmap(canvas, -offsetX, -offsetY); //第三次位移。
					mLastTouchMode = mTouchMode;
				} else {
					if (isFocused()) {
						mIsFocus = false;
						int eraseFlag = mIsCapErease || (mTouchMode == TOUCH_MODE_ERASE) ? 1 : 0;

						PaintUtil.recycleBitmap();

						// Redraw the handwriting when forced, while bitmaps are loading, when the
						// clip covers the whole visible page, or when page, zoom or window focus
						// changed; the drawn page and zoom are then recorded.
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
						if (!mIsFocus) {
							int pageWidth = (int) (mPageSizes[mCurrentPageIndex][0] * totalZoom);
							int pageHeight = (int) (mPageSizes[mCurrentPageIndex][1] * totalZoom);

							PaintUtil.drawBitmap(mCurrentPageIndex, 0, 0, totalZoom, (pageWidth <= mWidth ? mWidth : pageWidth), (pageHeight <= mHeight ? mHeight : pageHeight));//第二次
							mIsFocus = true;
						}

						PaintUtil.drawTranslateBitmap(canvas, -offsetX, -offsetY);//第二次
					}
				}
			} else {
				// Drag mode: rebuild PaintUtil's handwriting bitmap, sized to the larger of page
				// and view, only when a selection was touched, content changed, or page, zoom,
				// touch mode or page state changed; otherwise reuse it. In the stacked mode it is
				// built one scaled margin higher.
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

	@Override
	public void onImagesRendered(Map<PdfPage, Bitmap> images, boolean finished)
	{
		// Called by the PagesManager with newly rendered tiles. Each tile of the current page, or
		// of mLastPageNum while the stacked walk has no current page, is placed on screen with the
		// clamped offsets; as soon as one falls inside the render-ahead area, mIsDrawSign is set
		// and a redraw requested, otherwise the call only logs. postInvalidate is valid from any
		// thread.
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
		// Copies the view size and lets mSizeState decide: a freshly opened document applies the
		// pending PageInfo or SCREEN_NORMAL_MODE fitting; after a restore the saved screen mode is
		// reapplied only when the layout changed. Later layouts keep the position. mIsDrawSign
		// forces the handwriting layer to be redrawn at the new size.
		super.onLayout(changed, left, top, right, bottom);
		mWidth = getWidth();
		mHeight = getHeight();

		switch (mSizeState) {
		case SIZE_STATE_OPEN_FILE:
			configPageSize(mPendingPageInfo, SCREEN_NORMAL_MODE);
			mPendingPageInfo = null;
			break;
		case SIZE_STATE_SAVE_INSTANCE:
			if (changed) {
				configPageSize(null, mScreenMode);
			}
			break;
		case SIZE_STATE_IGNORE:
			break;
		}

		mSizeState = SIZE_STATE_IGNORE;

		mIsDrawSign = true;
	}

	@Override
	public void onRenderingException(RenderingException cause) {

		// Ignored once the document is closed or when no listener is set. While mRetryTime is
		// negative the listener is asked to show the same page again and the counter grows;
		// otherwise the document is finished and the view stops displaying pages.
		Log.e("PagesView", "Rendering Exception. reason: " + cause.getMessage());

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
				mPagesMode = PAGES_MODE_NOT_DESPLAY;
				postInvalidate();
			}
		}
	}

	@Override
	protected void onRestoreInstanceState(Parcelable state)
	{
		// Restores position, zoom, modes, pen, frame styles and the touched selection written by
		// onSaveInstanceState; other state types go to the superclass unchanged. mSizeState comes
		// back as SIZE_STATE_SAVE_INSTANCE, so the next changed layout reapplies the screen mode,
		// and the page margin follows the restored page state.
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

		sIsSecondaryClearDisable = true;
		mIsKeepResource = false;

		if (mPageState == 1) {
			mMarginY = 10;
		} else {
			mMarginY = 0;
		}
	}

	//切屏保存已有数值
	@Override
	protected Parcelable onSaveInstanceState() {

		// Saves the view's position and settings and marks the instance as keeping its resources,
		// so a clearPagesView before the restore keeps the static data.
		Parcelable superState = super.onSaveInstanceState();
		SavedState ss = new SavedState(superState);
		ss.setZoomLevel(mZoomLevel);
		ss.setLeft(mLeft);
		ss.setTop(mTop);
		ss.setHeight(mHeight);
		ss.setWidth(mWidth);

		ss.setTouchMode(mTouchMode);

		ss.setPage(mCurrentPageIndex);

        // Requires mPaintBean to be set.
        ss.setPaintColor(mPaintBean.getPaintColor());
		ss.setPaintWidth(mPaintWidth);
		ss.setScreenMode(mScreenMode);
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
		mIsKeepResource = true;
		PagesView.sIsSecondaryClearDisable = false;
		return ss;
	}

	public boolean onTouchEvent(MotionEvent event) {

		// Touch entry point. In read-only mode with a drawing mode active it only reports the down
		// event and consumes everything. In sign and erase modes each event goes to PaintUtil with
		// the page offset and effective zoom and is forwarded to the page-touch listener. In drag
		// mode it handles one-finger drags through doScroll and two-finger pinches (changeScale
		// previews, stopScale commits on release), then passes the event to View.onTouchEvent too.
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

		if (mIsReadOnly && mTouchMode != TOUCH_MODE_DRAG) { // 高亮，主要是原有的常规模式不能再功能模式下使用，现在当涂画处于高亮编辑模式时，不能使用其他的编辑
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				if (mOnTouchListener != null) {
					mOnTouchListener.onTouchStart(mTouchMode);
					mOnTouchListener.onTouchDown(event);
				}
			}
			return true;
		} else {
			// 绘画触屏事件响应
			if (mTouchMode == TOUCH_MODE_SIGN) {
                PaintUtil.dispatchTouchEvent(
						this, event, mCurrentPageIndex,
						mLeft - mWidth / 2, mTop - mHeight / 2,
						mScaling0 * (mZoomLevel * 0.001f), mIsCapErease,
						mPaintBean);
				// The first stroke point inside the visible page marks the document edited;
				// erasing or a closed document never does.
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
						// ACTION_UP falls through to ACTION_CANCEL, so the listener gets onTouchUp
						// and then onTouchEnd.
						if (mOnTouchListener != null) {
							mOnTouchListener.onTouchUp(event);
						}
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
			} else if (mTouchMode == TOUCH_MODE_ERASE) {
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
					// Each gesture starts with the configured vertical lock and a fresh excursion.
					mLockedVertically = mVerticalScrollLock;
					mMaxExcursionY = 0;


					// A touch stops a running scroll animation.
					if (mIsScoll) {
						mIsScoll = false;
						mScroller = null;

					}
					if (mOnTouchListener != null) {
						mOnTouchListener.onTouchStart(mTouchMode);
						mOnTouchListener.onTouchDown(event);
					}
					// Find the selection or corner handle under the finger for the moves and
					// resizes that follow.
					isInArea();

					mCurrentDragMode = 1;
					break;

				case MotionEvent.ACTION_POINTER_UP:
					// Snapshot the current frame, still showing the pinch preview, to draw under
					// the pages while the new zoom renders; the previous snapshot is recycled
					// first.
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

					// Commit the pinch only when the finger distance changed by more than 20 px
					// since the second finger went down.
					if (mNewDistance - mOldDistance > 20 && mCurrentDragMode == 2) {
						this.stopScale();
					} else if (mNewDistance - mOldDistance < -20 && mCurrentDragMode == 2) {
						this.stopScale();
					}
					// State 3 ignores further moves until a new ACTION_DOWN.
					mCurrentDragMode = 3;
					mInPDF = false;
					// 继续执行抬起处理
				case MotionEvent.ACTION_UP:
					if (mOnTouchListener != null) {
						mOnTouchListener.onTouchUp(event);
					}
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
						// Unlock once the gesture is clearly horizontal; while locked the
						// horizontal delta is dropped.
						if (mLockedVertically && unlocksVerticalLock(event)) {
							mLockedVertically = false;
						}
						float x = event.getX();
						float y = event.getY();
						float dx = x - mLastX;
						float dy = y - mLastY;
						if (mLockedVertically) {
							dx = 0;
						}

						mPagesMode = PAGES_MODE_NORMAL;
						// Content follows the finger, so the scroll offset moves opposite to the
						// finger delta.
						doScroll((int) -dx, (int) -dy);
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
							// Each move recomputes the zoom from the committed mZoomLevel,
							// ignoring the first 20 px of change: fingers moving from 200 to 260
							// px apart request 1000 + 5 * 40 = 1200.
							if (mNewDistance - mOldDistance > 20) {
								int ZoomLevel = mZoomLevel
										+ (int) (5 * (mNewDistance
												- mOldDistance - 20));
								changeScale(ZoomLevel);
							} else if (mNewDistance - mOldDistance < -20) {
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
					mOldDistance = (float) Math.sqrt((event.getX(0) - event
							.getX(1))
							* (event.getX(0) - event.getX(1))
							+ (event.getY(0) - event.getY(1))
							* (event.getY(0) - event.getY(1)));
					// startScale switches onDraw into preview mode around the view centre.
					startScale();

					break;

				default:
					break;
			}

			// Drag-mode events also reach View.onTouchEvent, whose result is returned.
			boolean result = super.onTouchEvent(event);

			return result;
		}

	}

	//当画面焦点发生变化时
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		// Forces the next drawing-mode frame to redraw the handwriting layer.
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

		// Adds or replaces an image by key after preprocessing: exact white becomes transparent;
		// if the bottom-right quarter holds a pure red pixel (Color.RED), exact black is removed
		// too; if it holds a pixel of exactly 0xFFFE0000, every non-zero pixel gets alpha 178;
		// then the optional colour key mRgb with tolerance mRgbRange is applied. The bitmap goes
		// into mLru and the page-unit rectangle into sImageInfoList; isAdjustView moves the view
		// to the image.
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

        // changeImageRGB returns a copy, so the caller's bitmap is not modified; mImage now refers
        // to the processed copy.
        mImage = changeImageRGB(mImage, "FFFFFF", "0");
		boolean flag = false;
		// The scan starts at half the width and height, so only the bottom-right quarter is
		// inspected, and stops at the first match.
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
		// An existing key updates that entry in place and returns; k ends true only when no entry
		// matched, since a match returns from inside the loop.
		if (sImageInfoList.size() != 0) {
			for (int i = 0; i < sImageInfoList.size(); i++) {
				if (mImageKey.equals(sImageInfoList.get(i).mImageKey)) {
					k = false;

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
					// Records the effective scale at the time the image was placed.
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
			if (mRgb != null && !"".equals(mRgb)) {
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
				if (key == imageKey || (key != null && key.equals(imageKey))) {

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

			if (mTouchMode == TOUCH_MODE_DRAG) {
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
			if (mTouchMode == TOUCH_MODE_DRAG) {
				mChange = true;

			}
			getFocus();
			invalidate();
		}

        clearInfoRect();

	}

	@Override
	public void putPathFromPage(String keyFrom, int pageFrom, boolean isSaveTo) {

		//此处处理笔迹复写的方法
		if (keyFrom != null && !"".equals(keyFrom)) {

			PaintUtil.deletePath(keyFrom);

			PaintUtil.putPathFromPage(keyFrom, pageFrom, mCurrentPageIndex, isSaveTo);
			// 正常模式下标记内容已改变

			if (mTouchMode == TOUCH_MODE_DRAG) {
				mChange = true;

			}

            clearInfoRect();

			getFocus();
			invalidate();

		}else if(mKey != null && !"".equals(mKey)){

            PaintUtil.deletePath(mKey);

			PaintUtil.putPathFromPage(mKey, pageFrom, mCurrentPageIndex, isSaveTo);
			// 正常模式下标记内容已改变

			if (mTouchMode == TOUCH_MODE_DRAG) {
				mChange = true;

			}

            clearInfoRect();

			getFocus();
			invalidate();
		}


	}

	// 释放PagesManager中页面占用的内存
	public void releaseMemory() {
		// Drops the page bitmaps held by the manager.
		if (mPagesManager != null) {
			mPagesManager.clearPages();
		}

	}

	/**
	 * 根据page删除指定文档的PATH。-1，删除所有，其他删除指定页码的PATH
	 */
	@Override
	public void removePath(int pageNum) {
		// -1 clears handwriting on every page, a valid index only that page; values below -1 or
		// beyond the stroke table are ignored.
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

		if (mTouchMode == TOUCH_MODE_DRAG) {
				mChange = true;
		}

        clearInfoRect();
		invalidate();
	}

	public void save2jpg(Bitmap bitmap, String filename) {

		// Writes the bitmap as PNG bytes to a file in a fixed relative directory, named after
		// filename with a .png suffix; failures are only logged.
		File f = new File("./mnt/sdcard/" + filename + ".png");
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, bos);

		byte[] bitmapdata = bos.toByteArray();
		// write the bytes in file

		try {
			f.createNewFile();
			FileOutputStream fos = new FileOutputStream(f);
			try {
				fos.write(bitmapdata);
			} finally {
				fos.close();
			}
			bos.close();
		} catch (FileNotFoundException e) {
			Log.e("PagesView", "Faild to get photo. File is not found.", e);
		} catch (IOException e) {
			Log.e("PagesView", "Faild to get photo.", e);
		}
	}
	
	@Override
	public boolean searchPrevious(String keyword,boolean isLoop){
		// Moves to the previous match. A changed keyword resets the search. Within mFindResultList
		// the index steps back; below 0 the search goes to earlier pages, wrapping with isLoop
		// (from page 0 of 5: 4, 3, 2, 1, then 0 itself) or returning false past page 0. The first
		// page with matches becomes mCurrentSearchPage, the view turns to it and its last match is
		// selected, which is then scrolled to the view centre.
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
			if (mCurrentSearchIndex < 0) {
				mCurrentSearchIndex = 0;
				atEnd = true;
				needProcess = false;
			}else{
				found = true;
			}
		}
		
		
		// First call: start on the shown page; later calls turn back to the search page if the
		// user moved away, unless the search is about to leave it.
		if (mCurrentSearchPage == -1) {
			mCurrentSearchPage = mCurrentPageIndex;
		} else if (mCurrentSearchPage != mCurrentPageIndex && !atEnd) {
			turnToPage(mCurrentSearchPage, true);
		}
		
		if (mFindResultList == null || atEnd) {
			// needProcess is false only when the list was exhausted, so the same page is not
			// searched again.
			if (needProcess) {
				mFindResultList = mPagesManager.search(keyword, mCurrentSearchPage);
			}
			
			if (mFindResultList == null || atEnd) {
				int pageCount = mPagesManager.getPageCount();
				int page;
				for (int i = 1; i <= pageCount; i++) {
					page = mCurrentSearchPage - i;
					if (isLoop) {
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
				mCurrentSearchIndex = mFindResultList.size() - 1;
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
     * 把页面及其上的图片、标记合成后保存为图片文件
     */
	@Override
	public int savePdfImage(String filePath, int pageNum) {
		String imagePath = filePath;
		// Composes one page at scale 1 and writes it to imagePath: background, under-text images,
		// the page rendered at zoom 1000, over-text images, then all handwriting including
		// annotations. A path ending in "jpg" gets JPEG, anything else PNG. Returns 0 on success
		// and 1 for an invalid page or path, a rendering error or a write failure.
		if (pageNum < 0 || pageNum >= getPageCount() || (imagePath == null || "".equals(imagePath))) {
			Log.e("savePDF", "页数不再有效范围或图片路径为空");
			return 1;
		}
		
		int result = 0; 
		Bitmap bmp1 = Bitmap.createBitmap(getPageWidth(pageNum), getPageHeight(pageNum), Bitmap.Config.ARGB_8888);
		Bitmap bmp2 = Bitmap.createBitmap(getPageWidth(pageNum), getPageHeight(pageNum), Bitmap.Config.ARGB_8888);
		
		int page = pageNum;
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
			
			for (int i = 0; i < sImageInfoList.size(); i++) {
				if (sImageInfoList.get(i).mImagePage == pageNum && sImageInfoList.get(i).mImageIsUnderText) {
					Bitmap bmp = mLru.get(sImageInfoList.get(i).mImageKey);
					if (bmp == null) {
						mBitmapListener.setBitmap(sImageInfoList.get(i).mImageKey);
						bmp = mLru.get(sImageInfoList.get(i).mImageKey);
					}
					if (bmp == null) {
						continue;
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
					if (bmp == null) {
						continue;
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
			
			String format = imagePath.substring(imagePath.lastIndexOf(".") + 1).toLowerCase();
			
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
		// Writes all page edits into the PDF through the stamper and returns the number of
		// handwriting column strips added, or -1 without a stamper. Pages with images get their
		// under-text and over-text images through saveImage. Pages with handwriting are rendered
		// at scale 1 in blocks of at most 1024 px and each block is added to the over content,
		// centred in the PDF page by deltaX and deltaY.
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
				Rectangle rect = reader.getPageSize(i + 1);
				// Half the difference between the PDF page size and the stored page size; if
				// reading it fails both stay 0.
				deltaX = (int)(rect.getWidth() - width) / 2;
				deltaY = (int)(rect.getHeight() - height) / 2;
			} catch (Exception e) {
				Log.e("PagesView", "Failure for getting size from PdfReader.", e);
			}
			
			// 手写图层按不超过1024像素的块分割保存
			int xCount;
			int xPageSize;
			int yPageSize;
			// A 1500 px wide page needs (1500 + 1023) / 1024 = 2 columns of (1500 + 1) / 2 = 750
			// px.
			if (width <= 1024) {
				xCount = 1;
			} else {
				xCount = (width + 1024 - 1) / 1024;
			}
			
			if (width <= 1024) {
				xPageSize = width;
			} else {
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
				// The last column takes whatever width remains.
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
					// drawPaint is given the block's offset, so each block holds its own slice of
					// the page.
					PaintUtil.drawPaint(this, canvas, i, x * xPageSize, y * yPageSize, 1);
					canvas.restore();
					
					ByteArrayOutputStream os = new ByteArrayOutputStream();
					bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
					Image image = Image.getInstance(os.toByteArray());
					// PDF y grows upwards, so block row y is placed at height - (y + 1) *
					// yPageSize, never below 0.
					int yTop = height - (y + 1) * yPageSize;
					if (yTop < 0) {
						yTop = 0;
					}
					image.setAbsolutePosition(x * xPageSize + deltaX, yTop + deltaY);
					pStamper.getOverContent(i + 1).addImage(image);
					os.close();
					bitmap.recycle();
				}
				// Counted once per column, not per block.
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
		// Forward counterpart of searchPrevious: past the last match of the search page it tries
		// later pages, wrapping with isLoop (from page 3 of 5: 4, 0, 1, 2, then 3 itself) or
		// returning false at the page count, and selects the first match of the page found.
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
		// Dragging the document and editing images exclude each other.
		mIsOpenImageEdit = !isDragPDF;
	}

	@Override
	public void setEditStateInfo(int color, int width, int circleR) {
		// Configures mPaint1, used for mode-2 and mode-3 frames and for corner handles of radius
		// circleR.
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
		// Stores a selection for handwriting path markIndex, its screen box recomputed from the
		// path's bounds, the zoom and the view offset and padded by mInfoRectSpe. Nothing happens
		// for an out-of-range index or when isSelected is false, so image selections pass through
		// onDraw unchanged. In the stacked mode the box moves down by one scaled margin.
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
		// A null listener is ignored, so an existing one is not removed this way.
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
		// true shows the document, false hides it; either assignment also clears the lock bit.
		if (isDouble) {
			mPagesMode = PAGES_MODE_NORMAL;
		} else {
			mPagesMode = PAGES_MODE_NOT_DESPLAY;
		}
	}

	@Override
	public void setPageState(int pageState) {
		// Switches between single-page (0) and stacked (1) display, only in drag mode with a
		// document loaded. Stacked: margin 10, the current page's top goes to the view's top
		// (mBmpTop = mHeight / 2 plus the pages above), temporary mark images are built and image
		// editing is turned off. Single: margin 0 and mTop aligns the page's bottom with the
		// view's bottom. adjustCenter then centres a page smaller than the view.
		if (mPageSizes == null || mTouchMode != TOUCH_MODE_DRAG){
			return;
		}
		float height = 0;
		float offset = 0;
		if (pageState == 1) {
			mPageState = 1;
			mIsSetPageState = true;
			mTouchMode = TOUCH_MODE_DRAG;
			mMarginY = 10;
			for (int i = 0; i < getCurrentPageNum(); i++) {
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
		// Takes the page sizes, computes the largest and the summed width and height over all
		// pages, registers this view for rendered images, and stores pageInfo for the onLayout
		// that requestLayout triggers.
		mPagesManager = pProvider;
		
			mPageSizes = mPagesManager.getPageSizes();
			maxRealPageSize[0] = 0;
			maxRealPageSize[1] = 0;
			realDocumentSize[0] = 0;
			realDocumentSize[1] = 0;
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
		// Accepts 1 to 25 and sets the pen to (width - 1) * mZoomLevel / 10: width 3 at zoom 1000
		// gives 200, width 1 always 0. Zoom changes call it again so the pen follows the zoom.
		if (paintWidth > 25 || paintWidth <= 0) {
			return;
		}
		mPaintWidth = paintWidth;
		float scale = mZoomLevel / 10.0f;
		int width = (int)((mPaintWidth - 1) * scale);
		mPaintBean.setPaintWidth(width);
	}

    // 设置标注颜色
    @Override
    public void setPathInfoColor(String key, int color) {
        // Recolours the path with this key, or mKey, and in drag mode rebuilds the handwriting
        // layer on the next draw.
        if (key != null && !"".equals(key)) {
            PaintUtil.setPathInfoColor(key, color);
            if (mTouchMode == TOUCH_MODE_DRAG) {
                mChange = true;
            }
            clearInfoRect();
            getFocus();
            invalidate();
        } else {
            if (mKey != null && !"".equals(mKey)) {
                PaintUtil.setPathInfoColor(mKey, color);
                if (mTouchMode == TOUCH_MODE_DRAG) {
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
        // scaleState is passed through to PaintUtil unchanged.
        if (key != null && !"".equals(key)) {
            PaintUtil.setPathInfoScale(key, scaleX, scaleY, scaleState);

            if (mTouchMode == TOUCH_MODE_DRAG) {
                mChange = true;
            }
            getFocus();
            invalidate();
        } else {
            if (mKey != null && !"".equals(mKey)) {
                PaintUtil.setPathInfoScale(mKey, scaleX, scaleY, scaleState);
                if (mTouchMode == TOUCH_MODE_DRAG) {
                    mChange = true;
                }
                getFocus();
                invalidate();
            }
        }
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
            // The stored width is width * mZoomLevel / 10: 3 at zoom 1000 becomes 300.
            PaintUtil.setPathInfoWidth(key, (int) (width * (mZoomLevel / 10f)));
            if (mTouchMode == TOUCH_MODE_DRAG) {
                mChange = true;
            }
            getFocus();
            invalidate();
        } else {
            if (mKey != null && !"".equals(mKey)) {
                PaintUtil.setPathInfoWidth(mKey, (int) (width * (mZoomLevel / 10f)));
                if (mTouchMode == TOUCH_MODE_DRAG) {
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
        // Empty keys are ignored, so the previous fallback stays.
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
        // Selects (mode 1 to 3) or deselects (mode 0) the image or handwriting with this key on
        // the current page, only in drag mode. An image's box is its scaled rectangle grown by 10
        // px; for handwriting the first path with this key on the current page is used and its
        // entry replaced. Mode 2, or mode 3 in single-page mode, also makes the item the touched
        // one for editing.
        clearInfoRect();
        // 选中标注信息对象
        if (key == null || "".equals(key)) {
            return;
        }
        if (mTouchMode != TOUCH_MODE_DRAG) {
            return;
        }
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
                    // An existing image selection keeps its old rectangle; only its mode changes.
                    boolean isContainsKey = mHasSelectInfo
                            .containsKey(key);
                    if (isContainsKey) {
                        mHasSelectInfo.get(key).mMode = mode;
                    } else {
                        mHasSelectInfo
                                .put(key, selectInfo);
                    }
                    // 当模式为展开或者折叠，且页面状态为0的时候
                    if ((mode == 2 || mode == 3) && mPageState == 0) {
                        mEditImageInfo = findImageInfo(key);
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
        // Configures mPaint, the stroke for mode-1 frames.
        mRectWidth = rectWidth;
        mRectColor = recolor;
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
        // DRAG and SIGN always switch and force a handwriting redraw; ERASE is refused while
        // mLastTouchMode equals TOUCH_MODE_DRAG; other values throw. Sign and erase turn image
        // editing off.
        switch (touchMode) {
            case TOUCH_MODE_DRAG:
                mIsDrawSign = true;
                mTouchModeBase = touchMode;
                mTouchMode = mTouchModeBase;
                break;
            case TOUCH_MODE_SIGN:
                mIsDrawSign = true;
                mTouchModeBase = touchMode;
                mTouchMode = mTouchModeBase;
                mIsOpenImageEdit = false;
                break;
            case TOUCH_MODE_ERASE:
                if (mLastTouchMode == TOUCH_MODE_DRAG) {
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
        // Sets or clears only bit 0x80, keeping the display mode in the low bits.
        if (locked) {
            mPagesMode |= 0x80;
        } else {
            mPagesMode &= 0x7f;
        }
    }

    // 开始缩放
    @Override
    public void startScale() {
        // Enters pinch preview mode, scaling around the view centre.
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
        if (page < 0 || page >= getPageCount() || page == getCurrentPageNum())
            return;
        if (p_and_l) {
            if (mPageSizes != null && page >= 0
                    && mPageSizes.length > page
                    && getCurrentPageWidth(page) < mWidth) {
                mLeft = getCurrentPageWidth(page) / 2;
            } else {
                mLeft = mWidth / 2;
            }
            if (mHeight < getPageHeightScale(getCurrentPageNum())) {
                mTop = mHeight / 2;
            } else {
                mTop = getPageHeightScale(getCurrentPageNum()) / 2;
            }
        }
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
        turnToPage(mPageSizes.length - 1, true);
    }

    // 跳到下一页
    @Override
    public void turnToNextPage() {
        // 如果当前不是最后一页
        if (mCurrentPageIndex + 1 < mPagesManager.getPageCount()) {
            turnToPage(mCurrentPageIndex + 1, true);
        }
    }

    // 按指定方向缩放，缩放值取200的倍数
    @Override
    public void zoomByAbsoluteScale(int scale) {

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
        if ((scale0 - 1) / 200 < zoom) {
            zoomTo = zoom * 200;
        } else {
            zoomTo = (zoom + 1) * 200;
        }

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
            float factor = zoomLevel / (mScaling0 * mZoomLevel);
            mZoomLevel *= factor;
            mLeft *= factor;
            mTop = (int) (factor * (mTop - mHeight / 2) + mHeight / 2);

            Log.d("PagesView", "zoom level changed to " + mZoomLevel);
            mIsRenderingComplete = false;
            adjustCenter();
            clearInfoRect();
            invalidate();
        }
        setPaintBeanWidth(mPaintWidth);
    }


    public int zoomUp() {
        int zoomTo = 0;
        int scale0 = (int) (mScaling0 * mZoomLevel);
        if (scale0 == 0)
            return 0;
        int zoom = scale0 / 200;
        scale0 += 5;
        if (scale0 / 200 > zoom) {
            zoomTo = (zoom + 1) * 200;
        } else {
            zoomTo = zoom * 200;
        }

        if (zoomTo + 200 <= mMaxZoom) {
            zoomTo += 200;
            zoomToAbsoluteScale(zoomTo);
        }
        adjustCenter();
        return zoomTo;
    }

    public static class PageInfo{
    	final PagesView pagesView;
    	public int page;
        public int left;
        public int top;
        public int scale;

        public PageInfo(PagesView pagesView,int page ,int left,int top,int scale,int status){
        	this.pagesView = pagesView;
        	this.page = page;
        	this.left = left;
        	this.top = top;
        	this.scale = scale;
        }

        public void setPageInfo(int page ,int left,int top,int scale,int status){
        	this.page = page;
        	this.left = left;
        	this.top = top;
        	this.scale = scale;
        }

    }

    public interface OnRenderingExceptionListener{
    	public void onRenderingRetry(PageInfo pageInfo);
        public void onFinishPDF();
    }


}

/*
 * A singleton that measures the display, sorts it into three screen-size buckets and derives the
 * dp-to-pixel ratio and bitmap decode options from the density. It loads named PNG drawables from
 * a zip archive in the assets and caches them behind soft references. getInstance and setContext
 * re-run refresh on every call, and getDrawable reads mContext, so a context must be set before
 * any asset is loaded.
 */
package cn.org.bjca.anysign.config;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class BJCAAnySignConfigManager {

    /**
     * Base density for resources. pixPerDp is the device density divided by this, so 480 dpi gives
     * 3.0.
     */
    protected static final int DEFAULT_RESOURCE_DENSITY = 160;

    /**
     * Rebuilt by setDeviceDensity on each refresh. Only decodes in the 10-inch bucket use it.
     */
    private BitmapFactory.Options decode_options;

    protected SoftReference<Bitmap> bitmapBuffer;

    /**
     * The bucket values are ordered, so "<= SCREEN_SIZE_7_INCH" covers both the 5.5-inch and
     * 7-inch buckets.
     */
    public static final int SCREEN_SIZE_5_5_INCH = 0;
    public static final int SCREEN_SIZE_7_INCH = 1;
    public static final int SCREEN_SIZE_10_INCH = 2;

    protected Context mContext;
    private Context mBackup;

    /**
     * refresh resets this to false, and checkNeedReConfig refreshes only while it is true.
     */
    private boolean isConfigChanged = false;

    /**
     * Cache of decoded drawables keyed by zip entry name. The soft references let the runtime
     * reclaim entries under memory pressure.
     */
    private HashMap<String, SoftReference<Drawable>> buffer;

    private static BJCAAnySignConfigManager mInstance;

    private SoftReference<Bitmap> record_informer;

    private Object hintSerialBuffer;

    /**
     * Stays at the 10-inch bucket until the first refresh picks a bucket.
     */
    protected int mScreenSize = SCREEN_SIZE_10_INCH;

    /**
     * The constructor dereferences context, so the first getInstance call needs a non-null
     * context. init refreshes before it creates the drawable cache.
     */
    protected BJCAAnySignConfigManager(Context context) {
        this.mContext = context.getApplicationContext();
        init();
    }

    /**
     * Later calls may pass null to keep the current context, but every call still refreshes the
     * display metrics.
     */
    public static BJCAAnySignConfigManager getInstance(Context context) {
        if (mInstance == null) {
            synchronized (BJCAAnySignConfigManager.class) {
                if (mInstance == null)
                    mInstance = new BJCAAnySignConfigManager(context);
            }
        }
        if (context != null) {
            mInstance.mContext = context.getApplicationContext();
        }
        mInstance.refresh();
        return mInstance;
    }

    public void setContext(Context context) {
        this.mContext = context.getApplicationContext();
        refresh();
    }

    public void checkNeedReConfig() {
        if (isConfigChanged) {
            refresh();
        }
    }

    /**
     * Estimates the physical diagonal from the pixel size and the reported x/y dpi. For 1080x1920
     * at 480 dpi: sqrt(2.25² + 4²) ≈ 4.59 inches, which is the 5.5-inch bucket.
     */
    protected void refresh() {
        DisplayMetrics displaysMetrics = new DisplayMetrics();
        WindowManager windowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        windowManager.getDefaultDisplay().getMetrics(displaysMetrics);
        this.widthPixals = displaysMetrics.widthPixels;
        this.heightPixals = displaysMetrics.heightPixels;
        // An int divided by a float dpi gives float division, so fractional inches are kept.
        double x = Math.pow(widthPixals / displaysMetrics.xdpi, 2), y = Math.pow(heightPixals / displaysMetrics.ydpi, 2);
        double screenInches = Math.sqrt(x + y);
        // For each standard density bucket, if the reported xdpi or ydpi is below the threshold in
        // that branch, the diagonal is recomputed using the bucket density instead. For example,
        // densityDpi 240 with xdpi 150 falls below 160, so 240 is used.
        if (displaysMetrics.densityDpi == DisplayMetrics.DENSITY_DEFAULT) {
            if (displaysMetrics.xdpi < DisplayMetrics.DENSITY_DEFAULT * 0.75F || displaysMetrics.ydpi < DisplayMetrics.DENSITY_DEFAULT * 0.75F) {
                screenInches = Math.sqrt(Math.pow((double) widthPixals / DisplayMetrics.DENSITY_DEFAULT, 2) + Math.pow((double) heightPixals / DisplayMetrics.DENSITY_DEFAULT, 2));
            }
        } else if (displaysMetrics.densityDpi == DisplayMetrics.DENSITY_DEFAULT * 1.5F) {
            if (displaysMetrics.xdpi < DisplayMetrics.DENSITY_DEFAULT * 1F || displaysMetrics.ydpi < DisplayMetrics.DENSITY_DEFAULT * 1F) {
                screenInches = Math.sqrt(Math.pow((double) widthPixals / DisplayMetrics.DENSITY_HIGH, 2) + Math.pow((double) heightPixals / DisplayMetrics.DENSITY_HIGH, 2));
            }
        } else if (displaysMetrics.densityDpi == DisplayMetrics.DENSITY_DEFAULT * 2F) {
            if (displaysMetrics.xdpi < DisplayMetrics.DENSITY_DEFAULT * 1.5F || displaysMetrics.ydpi < DisplayMetrics.DENSITY_DEFAULT * 1.5F) {
                screenInches = Math.sqrt(Math.pow((double) widthPixals / DisplayMetrics.DENSITY_XHIGH, 2) + Math.pow((double) heightPixals / DisplayMetrics.DENSITY_XHIGH, 2));
            }
        } else if (displaysMetrics.densityDpi == DisplayMetrics.DENSITY_DEFAULT * 3F) {
            if (displaysMetrics.xdpi < DisplayMetrics.DENSITY_DEFAULT * 2F || displaysMetrics.ydpi < DisplayMetrics.DENSITY_DEFAULT * 2F) {
                screenInches = Math.sqrt(Math.pow((double) widthPixals / DisplayMetrics.DENSITY_XXHIGH, 2) + Math.pow((double) heightPixals / DisplayMetrics.DENSITY_XXHIGH, 2));
            }
        } else if (displaysMetrics.densityDpi == DisplayMetrics.DENSITY_DEFAULT * 4F) {
            if (displaysMetrics.xdpi < DisplayMetrics.DENSITY_DEFAULT * 3F || displaysMetrics.ydpi < DisplayMetrics.DENSITY_DEFAULT * 3F) {
                screenInches = Math.sqrt(Math.pow((double) widthPixals / DisplayMetrics.DENSITY_XXXHIGH, 2) + Math.pow((double) heightPixals / DisplayMetrics.DENSITY_XXXHIGH, 2));
            }
        }
        // These two models are forced to 7.1 inches, which lands in the 7-inch bucket.
        if ("GIONEE GN5007".equals(Build.MODEL) || "GIONEE GN5007L".equals(Build.MODEL)) {
            screenInches = 7.1;
        }

        // Above 7.5 inches is the 10-inch bucket, below 6.0 is the 5.5-inch bucket, and 6.0 to 7.5
        // inclusive is the 7-inch bucket.
        if (screenInches > 7.5) {
            setScreenSize(SCREEN_SIZE_10_INCH);
        } else {
            if (screenInches < 6.0)
                setScreenSize(SCREEN_SIZE_5_5_INCH);
            else {
                setScreenSize(SCREEN_SIZE_7_INCH);
            }

        }

        setDeviceDensity(displaysMetrics.densityDpi);

        // Posting defers the read until the content view has been laid out. statusBarHeight keeps
        // -1 until the runnable runs.
        if (mContext instanceof Activity) {
            final Window window = ((Activity) mContext).getWindow();
            View view = window.findViewById(Window.ID_ANDROID_CONTENT);
            view.post(new Runnable() {
                @Override
                public void run() {
                    Rect rect = new Rect();
                    window.getDecorView().getWindowVisibleDisplayFrame(rect);
                    statusBarHeight = rect.top;
                }
            });
        }
        isConfigChanged = false;
    }

    private void init() {
        refresh();
        buffer = new HashMap<String, SoftReference<Drawable>>();
    }

    /**
     * Empties the drawable cache and recycles the held bitmaps. Each reference is set to null only
     * when its bitmap was still alive.
     */
    public void clearBuffer() {
        if (buffer != null) {
            buffer.clear();
        }
        if (bitmapBuffer != null) {
            Bitmap tmp = bitmapBuffer.get();
            if (tmp != null) {
                tmp.recycle();
                bitmapBuffer = null;
            }
        }
        if (record_informer != null) {
            Bitmap tmp = record_informer.get();
            if (tmp != null) {
                tmp.recycle();
                record_informer = null;
            }
        }
    }

    /**
     * After this, mContext is null. A later getInstance with a non-null context sets it again and
     * refreshes.
     */
    public void recycle() {
        clearBuffer();
        mContext = null;
        mBackup = null;
    }

    /**
     * These names are entry names inside the CONFIG_FILE_XSS archive, looked up by getDrawable.
     */
    private static final String AA_ROUND_PEN_CAP = "aa_round_pen_cap.png";
    private static final String SUPERSIGN_DELETE = "delete_btn.png";
    private static final String SUPERSIGN_DELETE_SQUARE = "delete_btn_square.png";
    private static final String SUPERSIGN_PEN = "supersign_pen.png";

    private static final String SUPERSIGN_ACROSS_MI_BJ = "supersign_across_mi_bj.png";

    private static final String ROW_CLEAR_BTN = "clear_btn.png";

    private static final String ANYSIGNDOUBLEBACK = "anysignback.png";

    private static final String ANYSIGNDOUBLEDELETE = "delete_double.png";

    private static final String ANYSIGNDOUBLEMIZIGE = "mizige_doubleview.png";

    public Drawable getAARoundPenCap() {
        return getDrawable(AA_ROUND_PEN_CAP);
    }

    public Drawable getSuperSignDeleteSigned() {
        return getDrawable(SUPERSIGN_DELETE);
    }

    public Drawable getSuperSignDeleteSquareSigned() {
        return getDrawable(SUPERSIGN_DELETE_SQUARE);
    }

    public Drawable getSuperSignPen() {
        return getDrawable(SUPERSIGN_PEN);
    }

    public Drawable getSuperSignAcrossMiBackground() {
        return getDrawable(SUPERSIGN_ACROSS_MI_BJ);
    }

    public Drawable getRowClearBtn() {
        return getDrawable(ROW_CLEAR_BTN);
    }

    public Drawable getDoubleViewBack() {
        return getDrawable(ANYSIGNDOUBLEBACK);
    }

    public Drawable getDoubleViewDelete() {
        return getDrawable(ANYSIGNDOUBLEDELETE);
    }

    public Drawable getDoubleViewMizige() {
        return getDrawable(ANYSIGNDOUBLEMIZIGE);
    }

    protected final String CONFIG_FILE_XSS = "BJCAAnySignSignatureCore.data";

    /**
     * Walks the zip entries in order and reads the first entry whose name matches, in 1024-byte
     * chunks, until read returns -1 at the end of that entry. Returns null if no entry matches. An
     * IOException from opening or reading reaches the caller.
     */
    protected byte[] getEntryData(String zipFileName, String entryName) throws IOException {
        byte[] ret = null;
        InputStream js = mContext.getAssets().open(zipFileName);
        ZipInputStream zip = new ZipInputStream(js);
        ZipEntry entry = null;
        byte[] tmp = new byte[1024];
        while ((entry = zip.getNextEntry()) != null) {
            if (entry.getName().equals(entryName)) {
                ByteArrayOutputStream bao = new ByteArrayOutputStream();
                int length = 0;
                while ((length = zip.read(tmp, 0, tmp.length)) != -1) {
                    bao.write(tmp, 0, length);
                }
                bao.flush();
                ret = bao.toByteArray();
                break;
            }
        }
        zip.close();
        return ret;
    }

    /**
     * A live cache hit is returned at once. Otherwise the entry is decoded and cached. A missing
     * entry or an IOException returns null, and nothing is cached in either case.
     */
    protected Drawable getDrawable(String key) {
        Drawable ret = null;
        SoftReference<Drawable> sr = buffer.get(key);
        if (sr != null) {
            Drawable tmp = sr.get();
            if (tmp != null) {
                ret = tmp;
                return tmp;
            }
        }
        try {
            byte[] bRet = getEntryData(CONFIG_FILE_XSS, key);
            if (bRet != null) {
                BitmapFactory.Options opt = this.decode_options;
                if (mContext != null) {
                    // Buckets up to 7 inches decode with default options. The 10-inch bucket uses
                    // decode_options, whose inDensity of 160 and target of the device density
                    // scale the bitmap. For example, a 100 px image becomes 200 px at 320 dpi.
                    if (mScreenSize <= SCREEN_SIZE_7_INCH) {
                        ret = new BitmapDrawable(mContext.getResources(),
                                BitmapFactory.decodeByteArray(bRet, 0, bRet.length, null));
                    } else {
                        ret = new BitmapDrawable(mContext.getResources(),
                                BitmapFactory.decodeByteArray(bRet, 0, bRet.length, opt));
                    }
                } else {
                    if (mScreenSize <= SCREEN_SIZE_7_INCH) {
                        ret = new BitmapDrawable(BitmapFactory.decodeByteArray(bRet, 0, bRet.length, null));
                    } else {
                        ret = new BitmapDrawable(BitmapFactory.decodeByteArray(bRet, 0, bRet.length, opt));
                    }
                }
                buffer.put(key, new SoftReference<Drawable>(ret));
            }
        } catch (IOException e) {
            e.printStackTrace();
            ret = null;
        }
        return ret;
    }

    /**
     * True for both the 5.5-inch and 7-inch buckets.
     */
    public boolean isBelow7InchDevice() {
        return mScreenSize <= SCREEN_SIZE_7_INCH;
    }

    public int getScreenWidthPixals() {
        return widthPixals;
    }

    public int getScreenHeightPixals() {
        return heightPixals;
    }

    protected float pixPerDp = 1.0f;

    /**
     * Square root of pixPerDp, updated together with it.
     */
    protected double pixPerDpPow = 1.0f;

    private int widthPixals;

    protected int heightPixals;

    /**
     * The cast truncates toward zero, so positive values round down and negative values round up:
     * -1.5 becomes -1.
     */
    protected final static int floor(float tar) {
        return (int) tar;
    }

    public float getDpToPixalRatio() {
        return pixPerDp;
    }

    /**
     * Adding 0.5 before truncating rounds to the nearest pixel. For 3 dp at a ratio of 1.5: 4.5 +
     * 0.5 gives 5.
     */
    public int dipToPixel(int dip) {
        return floor(dip * pixPerDp + 0.5f);
    }

    public float dipToPixel(float dip) {
        return dip * pixPerDp;
    }

    /**
     * Only the 10-inch bucket converts. Smaller buckets return the dp value unchanged as pixels.
     */
    public int getFitPxSize(int dip) {
        return mScreenSize > SCREEN_SIZE_7_INCH ? dipToPixel(dip) : dip;
    }

    protected int deviceDensity = 0;

    private int statusBarHeight = -1;

    /**
     * Runs on every refresh and replaces decode_options with a new object each time.
     */
    private void setDeviceDensity(int density) {
        this.deviceDensity = density;
        this.pixPerDp = density / ((float) DEFAULT_RESOURCE_DENSITY);
        this.pixPerDpPow = Math.pow(pixPerDp, 0.5);
        BitmapFactory.Options decode_options = new BitmapFactory.Options();
        decode_options.inDensity = DEFAULT_RESOURCE_DENSITY;
        decode_options.inScreenDensity = density;
        decode_options.inTargetDensity = density;
        this.decode_options = decode_options;
    }

    private void setScreenSize(int screenSize) {
        mScreenSize = screenSize;
    }


    /**
     * The previous reference is cleared without recycling its bitmap, unlike clearBuffer, which
     * recycles it.
     */
    public void setBitmapBuffer(Bitmap bitmap) {
        if (this.bitmapBuffer != null) {
            this.bitmapBuffer.clear();
        }
        this.bitmapBuffer = new SoftReference<Bitmap>(bitmap);
    }


    public void setHintSerial(Object obj) {
        this.hintSerialBuffer = obj;
    }
}

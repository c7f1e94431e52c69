package cn.org.bjca.anysign.android.api.config;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import cn.org.bjca.anysign.config.BJCAAnySignConfigManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * The signature core's configuration singleton: the screen classes, densities and images of
 * BJCAAnySignConfigManager, plus the comment dialog's button images, size conversions, the server
 * certificate from the zip in assets, and the permissions the manifest lacks.
 */
public class ConfigManager extends BJCAAnySignConfigManager {

    private static ConfigManager mInstance;

    private ConfigManager(Context context) {
        super(context);
    }

    /**
     * The context given to the first call must be non-null. Every call replaces the context when
     * one is given and measures the display again.
     */
    public static ConfigManager getInstance(Context context) {
        if (mInstance == null) {
            synchronized (ConfigManager.class) {
                if (mInstance == null)
                    mInstance = new ConfigManager(context);
            }
        }
        if (context != null) {
            mInstance.mContext = context.getApplicationContext();
        }
        mInstance.refresh();
        return mInstance;
    }

    public Context getContext() {
        return mContext;
    }

    public Bitmap getBitmapBuffer() {
        return bitmapBuffer == null ? null : bitmapBuffer.get();
    }

    /**
     * Height of the status bar, from the system's dimension.
     */
    public int getSystemBarHeight() {
        int id = mContext.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? mContext.getResources().getDimensionPixelSize(id) : 0;
    }

    public int getDeviceDensity() {
        return deviceDensity;
    }

    /**
     * Height of the window below the status bar.
     */
    public int getAppUsableAreaHeight() {
        return heightPixals - getSystemBarHeight();
    }

    public float getFitPxSize(float dip) {
        return mScreenSize > SCREEN_SIZE_7_INCH ? dipToPixel(dip) : dip;
    }

    /**
     * The 10-inch class converts dp to px; smaller classes scale by the square root of the ratio,
     * so sizes grow more slowly on dense small screens.
     */
    public int getFlexablePxSize(int dip) {
        return mScreenSize > SCREEN_SIZE_7_INCH ? dipToPixel(dip) : floor((float) (dip * pixPerDpPow) + 0.5f);
    }

    public int pixelToDp(int px) {
        return floor(px / pixPerDp + 0.5f);
    }

    /**
     * One point is 1/72 inch.
     */
    public int pixelToPt(int px) {
        return floor(px * 72f / (deviceDensity > 0 ? deviceDensity : DEFAULT_RESOURCE_DENSITY) + 0.5f);
    }

    private static final String OK_BTN = "ok_btn.png";
    private static final String OK_BTN_PRESSED = "ok_btn_pressed.png";
    private static final String CANCEL_BTN = "cancel_btn.png";
    private static final String CANCEL_BTN_PRESSED = "cancel_btn_pressed.png";
    private static final String DELETE_BTN = "delete_text_btn.png";
    private static final String DELETE_BTN_PRESSED = "delete_text_btn_pressed.png";
    private static final String DELETE_BTN_PHONE = "delete_text_btn_phone.png";
    private static final String ERASER_BTN = "eraser_btn.png";
    private static final String ERASER_BTN_PRESSED = "eraser_btn_pressed.png";
    private static final String DOODLE_FRAMEWORK = "doodle_framework.png";
    private static final String MULTIPLE_BACKGROUND = "multiple_background.png";
    private static final String TEXT_BACKGROUND = "text_background.png";
    private static final String SERVER_CERT = "server_cert.cer";

    public Drawable getOK() {
        return getDrawable(OK_BTN);
    }

    public Drawable getOKP() {
        return getDrawable(OK_BTN_PRESSED);
    }

    public Drawable getCancel() {
        return getDrawable(CANCEL_BTN);
    }

    public Drawable getCancelP() {
        return getDrawable(CANCEL_BTN_PRESSED);
    }

    public Drawable getDelete() {
        return getDrawable(DELETE_BTN);
    }

    public Drawable getDeleteP() {
        return getDrawable(DELETE_BTN_PRESSED);
    }

    public Drawable getDelete_ph() {
        return getDrawable(DELETE_BTN_PHONE);
    }

    public Drawable getEraser() {
        return getDrawable(ERASER_BTN);
    }

    public Drawable getEraserP() {
        return getDrawable(ERASER_BTN_PRESSED);
    }

    public Drawable getDoodleFrameWork() {
        return getDrawable(DOODLE_FRAMEWORK);
    }

    public Drawable getMultipleBackground() {
        return getDrawable(MULTIPLE_BACKGROUND);
    }

    public Drawable getTextBackground() {
        return getDrawable(TEXT_BACKGROUND);
    }

    /**
     * The Base64 (DER) certificate whose public key wraps the session key of each datagram.
     */
    public String getServerCert() {
        try {
            byte[] cert = getEntryData(CONFIG_FILE_XSS, SERVER_CERT);
            return cert == null ? null : new String(cert, "UTF-8").trim();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    private static final String[] REQUIRED_PERMISSIONS = {
            Manifest.permission.CAMERA,
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.INTERNET
    };

    /**
     * The permissions the SDK uses that the app's manifest does not request; null when the
     * manifest can not be read.
     */
    public ArrayList<String> getUnsupportedPermissions() {
        try {
            PackageInfo info = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(),
                    PackageManager.GET_PERMISSIONS);
            ArrayList<String> requested = new ArrayList<String>();
            if (info.requestedPermissions != null)
                requested.addAll(Arrays.asList(info.requestedPermissions));
            ArrayList<String> missing = new ArrayList<String>();
            for (String p : REQUIRED_PERMISSIONS)
                if (!requested.contains(p))
                    missing.add(p);
            return missing;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}

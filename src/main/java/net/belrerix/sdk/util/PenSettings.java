/*
 * Holds process-wide SDK state in one shared instance: server address parts, the current process
 * id and time token, capture mode, camera id and pen width. Only the width is persisted, in
 * private SharedPreferences that init opens. Every other field lives in memory and is lost
 * whenever init replaces the instance. Call init before getInstance, or widths set later are never
 * saved.
 */
package net.belrerix.sdk.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SDK settings: the server set by initialization, the current process id and timeToken, the
 * capture mode and camera, and the pen width kept between signing screens.
 */
public class PenSettings {
    private static final String PREFS_NAME = "belrerix_pen_settings";
    private static final String KEY_WIDTH_PROGRESS = "width_progress";

    private static PenSettings instance;

    private SharedPreferences preferences;
    private String host;
    /**
     * Stays -1 until setPort is called.
     */
    private int port = -1;
    private String path;
    private String doPath;
    private String processId;
    private String timeToken;
    private int captureMode;
    private int cameraId = 0;
    private int widthProgress;

    /**
     * Builds a fresh instance on every call, so values set on the previous one are dropped. Only
     * the saved width is reloaded, and it is 0 when none was stored. The application context is
     * used because it outlives any activity passed in.
     */
    public static void init(Context context) {
        instance = new PenSettings();
        instance.preferences = context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        instance.widthProgress = instance.preferences.getInt(KEY_WIDTH_PROGRESS, 0);
    }

    public static PenSettings getInstance() {
        // An instance created here has no preferences, so widths set on it stay in memory only.
        if (instance == null) {
            instance = new PenSettings();
        }
        return instance;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public String getIp() {
        return host;
    }

    public void setPort(int port) {
        this.port = port;
    }

    public int getPort() {
        return port;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setDoPath(String doPath) {
        this.doPath = doPath;
    }

    public void setProcessId(String processId) {
        this.processId = processId;
    }

    public String getProcessId() {
        return processId;
    }

    public void setTimeToken(String timeToken) {
        this.timeToken = timeToken;
    }

    public String getTimeToken() {
        return timeToken;
    }

    /**
     * 0 photo capture, 1 handwriting with capture.
     */
    public void setCaptureMode(int captureMode) {
        this.captureMode = captureMode;
    }

    public int getCameraId() {
        return cameraId;
    }

    /**
     * Both signing screens share one pen width.
     */
    public void setWidthProgress(int progress) {
        widthProgress = progress;
        if (preferences != null) {
            // apply() queues the disk write without blocking; getters read the field set just
            // above, not the stored copy.
            preferences.edit().putInt(KEY_WIDTH_PROGRESS, progress).apply();
        }
    }

    public int getWidthProgress() {
        return widthProgress;
    }

    /**
     * Alias of setWidthProgress that reads and writes the same value, so either pair of names sees
     * the other's changes.
     */
    public void setPaintWidthProgress(int progress) {
        setWidthProgress(progress);
    }

    public int getPaintWidthProgress() {
        return getWidthProgress();
    }
}

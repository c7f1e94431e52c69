/*
 * Provides a static logging facade gated by one shared flag. Each level method skips null or empty
 * messages and, when logging is enabled, writes to logcat at that level and appends to the daily
 * log file, using the context that GlobalData holds.
 */
package net.belrerix.sdk.util;

import android.text.TextUtils;
import android.util.Log;

import net.belrerix.sdk.common.GlobalData;

/**
 * Writes to logcat and appends the same text to the daily file through FileUtil. setEnable(false)
 * turns off both outputs.
 */
public class OSSLog {

    /**
     * Starts enabled; setEnable changes it for every caller in the process.
     */
    private static boolean IS_ENABLE_LOG = true;

    public static void setEnable(boolean isEnable) {
        IS_ENABLE_LOG = isEnable;
    }

    public static void v(String tag, String msg) {
        if (!TextUtils.isEmpty(msg) && IS_ENABLE_LOG) {
            Log.v(tag, msg);
            FileUtil.writeLog(GlobalData.getInstance().getContext(), tag, msg);
        }
    }

    public static void d(String tag, String msg) {
        if (!TextUtils.isEmpty(msg) && IS_ENABLE_LOG) {
            Log.d(tag, msg);
            FileUtil.writeLog(GlobalData.getInstance().getContext(), tag, msg);
        }
    }

    public static void i(String tag, String msg) {
        if (!TextUtils.isEmpty(msg) && IS_ENABLE_LOG) {
            Log.i(tag, msg);
            FileUtil.writeLog(GlobalData.getInstance().getContext(), tag, msg);
        }
    }

    public static void e(String tag, String msg) {
        if (!TextUtils.isEmpty(msg) && IS_ENABLE_LOG) {
            Log.e(tag, msg);
            FileUtil.writeLog(GlobalData.getInstance().getContext(), tag, msg);
        }
    }

    /**
     * @param e 报错信息
     */
    public static void e(String tag, Throwable e) {
        // This overload checks the Throwable for null instead of checking a message; logcat
        // receives only getMessage, while the log file receives the full stack trace.
        if (e != null && IS_ENABLE_LOG) {
            Log.e(tag, e.getMessage());
            FileUtil.writeLog(GlobalData.getInstance().getContext(), tag, e);
        }

    }

}

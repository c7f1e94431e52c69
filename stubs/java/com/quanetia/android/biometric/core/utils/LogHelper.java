/*
 * Stand-in for the fingerprint device SDK's log helper: writes to android.util.Log at or above the set level.
 */
package com.quanetia.android.biometric.core.utils;

import android.util.Log;

public class LogHelper {

    private static final String TAG = "Biometric";

    private static int level = Log.INFO;

    public static void setLevel(int logLevel) {
        level = logLevel;
    }

    /** There is no native side here, so nothing to set. */
    public static void setNDKLogLevel(int logLevel) {
    }

    public static void d(String msg) {
        if (level <= Log.DEBUG) {
            Log.d(TAG, msg);
        }
    }

    public static void e(String msg) {
        if (level <= Log.ERROR) {
            Log.e(TAG, msg);
        }
    }
}

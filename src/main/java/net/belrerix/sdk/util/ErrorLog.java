/*
 * Writes messages to logcat at error level under one fixed tag.
 */
package net.belrerix.sdk.util;

import android.util.Log;

/**
 * 记录sdk内部的log.log的tag是onsitesigningsdklog
 */
public class ErrorLog {

    public static void logError(String log) {
        Log.e("onsitesigningsdklog", log);
    }


}

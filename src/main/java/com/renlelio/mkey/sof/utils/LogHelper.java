/*
 * Routes tagged messages to android.util.Log, prefixing the caller's line number as "[(n)]:" and
 * optionally appending a stack trace. Each level method first checks the compile-time DEBUG flag;
 * since it is false, every one returns 6 without logging anything. With DEBUG on, a level is
 * skipped, returning VERBOSE_LEVEL, when its Log constant is below 6.
 */
package com.renlelio.mkey.sof.utils;

import android.text.format.Time;

import java.io.PrintWriter;
import java.io.StringWriter;

public class LogHelper {
	public static final boolean DEBUG=false;
    /**
     * Threshold compared against the Log level constants: VERBOSE 2, DEBUG 3, INFO 4 and WARN 5
     * fall below 6 and are skipped, while ERROR 6 passes.
     */
    private static final int VERBOSE_LEVEL=6;
	/**
	 * Private constructor: the class is used only through its static methods.
	 */
	private LogHelper() {
	}
	
	private static int getCallerLineNumber() {
		// Reads a fixed depth of the current thread's stack, so the value depends on how many
		// frames sit between this method and the logging call site. Adding a wrapper layer shifts
		// which frame is read.
		return Thread.currentThread().getStackTrace()[5].getLineNumber();
	}
	
	public static int verbose(String tag, String msg) {
		if(DEBUG){
			if (android.util.Log.VERBOSE<VERBOSE_LEVEL) {
				return VERBOSE_LEVEL;
			}
			return android.util.Log.v(tag, "[("+ getCallerLineNumber() + ")]:" + msg);
		}else {
			return 6;
		}

	}
	
	public static int verbose(String tag, String msg, Throwable tr) {
		if(DEBUG) {
			if (android.util.Log.VERBOSE < VERBOSE_LEVEL) {
				return VERBOSE_LEVEL;
			}
			return android.util.Log.v(tag, "[(" + getCallerLineNumber() + ")]:" + msg + '\n' + getStackTraceString(tr));
		}else {
			return 6;
		}
	}
	/**
	 * Renders tr's full printed stack trace into a string. A null tr gives an empty string, so the
	 * throwable variants append nothing after the newline.
	 */
	public static String getStackTraceString(Throwable tr) {
        if (tr == null) {
            return "";
        }

        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw);
        tr.printStackTrace(pw);
        return sw.toString();
    }
	
	public static void writeLog(String tag, String msg, String path, boolean append) {
	}


	public static int debug(String tag, String msg) {
		if(DEBUG){
			if (android.util.Log.DEBUG<VERBOSE_LEVEL) {
				return VERBOSE_LEVEL;
			}
			return android.util.Log.d(tag, "[("+ getCallerLineNumber() + ")]:" + msg);
		}else {
			return 6;
		}

	}
	
	public static int debug(String tag, String msg, Throwable tr) {
		if(DEBUG){
			if (android.util.Log.DEBUG<VERBOSE_LEVEL) {
				return VERBOSE_LEVEL;
			}
			return android.util.Log.d(tag, "[("+ getCallerLineNumber() + ")]:" + msg+'\n' + getStackTraceString(tr));
		}else {
			return 6;
		}
	}

	private static String getCurrentTime3339() {
		Time t = new Time();
		t.setToNow(); // 取得系统时间。
		return t.format(t.format3339(false));
	}

	public static int info(String tag, String msg) {
		if(DEBUG){
			if (android.util.Log.INFO<VERBOSE_LEVEL) {
				return VERBOSE_LEVEL;
			}
			return android.util.Log.i(tag, "[("+ getCallerLineNumber() + ")]:" + msg);
		}else {
			return 6;
		}

	}

	public static int info(String tag, String msg, Throwable tr) {
		if(DEBUG) {
			if (android.util.Log.INFO < VERBOSE_LEVEL) {
				return VERBOSE_LEVEL;
			}
			return android.util.Log.i(tag, "[(" + getCallerLineNumber() + ")]:" + msg + '\n' + getStackTraceString(tr));
		}else {
			return 6;
		}
	}

	public static int warn(String tag, String msg) {
		if(DEBUG) {
			if (android.util.Log.WARN < VERBOSE_LEVEL) {
				return VERBOSE_LEVEL;
			}
			return android.util.Log.w(tag, "[(" + getCallerLineNumber() + ")]:" + msg);
		}else {
			return 6;
		}
	}

	public static int warn(String tag, String msg, Throwable tr) {
		if(DEBUG) {
			if (android.util.Log.WARN < VERBOSE_LEVEL) {
				return VERBOSE_LEVEL;
			}
			return android.util.Log.w(tag, "[(" + getCallerLineNumber() + ")]:" + msg + '\n' + getStackTraceString(tr));
		}else {
			return 6;
		}
	}

	public static int error(String tag, String msg) {
		if(DEBUG) {
			if (android.util.Log.ERROR < VERBOSE_LEVEL) {
				return VERBOSE_LEVEL;
			}
			// Only this level can reach Log when DEBUG is on, because ERROR equals VERBOSE_LEVEL
			// rather than falling below it.
			return android.util.Log.e(tag, "[(" + getCallerLineNumber() + ")]:" + msg);
		}else {
			return 6;
		}
	}

	public static int error(String tag, String msg, Throwable tr) {
		if(DEBUG) {
			if (android.util.Log.ERROR < VERBOSE_LEVEL) {
				return VERBOSE_LEVEL;
			}
			return android.util.Log.e(tag, "[(" + getCallerLineNumber() + ")]:" + msg + '\n' + getStackTraceString(tr));
		}else {
			return 6;
		}
	}
		
}

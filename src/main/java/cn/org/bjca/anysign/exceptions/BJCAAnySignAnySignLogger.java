/*
 * Static helpers that write messages to the Android log under the single tag AnySignLogger. Some
 * variants prefix a caller location taken from an exception's top frame or append the current
 * thread's stack. saveExceptionInfo flattens an exception and its direct cause into one
 * error-level entry. printMemoryUsage reads heap figures from BJCAAnySignMemoryMonitor and logs
 * them in KB. No instance state is kept.
 */
package cn.org.bjca.anysign.exceptions;

import android.util.Log;

import cn.org.bjca.anysign.system.BJCAAnySignMemoryMonitor;

import java.util.Date;

public class BJCAAnySignAnySignLogger {

	public static final String TAG = "AnySignLogger";

	/**
	 * Set to true in the static block below and never changed, so saveLogIfDebug passes every call
	 * on to saveLog.
	 */
	private static final boolean debug;

	static
	{
		// 设置安全签调试模式开关
		debug = true;
	}

	// 构造函数
	public BJCAAnySignAnySignLogger() {
	}

	public static final void e(String msg) {
		Log.e(TAG, msg);
	}

	public static final void d(String msg) {
		Log.d(TAG, msg);
	}

	public static final void v(String msg) {
		Log.v(TAG, msg);
	}

	public static final void w(String msg) {
		Log.w(TAG, msg);
	}
	public static final void w_full(String msg) {
		// The message is followed by one line per frame of the calling thread's stack, as built by
		// getFullTraceMsg.
		Log.w(TAG, getFullTraceMsg(msg));
	}

	public static final void i(String msg) {
		Log.i(TAG, msg);
	}

	public static final void e(Exception exception, String msg) {
		StackTraceElement[] arr = exception.getStackTrace();
		StackTraceElement stacktrace = arr[0];
		String className = stacktrace.getClassName();
		String methodName = stacktrace.getMethodName();
		int lineNumber = stacktrace.getLineNumber();

		msg = className + "." + methodName + "():" + lineNumber + " :" + msg;
		Log.e(TAG, msg);
	}

	public static final void d(Exception exception, String msg) {
		Log.d(TAG, msg);
	}

	public static final void v(Exception exception, String msg) {
		Log.v(TAG, msg);
	}

	public static final void w(Exception exception, String msg) {
		Log.w(TAG, msg);
	}

	public static final void i(Exception exception, String msg) {
		Log.i(TAG, msg);
	}

	public static final void saveExceptionInfo(Throwable exception, boolean save) {
		String res = "";

		res += exception.getMessage();
		StackTraceElement[] arr = exception.getStackTrace();
		Throwable c_t = exception.getCause();

		for (StackTraceElement ste : arr) {
			res += "at:" + ste.getClassName() + "." + ste.getMethodName() + "("
					+ ste.getFileName() + ":" + ste.getLineNumber() + ")\n";
		}

		res += "Caused by:";
		// Each frame becomes "at:Class.method(File:line)" plus a newline. Only the direct cause is
		// walked, not deeper causes, and with no cause the fixed text is appended instead.
		if (c_t != null) {
			res += exception.getCause().getMessage() + "\n";

			arr = c_t.getStackTrace();

			for (StackTraceElement ste : arr) {
				res += "at:" + ste.getClassName() + "." + ste.getMethodName()
						+ "(" + ste.getFileName() + ":" + ste.getLineNumber()
						+ ")\n";
			}
		} else {
			res += "null pointer exception";
		}

		e(res);
	}

	public static final void saveLogIfDebug(String msg, boolean save) {
		if (debug) {
			saveLog(msg, save);
		}
	}

	public static final void saveLog(String msg, boolean save) {
		new Date();
		String d = getClsAndLineStr();
		if (d != null) {
			// %30s right-aligns the caller string in at least 30 characters, so "a.B:7" gets 25
			// leading spaces; longer strings are kept whole.
			d = String.format(":%30s", d);
		}
	}

	public static final int getLineNumber() {
		StackTraceElement[] arr = Thread.currentThread().getStackTrace();
		if (arr.length >= 2 && arr[2] != null) {
			return arr[2].getLineNumber();
		}

		return 0;
	}

	public static final String getClsAndLineStr() {
		StackTraceElement[] arr = Thread.currentThread().getStackTrace();
		if (arr != null && arr.length >= 3) {
			// Uses frame index 2 of the current thread's stack, and returns null when the stack
			// has fewer than three frames.
			return String.format("%s:%d", arr[2].getClassName(),
					arr[2].getLineNumber());
		}
		return null;
	}

	public static final void printMemoryUsage() {
		// Shifting right by 10 divides a byte count by 1024, so 8388608 bytes is shown as 8192 KB.
		String print = String
				.format("Memory usage java : vm heap size: %d KB, allocated: %d KB, limit: %d KB",
						BJCAAnySignMemoryMonitor.getTotalMemory() >> 10,
						BJCAAnySignMemoryMonitor.getAllocatedMemory() >> 10,
						BJCAAnySignMemoryMonitor.getHeapSizeLimit() >> 10);
		Log.i(TAG, print);
		print = String.format(
				"Memory usage native : native heap allocated: %d KB, free: %d KB",
				BJCAAnySignMemoryMonitor.getNativeHeapAllocatedSize() >> 10,
				BJCAAnySignMemoryMonitor.getNativeHeapFreeSize() >> 10);
		Log.i(TAG, print);
	}

	private final static String getFullTraceMsg(String msg) {
		String ret = msg + "\n";
		StackTraceElement[] arr = Thread.currentThread().getStackTrace();
		// Every non-null frame is included, so the logger's own frames are listed before the
		// caller's.
		for (StackTraceElement ste : arr) {
			if (ste != null) {
				ret += "at:" + ste.getClassName() + "." + ste.getMethodName()
						+ "(" + ste.getFileName() + ":" + ste.getLineNumber()
						+ ")\n";
			}
		}

		return ret;
	}
}

/*
 * Uncaught-exception handler that turns the exception and its direct cause into one text of "at:"
 * frame lines. The text is logged at error level and handed to FileManager.saveStringToPath with
 * LOG_DIR. The optional APPCrashListener is called after that.
 */
package cn.org.bjca.anysign.exceptions;

import android.os.Environment;

import cn.org.bjca.anysign.android.api.exceptions.FileManager;

public class BJCAAnySignCrashHandler implements Thread.UncaughtExceptionHandler {
	private APPCrashListener mListener;
	/**
	 * Both paths are built once, at class initialization, from the external storage root.
	 */
	public static final String CRASH_DIR = Environment
			.getExternalStorageDirectory() + "/AnySign" + "/lastCrash.txt";
	public static final String LOG_DIR = Environment
			.getExternalStorageDirectory() + "/AnySign" + "/log.txt";

	// 自定义Crash监听接口
	public interface APPCrashListener {
		public void onAPPCrash();
	}

	public void uncaughtException(Thread thread, Throwable ex) {

		// 将crash信息保存在本地
		// 输出到Log中
		String res = "";

		res += ex.getMessage();

		for (StackTraceElement ste : ex.getStackTrace()) {
			res += "at:" + ste.getClassName() + "." + ste.getMethodName() + "("
					+ ste.getFileName() + ":" + ste.getLineNumber() + ")\n";
		}
		res += "Caused by:";
		// Only one level of cause is included; without a cause the fixed text is appended.
		if (ex.getCause()!=null) {
			res += ex.getCause().getMessage()+"\n";
			for (StackTraceElement ste : ex.getCause().getStackTrace()) {
				res += "at:" + ste.getClassName() + "." + ste.getMethodName()
						+ "(" + ste.getFileName() + ":" + ste.getLineNumber()
						+ ")\n";
			}
		}else {
			res += "null pointer exception";
		}

		BJCAAnySignAnySignLogger.e(res);
		// The listener, if one was set, is called only after the text has been logged and passed
		// on for saving.
		FileManager.saveStringToPath(res,
				BJCAAnySignCrashHandler.LOG_DIR);

		// 通知监听者应用发生Crash
		if (mListener != null)
			mListener.onAPPCrash();
	}

	public APPCrashListener getOnAppCrashListener() {
		return mListener;
	}

	public void setOnAppCrashListener(APPCrashListener mListener) {
		this.mListener = mListener;
	}
}

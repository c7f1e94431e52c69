/*
 * Static logging helpers that write to the Android log under one tag and can also save text to
 * files through FileManager. Because the debug flag is fixed to true, every guarded branch runs.
 * Caller locations come from the current thread's stack trace, and exception text is built frame
 * by frame into "at:class.method(file:line)" lines. saveExceptionInfo and saveLog both write to
 * logcat or a file, but crash reports go to the crash directory and plain logs go to the log
 * directory.
 */
package cn.org.bjca.anysign.android.R3.api.exceptions;

import cn.org.bjca.anysign.exceptions.BJCAAnySignCrashHandler;
import cn.org.bjca.anysign.android.api.exceptions.FileManager;
import cn.org.bjca.anysign.system.BJCAAnySignMemoryMonitor;

import java.util.Date;

public class AnySignLogger {
	
	public static final String TAG = "AnySignLogger";
	
	/**
	 * A compile-time constant, so every if (debug) check below is always true.
	 */
	private static final boolean debug = true;

	public static final void e(String msg) {
		if (debug) {
			android.util.Log.e(TAG, msg);
		}
	}
	
	public static final void d(String msg) {
		if (debug) {
			android.util.Log.d(TAG, msg);
		}
	}
	

	public static final void v(String msg) {
		if (debug) {
			android.util.Log.v(TAG, msg);
		}
	}
	

	public static final void w(String msg) {
		if (debug) {
			android.util.Log.w(TAG, msg);
		}
	}
	

	/**
	 * Unlike w, this appends every frame of the current call stack to the message, including the
	 * logger's own frames.
	 */
	public static final void w_full(String msg) {
		if (debug) {
			android.util.Log.w(TAG, getFullTraceMsg(msg));
		}
	}
	
	public static final void i(String msg) {
		if (debug) {
			android.util.Log.i(TAG, msg);
		}
	}
	
	public static final void e( Exception e, String msg) {
		if(debug) {
			StackTraceElement element = e.getStackTrace()[0];
			android.util.Log.e(AnySignLogger.TAG, element.getClassName()+'.'+element.getMethodName()+"():"+element.getLineNumber()+" :"+msg);
		}
	}
	
	
	public static final void d( Exception e, String msg) {
		if  (debug ) {
			android.util.Log.d(TAG, msg);
		}
	}
	

	public static final void v( Exception e, String msg) {
		if (debug) {
			android.util.Log.v(TAG, msg);
		}
	}
	

	public static final void w( Exception e, String msg) {
		if (debug ){
			android.util.Log.w(TAG, msg);
		}
	}
	
	
	public static final void i( Exception e, String msg) {
		if (debug) {
			android.util.Log.i(TAG, msg);
		}
	}
	
	/**
	 * The report is the message, then the thrown frames, then "Caused by:" with the cause's
	 * message and frames. It is logged through e(String) and then saved to the crash directory,
	 * where append chooses whether to add to the file or replace it.
	 */
	public static final void saveExceptionInfo(Throwable e, boolean append) {
		String res = "";
		String mssg = e.getMessage();
		res += mssg;
		StackTraceElement element[] = e.getStackTrace();
		Throwable cause = e.getCause();
		for (StackTraceElement obj : element) {
			String className = obj.getClassName();
			String methodName = obj.getMethodName();
			int lineNumber = obj.getLineNumber();
			String fileName = obj.getFileName();
			StringBuilder sb = new StringBuilder();
			sb.append("at:");
			sb.append(className);
			sb.append(".");
			sb.append(methodName);
			sb.append("(");
			sb.append(fileName);
			sb.append(":");
			sb.append(lineNumber);
			sb.append(")\n");
			res+=sb.toString();
			
		}
		res+="Caused by:";
		if (cause!=null) {
			res += e.getCause().getMessage()+ "\n";
			element = cause.getStackTrace();
			for (StackTraceElement obj : element) {
				String className = obj.getClassName();
				String methodName = obj.getMethodName();
				int lineNumber = obj.getLineNumber();
				String fileName = obj.getFileName();
				StringBuilder sb = new StringBuilder();
				sb.append("at:");
				sb.append(className);
				sb.append(".");
				sb.append(methodName);
				sb.append("(");
				sb.append(fileName);
				sb.append(":");
				sb.append(lineNumber);
				sb.append(")\n");
				res+=sb.toString();
				
			}
		}else {
			// When there is no cause, this fixed text follows "Caused by:".
			res += "null pointer exception";
		}
		e(res);
		FileManager.saveStringToDefaultSdPath(res,BJCAAnySignCrashHandler.CRASH_DIR, append);
	}

	
	public static final void saveLogIfDebug(String log, boolean append) {
		if (debug) {
			saveLog(log, append);
		}
	}

	/**
	 * @param log
	 * @param append
	 */
	public static final void saveLog(String log, boolean append) {
		// Each saved line has the form "<GMT date>:<tag>\t:\t<log>". The tag is dropped when no
		// stack location is available.
		Date date = new Date();
		String tag = getClsAndLineStr();
		if(tag!=null) {
			// The tag is right-justified to 30 characters and is not cut when longer. For example,
			// "a.B:12" has 6 characters and so gets 24 leading spaces.
			tag = String.format(":%30s", tag);
		}
		log = date.toGMTString()+(tag==null?"":tag)+"\t:\t"+log;
		FileManager.saveStringToDefaultSdPath(log,BJCAAnySignCrashHandler.LOG_DIR, append);
	}
	public static final int getLineNumber() {
		StackTraceElement arr[] = Thread.currentThread().getStackTrace();
		if (arr.length>=2&& arr[2]!=null) {
			return arr[2].getLineNumber();
		}
		return 0;
	}
	
	public static final String getClsAndLineStr() {
		// Reports the class and line of the third stack-trace entry. Which method that entry
		// belongs to depends on how many runtime frames sit on top of the stack.
		StackTraceElement arr[] = Thread.currentThread().getStackTrace();
		if (arr!=null&&arr.length>=3) {
			return String.format("%s:%d", arr[2].getClassName(),arr[2].getLineNumber());
		}
		return null;
	}


	public static final void printMemoryUsage() {
		// Each value is shifted right by 10, which divides it by 1024 to match the KB labels. For
		// example, 2097152 becomes 2048.
		String print = String.format("Memory usage java : vm heap size: %d KB, allocated: %d KB, limit: %d KB",
				BJCAAnySignMemoryMonitor.getTotalMemory() >> 10,
				BJCAAnySignMemoryMonitor.getAllocatedMemory() >> 10,
				BJCAAnySignMemoryMonitor.getHeapSizeLimit() >> 10);
		android.util.Log.i(AnySignLogger.TAG, print);

		print = String.format("Memory usage native : native heap allocated: %d KB, free: %d KB",
				BJCAAnySignMemoryMonitor.getNativeHeapAllocatedSize() >> 10,
				BJCAAnySignMemoryMonitor.getNativeHeapFreeSize() >> 10);
		android.util.Log.i(AnySignLogger.TAG, print);
	}
	
	/********************************private area***********************************/
	

	
	private static final String getFullTraceMsg(String msg) {
		String ret = msg+"\n";
		StackTraceElement arr[] = Thread.currentThread().getStackTrace();
		for (StackTraceElement obj : arr) {
			if (obj!=null) {
				String className = obj.getClassName();
				String methodName = obj.getMethodName();
				int lineNumber = obj.getLineNumber();
				String fileName = obj.getFileName();
				StringBuilder sb = new StringBuilder();
				sb.append("at:");
				sb.append(className);
				sb.append(".");
				sb.append(methodName);
				sb.append("(");
				sb.append(fileName);
				sb.append(":");
				sb.append(lineNumber);
				sb.append(")\n");
				ret+=sb.toString();
			}
		}
		return ret;
	}
}

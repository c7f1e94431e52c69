/*
 * Wraps Android logging and file logging behind one global debug switch, so every method does
 * nothing unless isDebug is true. All log paths sit in a RenlatixLogs directory under external
 * storage, fixed once when the class loads, and the file methods create that directory on demand.
 * printLog_Error appends text to an error file. printLog_C_KTSDK passes a log path in the same
 * directory to the KTSDK library.
 */
package com.renlatix.fjcacertsdk.utils;

import android.os.Environment;
import android.util.Log;

import com.renlatix.ktsdk.KTSDK;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class LogUtils {

    /**
     * Public and mutable, so callers switch output on at run time; it starts off.
     */
    public static boolean isDebug = false;// 是否打印日志
    private static String logDirPath = null;
    private static String log_Error = "Error_Log.txt";
    private static String log_C_KTSDK = "";
    private static String log_C_SecSeal = "C_SecSeal_Log.txt";

    static {
        // Ends with a separator so that file names can be appended directly.
        logDirPath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "RenlatixLogs"
                + File.separator;
    }


    // 下面四个是默认tag的函数
    public static void i(String msg) {
        if (isDebug)
            Log.i("", msg);
    }

    public static void d(String msg) {
        if (isDebug)
            Log.d("", msg);
    }

    public static void e(String msg) {
        if (isDebug)
            Log.e("", msg);
    }

    public static void v(final String s) {

        if (isDebug) {
            Log.v("", s);
        }
    }

    // 下面是传入自定义tag的函数
    public static void i(String tag, String msg) {
        if (isDebug)
            Log.i(tag, msg);
    }

    public static void d(String tag, String msg) {
        if (isDebug)
            Log.i(tag, msg);
    }

    public static void e(String tag, String msg) {
        if (isDebug)
            Log.i(tag, msg);
    }

    public static void v(final String tag, final String s) {
        if (isDebug) {
            Log.i(tag, s);
        }
    }

    private LogUtils() {
        /* cannot be instantiated */
        throw new UnsupportedOperationException("cannot be instantiated");
    }

    /**
     * Creates the directory and file as needed, then appends content encoded in the platform
     * default charset; I/O failures are printed, not thrown, and a null content throws at
     * getBytes.
     */
    public static void printLog_Error(String content) {
        if (isDebug) {
            File dir = new File(logDirPath);
            if (!dir.exists()) {
                dir.mkdirs();
            }
            File file = new File(logDirPath + log_Error);
            if (!file.exists()) {
                try {
                    file.createNewFile();
                    Runtime.getRuntime().exec("chmod 0777 " + logDirPath + log_Error);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            byte[] bt = content.getBytes();
            if (null != bt) {
                OutputStream output = null;
                try {
                    // The true flag opens in append mode, so each call adds to earlier entries
                    // instead of replacing them.
                    output = new FileOutputStream(file, true);
                    output.write(bt);
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Closing happens in finally even if the write fails; output is still null
                    // only when opening failed.
                    if (output != null) {
                        try {
                            output.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }

    }

    public static void printLog_C_KTSDK() {
        if (isDebug) {
            File dir = new File(logDirPath);
            if (!dir.exists()) {
                dir.mkdirs();
            }
            // Passes the path to KTSDK; this class writes nothing to that path itself.
            KTSDK.KTSDK_SetLogFilePath(logDirPath + log_C_KTSDK);
        }
    }

    public static void printLog_C_SecSeal() {
        if (isDebug) {
            File dir = new File(logDirPath);
            if (!dir.exists()) {
                dir.mkdirs();
            }
            String secSealLogPath = logDirPath + log_C_SecSeal;
        }
    }
}

/*
 * Every overload funnels into write, which logs the text to logcat and then appends one
 * timestamped line to a per-day file in a log folder under the app's files directory. write is
 * synchronized, so concurrent callers never interleave their lines.
 */
package com.dorravan.mpt.util;

import android.util.Log;

import com.dorravan.mpt.MyApplication;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 日志写文件：追加到应用目录 log/yyyyMMdd.log
 */
public class Log2FileUtil {

    private static final String TAG = "Log2FileUtil";

    public static void saveLog2File(String msg) {
        write(msg);
    }

    public static void saveLog2File(Throwable e) {
        saveLog2File(null, e);
    }

    public static void saveLog2File(String msg, Throwable e) {
        StringWriter sw = new StringWriter();
        // The message line comes first, then the full stack trace. With both null, an empty string
        // is written.
        if (msg != null) {
            sw.append(msg).append('\n');
        }
        if (e != null) {
            e.printStackTrace(new PrintWriter(sw));
        }
        write(sw.toString());
    }

    private static synchronized void write(String text) {
        Log.i(TAG, String.valueOf(text));
        MyApplication app = MyApplication.getApp();
        // Without the application object, only the logcat entry is made.
        if (app == null) {
            return;
        }
        File dir = new File(app.getFilesDir(), "log");
        if (!dir.exists() && !dir.mkdirs()) {
            return;
        }
        // One Date feeds both the file name and the line stamp, so a line written near midnight
        // lands in the file of its own day.
        Date now = new Date();
        File file = new File(dir, new SimpleDateFormat("yyyyMMdd").format(now) + ".log");
        FileWriter writer = null;
        try {
            writer = new FileWriter(file, true);
            writer.write(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(now) + " " + text + "\n");
        } catch (Exception ex) {
            // Write failures are logged and never thrown to the caller.
            Log.e(TAG, "saveLog2File", ex);
        } finally {
            if (writer != null) {
                try {
                    writer.close();
                } catch (Exception ignored) {
                }
            }
        }
    }
}

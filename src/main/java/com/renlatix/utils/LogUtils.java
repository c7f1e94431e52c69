/*
 * Static logging helpers that do nothing unless the public isDebug flag is true, and nothing here
 * sets it. The short methods forward to android.util.Log, using a fixed arrow tag when no tag is
 * given. The file helpers first make sure the shared logDir folder exists. Then they either pass a
 * log file path to KTSDK or SecSeal, or append a timestamped line to a local debug file.
 */
package com.renlatix.utils;

import android.os.Environment;
import android.util.Log;

import com.renlatix.ktsdk.KTSDK;
import com.renlatix.secseal.SecSeal;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Logger 工具类.
 */
public class LogUtils {

    public static final String DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";

    /** 调试模式 */
    public static boolean isDebug = false;

    /**
     * Computed once when the class loads and ends in a separator, so file names are appended
     * directly, e.g. logDir + "Debug_Log.txt".
     */
    private static String logDir = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "RenlatixLogs" + File.separator;
    
    /**
     * Throws so the class cannot be created, even through reflection; every member is static.
     */
    private LogUtils() {
        throw new UnsupportedOperationException("cannot be instantiated");
    }

    public static void d(String msg) {
        if (isDebug) {
            Log.d("-------------->", msg);
        }
    }

    public static void d(String tag, String msg) {
        if (isDebug) {
            Log.i(tag, msg);
        }
    }

    public static void e(String msg) {
        if (isDebug) {
            Log.e("-------------->", msg);
        }
    }

    public static void e(String tag, String msg) {
        if (isDebug) {
            Log.i(tag, msg);
        }
    }
    
    public static String getCurrentTimeStrByFormat(){
        return getCurrentTimeStrByFormat(DATE_FORMAT);
    }
    
    /**
     * Builds a new SimpleDateFormat on each call, so no formatter instance is shared between
     * threads; an invalid pattern throws IllegalArgumentException here.
     */
    public static String getCurrentTimeStrByFormat(String format){
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        return sdf.format(new Date());
    }

    public static void i(String msg) {
        if (isDebug) {
            Log.i("-------------->", msg);
        }
    }

    public static void i(String tag, String msg) {
        if (isDebug) {
            Log.i(tag, msg);
        }
    }
    
    public static void printLog_C_KTSDK(){
        if(isDebug){
            // mkdirs creates any missing parent folders too; its result is not checked, so a
            // failure only shows when the path is later used.
            File logPathFileDir = new File(logDir);
            if(!logPathFileDir.exists()){
                logPathFileDir.mkdirs();
            }
            KTSDK.KTSDK_SetLogFilePath(logDir + "C_KTSDK_Log.txt");
        }
    }

    public static void printLog_C_SecSeal() {
        if (isDebug) {
            File logPathFileDir = new File(logDir);
            if (!logPathFileDir.exists()) {
                logPathFileDir.mkdirs();
            }
            SecSeal.KTSDK_SetLogFilePath(logDir + "C_SecSeal_Log.txt");
        }
    }
    /**
     * Appends one line of the form time, tab, message, newline to Debug_Log.txt in logDir,
     * creating folder and file first if needed; every failure is printed and swallowed, so callers
     * never see an exception.
     */
    public static void printLog_Error(String msg){
        if(isDebug){
            File logPathFileDir = new File(logDir);
            if(!logPathFileDir.exists()){
                logPathFileDir.mkdirs();
            }
            String pathName = logDir + "Debug_Log.txt";
            File logPathFile = new File(pathName);
            if(!logPathFile.exists()){
                try {
                    logPathFile.createNewFile();
                    Runtime.getRuntime().exec("chmod 0777 " + pathName);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            String contentTemp = getCurrentTimeStrByFormat(DATE_FORMAT) + "\t" + msg + "\n";
            byte contentBuff[] = null;
            try {
                // If the GBK charset is unavailable the buffer stays null and the write below is
                // skipped.
                contentBuff = contentTemp.getBytes("GBK");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            if(contentBuff != null){
                OutputStream output = null;
                try {
                    // The true flag opens the file in append mode, so earlier entries are kept.
                    output = new FileOutputStream(logPathFile, true);
                    output.write(contentBuff);
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if(output != null){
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

    public static void v(String msg) {
        if (isDebug) {
            Log.v("-------------->", msg);
        }
    }

    public static void v(String tag, String msg) {
        if (isDebug) {
            Log.i(tag, msg);
        }
    }

}

/*
 * A static wrapper over one SharedPreferences file. init looks up the file by name in private mode
 * and stores it in a static field, and every getter and commit method afterwards reads or writes
 * that file. init must run first, because until then the field is null and any other call throws
 * NullPointerException. Calling init again redirects all later calls to the new file.
 */
package com.brivibex.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 配置文件读写：init 选定当前的配置文件，其后的读写都作用于它
 */
public class PreferenceUtils {

    private static SharedPreferences mSharedPreferences;

    public static void init(Context context, String fileName) {
        mSharedPreferences = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
    }

    public static String getString(String key, String defValue) {
        return mSharedPreferences.getString(key, defValue);
    }

    public static boolean commitString(String key, String value) {
        // commit writes synchronously and returns whether the write succeeded; every commit method
        // passes that result back to its caller.
        return mSharedPreferences.edit().putString(key, value).commit();
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return mSharedPreferences.getBoolean(key, defValue);
    }

    public static boolean commitBoolean(String key, boolean value) {
        return mSharedPreferences.edit().putBoolean(key, value).commit();
    }

    public static int getInt(String key, int defValue) {
        return mSharedPreferences.getInt(key, defValue);
    }

    public static boolean commitInt(String key, int value) {
        return mSharedPreferences.edit().putInt(key, value).commit();
    }

    public static long getLong(String key, long defValue) {
        return mSharedPreferences.getLong(key, defValue);
    }

    public static boolean commitLong(String key, long value) {
        return mSharedPreferences.edit().putLong(key, value).commit();
    }

    public static boolean removeKey(String key) {
        return mSharedPreferences.edit().remove(key).commit();
    }

    /**
     * Removes every key from the current file only; other preference files are untouched.
     */
    public static boolean clear() {
        return mSharedPreferences.edit().clear().commit();
    }
}

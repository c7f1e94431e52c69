/*
 * Wraps the Android SharedPreferences file "mnurse_sp_user_info" behind a lazily created single
 * instance with typed getters and setters. Its only caller shown here is UserCache. Every setter
 * opens its own editor and commits synchronously, one key per write.
 */
package com.dorravan.mpt.store;

import android.content.Context;
import android.content.SharedPreferences;

public class UserInfoSp {

    /**
     * Static, so it is set by the constructor on the first getInstatce call and shared by every
     * later caller.
     */
    private static SharedPreferences mSharePreferences;
    public static final String CONFIG_NAME = "mnurse_sp_user_info";

    private static UserInfoSp mInstance = null;

    private UserInfoSp(Context context) {
        // Mode 0 is Context.MODE_PRIVATE, which keeps the file private to this app.
        mSharePreferences = context.getSharedPreferences(CONFIG_NAME, 0);
    }

    public static UserInfoSp getInstatce(Context context) {
        if (mInstance == null) {
            mInstance = new UserInfoSp(context);
        }
        return mInstance;
    }

    /**
     * 删除指定配置项
     * @param key
     * @return
     */
    public boolean removeCfgItem(String key) {
        // Returns commit's result: true once the removal is written to storage, false if it could
        // not be.
        return mSharePreferences.edit().remove(key).commit();
    }

    public long getLong(String key, long defValue) {
        return mSharePreferences.getLong(key, defValue);
    }

    public void setValue(String key, long value) {
        mSharePreferences.edit().putLong(key, value).commit();
    }

    public int getInt(String key, int defValue) {
        return mSharePreferences.getInt(key, defValue);
    }

    public String getString(String key, String faultvalue) {
        return mSharePreferences.getString(key, faultvalue);
    }

    public void setValue(String key, int value) {
        mSharePreferences.edit().putInt(key, value).commit();
    }

    public void setValue(String key, String value) {
        mSharePreferences.edit().putString(key, value).commit();
    }

    public boolean getBoolean(String key, Boolean faultvalue) {
        // The Boolean default is unboxed, so passing null throws NullPointerException.
        return mSharePreferences.getBoolean(key, faultvalue);
    }

    public void setValue(String key, Boolean value) {
        mSharePreferences.edit().putBoolean(key, value).commit();
    }

    public boolean contains(String key) {
        return mSharePreferences.contains(key);
    }
}

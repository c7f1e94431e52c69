/*
 * Wraps the Android SharedPreferences file "mnurse_sp_net_cfg" behind a lazily created single
 * instance with typed getters and setters. Every setter opens its own editor and commits one key
 * at a time. Only removeCfgItem reports whether the write succeeded.
 */
package com.dorravan.mpt.store;

import android.content.Context;
import android.content.SharedPreferences;

public class NetCfgInfoSp {

    /**
     * Static, so the constructor's assignment on the first getInstance call is what every later
     * caller reads.
     */
    private static SharedPreferences mSharePreferences;
    public static final String CONFIG_NAME = "mnurse_sp_net_cfg";

    private static NetCfgInfoSp mInstance = null;

    private NetCfgInfoSp(Context context) {
        // Mode 0 is Context.MODE_PRIVATE, so the file is readable only by this app.
        mSharePreferences = context.getSharedPreferences(CONFIG_NAME, 0);
    }

    public static NetCfgInfoSp getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new NetCfgInfoSp(context);
        }
        return mInstance;
    }

    /**
     * 删除指定配置项
     * @param key
     * @return
     */
    public boolean removeCfgItem(String key) {
        // commit blocks until written and returns false if the change could not be persisted.
        return mSharePreferences.edit().remove(key).commit();
    }

    public long getLong(String key, long defValue) {
        return mSharePreferences.getLong(key, defValue);
    }

    public void setValue(String key, long value) {
        // The boolean result of commit is dropped here, so callers cannot tell whether the write
        // reached storage.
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
        // The Boolean default is unboxed for SharedPreferences.getBoolean, so it must not be null.
        return mSharePreferences.getBoolean(key, faultvalue);
    }

    public void setValue(String key, Boolean value) {
        mSharePreferences.edit().putBoolean(key, value).commit();
    }

    public boolean contains(String key) {
        return mSharePreferences.contains(key);
    }
}

/*
 * Builds the server base URLs from a host, port and path stored in the "mnurse_sp_net_cfg"
 * preferences file, and falls back to the built-in defaults below when a key has never been saved.
 * It also exposes typed get and set wrappers over that same store. The static URL helpers fetch
 * NetCfgInfoSp.getInstance on every call, while the instance methods use the NetCfgInfoSp captured
 * when this singleton was created. Both paths reach the one SharedPreferences object that
 * NetCfgInfoSp holds statically.
 */
package com.dorravan.mpt.store;

import android.content.Context;

public class NetCfgInfo {
    private NetCfgInfoSp netCfgInfoSp;
    /**
     * Preference keys for network settings; HOST, PORT and PATH are the ones the URL helpers below
     * read, each with its matching BASE_IP_* default.
     */
    public static interface SNetInfoKey {
        String WIFI = "netcfg_wifi";
        String HOST = "netcfg_host";
        String PORT = "netcfg_port";
        String PATH = "netcfg_path";
    }

    // 以下几个IP地址默认ip
    public static String BASE_IP_HOST = "192.168.15.77";
    public static String BASE_IP_PORT = "6080";
    public static String BASE_APP = "/MNurse";
    /**
     * Concatenated once when the class initializes, so reassigning BASE_APP later does not change
     * this value: "/MNurse" + "/ws/mnurse" gives "/MNurse/ws/mnurse".
     */
    public static String BASE_IP_PATH = BASE_APP + "/ws/mnurse";
    public static String BASE_IP_WEB_PATH = BASE_APP + "/admin";

    private static NetCfgInfo instance = null;

    private NetCfgInfo(Context context) {
        netCfgInfoSp = NetCfgInfoSp.getInstance(context);
    }

    /**
     * Double-checked creation; the context is used only on the first call, and later calls return
     * the existing instance whatever context they pass.
     */
    public static NetCfgInfo getInstance(Context context) {
        if (instance == null) {
            synchronized (NetCfgInfo.class) {
                if (instance == null) {
                    instance = new NetCfgInfo(context);
                }
            }
        }
        return instance;
    }

    /**
     * 业务 IP地址
     * @param context
     * @return
     */
    public static String getBaseIp(Context context) {
        String path = NetCfgInfoSp.getInstance(context).getString(SNetInfoKey.PATH,BASE_IP_PATH);
        return getCommonIp(context)+path;
    }
    /**
     * 业务 Web IP页面
     * @param context
     * @return
     */
    public static String getBaseIpWebPage(Context context) {
        // Ignores the saved PATH and always appends BASE_APP, so only host and port are
        // configurable for the web page.
        String path = BASE_APP;
        return getCommonIp(context)+path;
    }


    /**
     * 基础 IP 地址
     * @param context
     * @return
     */
    public static String getCommonIp(Context context){
        // Saved host and port strings are concatenated as they are, with no validation, and the
        // scheme is always plain http.
        String host = NetCfgInfoSp.getInstance(context).getString(SNetInfoKey.HOST,BASE_IP_HOST);
        String port = NetCfgInfoSp.getInstance(context).getString(SNetInfoKey.PORT,BASE_IP_PORT);
        return "http://"+host+":"+port;
    }
    
    
    
    /**
     * The instance methods below delegate one-to-one to NetCfgInfoSp, where every write is
     * committed synchronously before returning.
     */
    public boolean removeCfgItem(String key) {
        return netCfgInfoSp.removeCfgItem(key);
    }

    public long getLong(String key, long defValue) {
        return netCfgInfoSp.getLong(key, defValue);
    }

    public void setValue(String key, long value) {
        netCfgInfoSp.setValue(key, value);
    }

    public int getInt(String key, int defValue) {
        return netCfgInfoSp.getInt(key, defValue);
    }

    public String getString(String key, String faultvalue) {
        return netCfgInfoSp.getString(key, faultvalue);
    }

    public void setValue(String key, int value) {
        netCfgInfoSp.setValue(key, value);
    }

    public void setValue(String key, String value) {
        netCfgInfoSp.setValue(key, value);
    }

    public boolean getBoolean(String key, Boolean faultvalue) {
        return netCfgInfoSp.getBoolean(key, faultvalue);
    }

    public void setValue(String key, Boolean value) {
        netCfgInfoSp.setValue(key, value);
    }

    public boolean contains(String key) {
        return netCfgInfoSp.contains(key);
    }

}

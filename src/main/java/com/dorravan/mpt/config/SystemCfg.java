/*
 * Reads the Wi-Fi SSID configured in NetCfgInfoSp, defaulting to defaultSSID, and checks whether
 * the device's current SSID from HostUtil equals it.
 */
package com.dorravan.mpt.config;

import android.content.Context;

import com.dorravan.mpt.store.NetCfgInfoSp;
import com.dorravan.mpt.util.HostUtil;

/**
 * @ClassName: SystemCfg
 * @Description: 系统配置
 *
 */
public class SystemCfg {
    public final static String defaultSSID = "DEMO-WORK";

    // http工具使用网络请求类型
    public final static String httpClientTypeKey = "appType";
    public final static String httpClientTypeValue = "android";


    public static String getDefaultSSID(Context context){
        String wifiSSID = NetCfgInfoSp.getInstance(context).getString("netcfg_wifi", defaultSSID);
        return wifiSSID;
    }

    public static boolean isDefaultSSID(Context context) {
        try {
            // True only when the current SSID is non-null, equals the configured one, and that
            // configured value is non-empty; any exception is printed and reported as false.
            boolean isOk = (HostUtil.getSSID(context) != null && HostUtil.getSSID(context).equals(SystemCfg.getDefaultSSID(context)) && !SystemCfg.getDefaultSSID(context).isEmpty());
            return isOk;
        } catch (java.lang.Exception ex) {
            System.out.println("err: isDefaultSSID");
            return false;
        }
    }
}

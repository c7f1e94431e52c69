/*
 * Exposes build properties, the current network kind, and a map of two JSON strings describing the
 * device and the app, the second combining the caller's app code with the package version name and
 * the same device ID.
 */
package com.soldevik.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;

import com.dorravan.mpt.model.DeviceAppInfo;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

/**
 * 系统信息工具
 */
public class SystemUtil {

    public static String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getSystemModel() {
        return Build.MODEL;
    }

    public static String getDeviceBrand() {
        return Build.BRAND;
    }

    /**
     * 当前网络类型：WIFI、MOBILE或NONE
     */
    public static String getNetworkState(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return "NONE";
        }
        // Any connected type other than Wi-Fi, for example Ethernet, is reported as MOBILE.
        return info.getType() == ConnectivityManager.TYPE_WIFI ? "WIFI" : "MOBILE";
    }

    /**
     * 设备信息及应用信息（json格式）：deviceAppInfo、iotDeviceInfo
     */
    public static Map<String, String> getDeviceInfo(Context context, String appCode) {
        Map<String, String> map = new HashMap<String, String>();
        Gson gson = new Gson();
        DeviceInfoUtil deviceInfoUtil = new DeviceInfoUtil(context);
        map.put("iotDeviceInfo", gson.toJson(deviceInfoUtil.getIotDeviceInfo()));
        DeviceAppInfo deviceAppInfo = new DeviceAppInfo();
        deviceAppInfo.setAppCode(appCode);
        try {
            PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            // A missing version name is stored as the four-letter string null rather than left
            // empty.
            deviceAppInfo.setAppVer(pi.versionName == null ? "null" : pi.versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        deviceAppInfo.setDeviceID(deviceInfoUtil.getDeviceID());
        map.put("deviceAppInfo", gson.toJson(deviceAppInfo));
        return map;
    }
}

/*
 * Reports device and app facts: build fields, NFC support, package paths and three identifiers.
 * getIMEI, getIMSI and getSimIccid each keep their result in their own SharedPreferences file
 * under the key id, so after the first lookup later calls return the stored string. On a first
 * call they fall back in order: a telephony value (only below API 29), then the ANDROID_ID
 * setting, then a random UUID. All reads go through the Context and TelephonyManager captured by
 * the constructor.
 */
package com.renlelio.mkey.sof.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.renlelio.mkey.sof.utils.LogHelper;

import java.util.UUID;

/**
 * <p>File：SystemInfoUtil.java</p>
 * <p>Description：获取手机的系统信息</p>
 *
 */

public class SystemInfoUtil {
    private static final String OSVERSIONTAG="os.version";
    private Context mContext;
    private  TelephonyManager telephonyManager=null;
    private String SystemInfoUtil_Tag = "SystemInfoUtil.java";
    private String TAG = "SystemInfoUtil";
    public SystemInfoUtil(Context context){
        // The TelephonyManager is looked up once here and used only on the below-29 branches.
        telephonyManager = (TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE);
        mContext=context;
    }
    //获取系统属性
    private String getSysProperty(String key) {
        // Returns the JVM system property, so OSVersion reports the os.version value;
        // AndroidVersion gives Build.VERSION.RELEASE instead.
        return System.getProperty(key);
    }
    //获取sdk版本
    public String SdkIn() {
        // Build.VERSION.SDK is the API level as a string; SDK_INT gives the same level as an int.
        return Build.VERSION.SDK;
    }
    //获取sdk版本号
    public int SDK_INT(){
        return Build.VERSION.SDK_INT;
    }
    //获取手机型号
    public String  PhonModels(){
        return Build.MODEL;
    }
    //获取手机制造商
    public String Manufactures(){
        return Build.MANUFACTURER;
    }
    //获取系统版本
    public String  OSVersion(){
        return getSysProperty(OSVERSIONTAG);
    }


    //android系统版本号
    public String AndroidVersion(){
        return Build.VERSION.RELEASE;
    }


    //获取手机IMEI
    public String getIMEI() {
        String uuid = null;
        // From API 29 the device ID is not queried; the identifier comes from the cache,
        // ANDROID_ID or a random UUID.
        if (Build.VERSION.SDK_INT >= 29) {//android Q
                SharedPreferences sharedPrefs = mContext.getSharedPreferences("device", Context.MODE_PRIVATE);

                uuid = sharedPrefs.getString("id", null);
                if (uuid == null || uuid.trim().length() == 0) {
                    uuid = Settings.System.getString(mContext.getContentResolver(), Settings.Secure.ANDROID_ID);
                    if (uuid == null || uuid.trim().length() == 0) {
                        // A UUID is 36 characters including four hyphens, so this yields 32
                        // uppercase hex digits.
                        uuid = UUID.randomUUID().toString().replaceAll("-", "").toUpperCase();
                    }
                    // apply writes asynchronously, so the value is returned now, before it
                    // necessarily reaches disk. Later calls read it back instead of generating a
                    // new one.
                    sharedPrefs.edit().putString("id", uuid).apply();
                }

            } else {
                SharedPreferences sharedPrefs = mContext.getSharedPreferences("device", Context.MODE_PRIVATE);
                uuid = sharedPrefs.getString("id", null);
                if (uuid == null || uuid.trim().length() == 0) {
                // Exceptions thrown by getDeviceId are not caught in this method, unlike in
                // getIMSI and getSimIccid.
                uuid = telephonyManager.getDeviceId();
                if (uuid == null || uuid.trim().length() == 0) {
                    uuid = Settings.System.getString(mContext.getContentResolver(), Settings.Secure.ANDROID_ID);
                }
                    if (uuid == null || uuid.trim().length() == 0) {
                        uuid = UUID.randomUUID().toString().replaceAll("-", "").toUpperCase();
                    }

                    sharedPrefs.edit().putString("id", uuid).apply();
                }

            }







        return uuid;
    }

    //获取手机SIM 卡IMSI 编号
    public  String getIMSI(){
        String uuid = null;
        if (Build.VERSION.SDK_INT >= 29) {//android Q
            // Uses a separate preference file from getIMEI, so each identifier is cached
            // independently even when both come from ANDROID_ID.
            SharedPreferences sharedPrefs = mContext.getSharedPreferences("deviceIMSI", Context.MODE_PRIVATE);

            uuid = sharedPrefs.getString("id", null);
            if (uuid == null || uuid.trim().length() == 0) {
                uuid = Settings.System.getString(mContext.getContentResolver(), Settings.Secure.ANDROID_ID);
                if (uuid == null || uuid.trim().length() == 0) {
                    uuid = UUID.randomUUID().toString().replaceAll("-", "").toUpperCase();
                }
                sharedPrefs.edit().putString("id", uuid).apply();
            }

        } else {
            try {
                SharedPreferences sharedPrefs = mContext.getSharedPreferences("deviceIMSI", Context.MODE_PRIVATE);
                uuid = sharedPrefs.getString("id", null);
                if (uuid == null || uuid.trim().length() == 0) {
                    String subscriberId = telephonyManager.getSubscriberId();
                    // Trimming before the emptiness check means a whitespace-only subscriber ID
                    // falls through to ANDROID_ID.
                    uuid = subscriberId != null ? subscriberId.trim() : null;

                    if (uuid == null || uuid.trim().length() == 0) {
                        uuid = Settings.System.getString(mContext.getContentResolver(), Settings.Secure.ANDROID_ID);
                    }
                    if (uuid == null || uuid.trim().length() == 0) {
                        uuid = UUID.randomUUID().toString().replaceAll("-", "").toUpperCase();
                    }

                    sharedPrefs.edit().putString("id", uuid).apply();
                }
            } catch(Exception e){
                LogHelper.error(SystemInfoUtil_Tag,"getIMSI error:"+ e.getMessage());
                uuid = null;

            }

        }







        return uuid;
    }
    //获取手机SIM 卡ICCID 编号
    @SuppressLint("MissingPermission")
    public  String getSimIccid(){
        String uuid = null;
        if (Build.VERSION.SDK_INT >= 29) {//android Q
            SharedPreferences sharedPrefs = mContext.getSharedPreferences("deviceSimIccid", Context.MODE_PRIVATE);

            uuid = sharedPrefs.getString("id", null);
            if (uuid == null || uuid.trim().length() == 0) {
                uuid = Settings.System.getString(mContext.getContentResolver(), Settings.Secure.ANDROID_ID);
                if (uuid == null || uuid.trim().length() == 0) {
                    uuid = UUID.randomUUID().toString().replaceAll("-", "").toUpperCase();
                }
                sharedPrefs.edit().putString("id", uuid).apply();
            }

        } else {
            try {
                SharedPreferences sharedPrefs = mContext.getSharedPreferences("deviceSimIccid", Context.MODE_PRIVATE);
                uuid = sharedPrefs.getString("id", null);
                if (uuid == null || uuid.trim().length() == 0) {
                    // Same fallback chain as getIMSI, with the SIM serial number as the first
                    // source.
                    String simSerialNumber = telephonyManager.getSimSerialNumber();
                    uuid = simSerialNumber != null ? simSerialNumber.trim() : null;

                    if (uuid == null || uuid.trim().length() == 0) {
                        uuid = Settings.System.getString(mContext.getContentResolver(), Settings.Secure.ANDROID_ID);
                    }
                    if (uuid == null || uuid.trim().length() == 0) {
                        uuid = UUID.randomUUID().toString().replaceAll("-", "").toUpperCase();
                    }

                    sharedPrefs.edit().putString("id", uuid).apply();
                }
            } catch(Exception e){
                LogHelper.error(SystemInfoUtil_Tag,"getIMSI error:"+ e.getMessage());
                // Returns null on any error, as getIMSI does.
                uuid = null;

            }

        }







        return uuid;

    }
    //应用程序在手机里面的路径
    public  String getPackageName(){
        // Builds a path from the package name with no leading slash; for package a.b this returns
        // data/data/a.b.
        return "data/data/"+mContext.getPackageName();
    }
    //应用程序包的路径
    public  String getPackagePath(){
        // Returns the path of the installed package file as reported by Context.
        return mContext.getPackageResourcePath();
    }
    public boolean isNFC(){
        // True when the device declares the FEATURE_NFC system feature; it doesn't check whether
        // NFC is switched on.
        return mContext.getPackageManager().hasSystemFeature(PackageManager.FEATURE_NFC);
    }
}

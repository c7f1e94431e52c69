/*
 * Reads device and app details. OS and build values come from Build and a JVM property, SIM values
 * from the TelephonyManager fetched once in the constructor, and app paths and NFC support from
 * the stored Context. The IMEI comes from PhoneIdentity, with its UUID as a fallback.
 */
package com.renlelio.mkey.sof.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.Log;

/**
 * 获取当前系统相关信息
 *
 */
public class SystemInfoUtil2 {


	private Context context;


	private static final String OS_VERSION_KEY = "os.version";
	private TelephonyManager telephonyManager=null;

	private String fileName="SystemInfoUtil.java";

	private String className="SystemInfoUtil";

	/**
	 * 构造函数初始化上下文
	 * @param context
	 */
	public SystemInfoUtil2(Context context) {
		LogHelper.error(className, "TAG init");
		// Fetched once here; getImsi and getIccid return null whenever it is null.
		telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		this.context=context;
	}

	/**
	 * Get system property for certain key
	 * @param key
	 * @return
	 */
	private String getSystemProperty(String key) {
		return System.getProperty(key);
	}

	/**
	 * 获取系统版本号
	 * @return 示例: 4.3.1
	 */
	public String getOsRelease() {
		return Build.VERSION.RELEASE;
	}

	/**
	 * 获取系统版本信息
	 * @return 示例: 0.3.4
	 */
	public String getOsVersion() {
		// Reads the JVM "os.version" property, which is separate from the Android release returned
		// by getOsRelease.
		return getSystemProperty(OS_VERSION_KEY);
	}

	/**
	 * 获取当前设备厂商
	 * @return
	 */
	public String getManufacturer() {
		return Build.MANUFACTURER;
	}

	/**
	 * 获取当前设备型号
	 * @return
	 */
	public String getModel() {
		return Build.MODEL;
	}

	/**
	 * 获取当前系统SDK
	 * @return 示例: 16
	 */
	public String getSdkVersion() {
		return Build.VERSION.SDK;
	}

	/**
	 * 获取当前 sdk Int版本
	 */
	public int getSdkInt(){
		return  Build.VERSION.SDK_INT;
	}

	/**
	 * 获取IMEI, 获取不到时使用去掉"-"的UUID
	 * @return
	 */
	public String getImei() {
			LogHelper.error(fileName, telephonyManager==null?"true":"false");
			String tm=PhoneIdentity.getInstance(context).getImei();
			if(StringUtil.isEmpty(tm)){
				// When no IMEI is available, PhoneIdentity's UUID text is used with every hyphen
				// removed.
				tm=PhoneIdentity.getInstance(context).getUuid().toString().replaceAll("-","");

			}
			Log.i(fileName,"getIMEI tm:"+tm);
			return tm;
	}


	/**
	 * 获取IMSI
	 * @return
	 */
	public String getImsi() {
		String imsi = null;
		if(telephonyManager != null){
			try {
				// trim throws when getSubscriberId returns null; that and any other exception is
				// logged and null is returned. The marker "UNKNOW" is also mapped to null.
				imsi = telephonyManager.getSubscriberId().trim();
				if(imsi.equals("UNKNOW"))
					imsi = null;
			} catch (Exception e) {
				LogHelper.error(fileName,  "getIMSI error:" + e.getMessage());
			}
		} 
		return imsi;
	}

	/**
	 * 获取当前应用程序数据目录
	 * @return
	 */
	public String getDataDir() {
		// The path is built from the package name and has no leading slash.
		return "data/data/" + context.getPackageName();
	}


	/**
	 * 获取当前APK包的路径
	 * @return
	 */
    public String getApkPath(){
        return context.getPackageResourcePath();
    }

	/**
	 * 是否存在NFC模块
	 * @return
	 */
	public boolean hasNfc() {
		return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_NFC);
	}

	/**
	 * 获取SIM卡的ICCID
	 * @return
	 */
	public String getIccid(){
		String iccid = null;
        String strIccid;
        if (telephonyManager != null) {
        	// A null serial number is logged and null is returned.
        	strIccid = telephonyManager.getSimSerialNumber();
			if(strIccid == null){
				LogHelper.error(className, "获取ICCID失败");
			} else {
				iccid = strIccid;
			}
        }
        return iccid;
	}


}

/*
 * Reads device identifiers and network details from Android system services and from the Java
 * network interface list, and drives a blocking Wi-Fi connect through a WifiUtil instance. Several
 * Wi-Fi lookups return an empty string when the service or its connection info is null. ip2int and
 * int2ip use opposite byte orders: ip2int puts the first octet in the high byte, while int2ip
 * reads the low byte first, which is how getMacIp turns WifiInfo.getIpAddress into text.
 */
package com.dorravan.mpt.util;

import android.content.Context;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Enumeration;

public class HostUtil {
	/**
	 * 获取手机IMEI。 适用于2G 3G 4G 不适用于wifi连接 非手机设备未插入电话卡获取不了设备号因为他们不是电话设备
	 *
	 * @param mContext
	 * @return
	 */
	public static String getIMEI(Context mContext) {
		TelephonyManager telephonyManager = (TelephonyManager) mContext
				.getSystemService(Context.TELEPHONY_SERVICE);
		return telephonyManager.getDeviceId();
	}

	/**
	 * 获取手机Android_id。不适用于非手机设备
	 *
	 * @param mContext
	 * @return
	 */
	public static String getAndroidId(Context mContext) {
		return android.provider.Settings.Secure.getString(
				mContext.getContentResolver(),
				android.provider.Settings.Secure.ANDROID_ID);
	}

	/**
	 * 获取手机IP地址。流量和wifi环境下都可使用，非手机设备应该获取不到
	 *
	 * @return
	 */
	public static String getPhoneIp() {
		try {
			// Walks every interface and address in the order the platform lists them and returns
			// the first IPv4 address that is not loopback, so the result depends on interface
			// order when several are up.
			for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en
					.hasMoreElements(); ) {
				NetworkInterface intf = en.nextElement();
				for (Enumeration<InetAddress> enumIpAddr = intf
						.getInetAddresses(); enumIpAddr.hasMoreElements(); ) {
					InetAddress inetAddress = enumIpAddr.nextElement();
					if (!inetAddress.isLoopbackAddress()) {
						if (inetAddress instanceof Inet4Address) {
							return inetAddress.getHostAddress()
									.toString();
						}
					}
				}
			}
		}
		catch (Exception ex) {
		}
		// Reached when no such address exists or when any exception was thrown during the walk.
		return "";
	}

	/**
	 * 获取WIFI的mac地址。非手机设备应该获取不到mac地址
	 *
	 * @param mContext
	 * @return
	 */
	public static String getMacAddress(Context mContext) {
		String mac = "";
		WifiManager wifiMgr = (WifiManager) mContext
				.getSystemService(Context.WIFI_SERVICE);
		WifiInfo wifiInfo = (null == wifiMgr ? null : wifiMgr
				.getConnectionInfo());
		if (null != wifiInfo) {
			mac = wifiInfo.getMacAddress();
		}
		// When the platform reports this fixed placeholder instead of a real MAC, the access
		// point's BSSID is returned, so the value can be the router's address. wifiInfo is not
		// null here, because mac only changes from empty after it was read.
		if ("02:00:00:00:00:00".equals(mac)) {
			mac = wifiInfo.getBSSID();
		}
		return mac;
	}

	/**
	 * 获取机顶盒连接路由器的内网ip地址
	 *
	 * @param mContext
	 * @return
	 */
	public static String getMacIp(Context mContext) {
		String ip = "";
		WifiManager wifiMgr = (WifiManager) mContext
				.getSystemService(Context.WIFI_SERVICE);
		WifiInfo wifiinfo = (null == wifiMgr ? null : wifiMgr
				.getConnectionInfo());
		if (null != wifiinfo) {
			ip = int2ip(wifiinfo.getIpAddress());
		}
		return ip;
	}

	/**
	 * 将ip的字符串形式转换成整数形式
	 *
	 * @param ip
	 * @return
	 */
	public static long ip2int(String ip) {
		String[] items = ip.split("\\.");
		return Long.valueOf(items[0]) << 24
				| Long.valueOf(items[1]) << 16
				| Long.valueOf(items[2]) << 8
				| Long.valueOf(items[3]);
	}

	/**
	 * 将ip的整数形式转换成字符串形式（低字节在前）
	 *
	 * @param ipInt
	 * @return
	 */
	public static String int2ip(long ipInt) {
		StringBuilder sb = new StringBuilder();
		sb.append(ipInt & 0xFF).append(".");
		sb.append((ipInt >> 8) & 0xFF).append(".");
		sb.append((ipInt >> 16) & 0xFF).append(".");
		sb.append((ipInt >> 24) & 0xFF);
		return sb.toString();
	}

	/**
	 * 获取当前连接的wifi的SSID，获取不到时返回空字符串
	 *
	 * @param context
	 * @return
	 */
	public static String getSSID(Context context) {
		WifiManager wifiMgr = (WifiManager) context
				.getSystemService(Context.WIFI_SERVICE);
		WifiInfo info = (null == wifiMgr ? null : wifiMgr.getConnectionInfo());
		return info == null ? "" : info.getSSID();
	}


	/**
	 * Blocks the calling thread, polling every 100 ms with no timeout until the state equals 3,
	 * WifiManager's enabled value.
	 */
	public static void linkWifi(WifiUtil mWifiAdmin, String wifiName ) {

		WifiConfiguration wcgID;

		// 打开wifi
		mWifiAdmin.OpenWifi();

		// 开启wifi功能需要一段时间，所以要等到wifi
		// 状态变成WIFI_STATE_ENABLED的时候才能执行下面的语句
		while (mWifiAdmin.getWifiState() != 3) {
			try {
				Thread.currentThread()
						.sleep(100);
			}
			catch (InterruptedException ie) {
				// Restores the interrupt flag and returns without trying to connect.
				Thread.currentThread().interrupt();
				return;
			}
		}
		// A saved configuration for this name is reused. Without one, it connects as an open
		// network with an empty password.
		wcgID = mWifiAdmin.IsExsits(wifiName);

		if (wcgID == null) {
			mWifiAdmin.Connect(wifiName, "", WifiUtil.WifiCipherType.WIFICIPHER_NOPASS);
		}
		else {
			mWifiAdmin.Connect(wcgID);
		}

	}

}

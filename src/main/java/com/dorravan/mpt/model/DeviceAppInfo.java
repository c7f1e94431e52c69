/*
 * Serializable record of one application on one tablet device: the device and app identifiers, the
 * app version, and the first and most recent use times. Every field is a String with a plain
 * getter and setter, so times and versions pass through unparsed and unchecked.
 */
package com.dorravan.mpt.model;

import java.io.Serializable;

/**
 * 平板设备应用相关信息
 */
public class DeviceAppInfo implements Serializable {

	private String deviceAppSN;
	private String deviceID;
	private String appCode;
	private String appVer;
	private String firstUseDateTime;
	private String recentlyUsedDateTime;

	public String getDeviceAppSN() {
		return deviceAppSN;
	}

	public void setDeviceAppSN(String deviceAppSN) {
		this.deviceAppSN = deviceAppSN;
	}

	public String getDeviceID() {
		return deviceID;
	}

	public void setDeviceID(String deviceID) {
		this.deviceID = deviceID;
	}

	public String getAppCode() {
		return appCode;
	}

	public void setAppCode(String appCode) {
		this.appCode = appCode;
	}

	public String getAppVer() {
		return appVer;
	}

	public void setAppVer(String appVer) {
		this.appVer = appVer;
	}

	public String getFirstUseDateTime() {
		return firstUseDateTime;
	}

	/**
	 * Stored as text; no date format is enforced here, so callers must agree on one.
	 */
	public void setFirstUseDateTime(String firstUseDateTime) {
		this.firstUseDateTime = firstUseDateTime;
	}

	public String getRecentlyUsedDateTime() {
		return recentlyUsedDateTime;
	}

	public void setRecentlyUsedDateTime(String recentlyUsedDateTime) {
		this.recentlyUsedDateTime = recentlyUsedDateTime;
	}

	@Override
	public String toString() {
		// Prints every field inside single quotes; a null field appears as the text null within
		// its quotes.
		return "DeviceAppInfo{" + "deviceAppSN='" + deviceAppSN + '\''
				+ ", deviceID='" + deviceID + '\'' + ", appCode='" + appCode
				+ '\'' + ", appVer='" + appVer + '\'' + ", firstUseDateTime='"
				+ firstUseDateTime + '\'' + ", recentlyUsedDateTime='"
				+ recentlyUsedDateTime + '\'' + '}';
	}
}

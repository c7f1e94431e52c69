/*
 * Serializable description of a tablet device: identity and display names, status, operating
 * system, physical and screen size, Bluetooth and RFID details, processor descriptions, and memory
 * and disk capacity. Every field is a String with a plain getter and setter. Numbers are therefore
 * stored as text and never parsed or range-checked here, and each capacity is split from its unit.
 */
package com.dorravan.mpt.model;

import java.io.Serializable;

/**
 * 平板设备相关信息
 */
public class IotDeviceInfoModel implements Serializable {

	/**设备ID*/
	private String deviceID;
	/**唯一识别设备代码*/
	private String deviceCode;
	/**设备命名*/
	private String deviceName;
	/**显示的设备名称*/
	private String alisName;
	/**设备状态*/
	private String deviceStatus;
	/**操作系统名称*/
	private String osName;
	/**操作系统版本*/
	private String osVersion;
	/**设备规格宽度mm*/
	private String sizeWidthMm;
	/**设备规格高度mm*/
	private String sizeHeigthMm;
	/**设备屏幕显示宽度(像素)px*/
	private String screenDisplayWidth;
	/**设备屏幕显示高度(像素)px*/
	private String screenDisplayHeight;
	/**蓝牙设备配置描述*/
	private String bluetoothCfgDesc;
	/**rfid*/
	private String rfid;
	/**CPU型号*/
	private String cpuDesc;
	/**GPU型号*/
	private String gpuDesc;
	/**RAM容量*/
	private String ramSize;
	/**RAM单位(M,G)*/
	private String ramUnit;
	/**磁盘容量*/
	private String diskSize;
	/**磁盘容量单位(M,G)*/
	private String diskUnit;

	public String getDeviceID() {
		return deviceID;
	}

	public void setDeviceID(String deviceID) {
		this.deviceID = deviceID;
	}

	public String getDeviceCode() {
		return deviceCode;
	}

	public void setDeviceCode(String deviceCode) {
		this.deviceCode = deviceCode;
	}

	public String getDeviceName() {
		return deviceName;
	}

	public void setDeviceName(String deviceName) {
		this.deviceName = deviceName;
	}

	/**
	 * The display name is kept apart from deviceName, and nothing here falls back to deviceName
	 * when it is null.
	 */
	public String getAlisName() {
		return alisName;
	}

	public void setAlisName(String alisName) {
		this.alisName = alisName;
	}

	public String getDeviceStatus() {
		return deviceStatus;
	}

	public void setDeviceStatus(String deviceStatus) {
		this.deviceStatus = deviceStatus;
	}

	public String getOsName() {
		return osName;
	}

	public void setOsName(String osName) {
		this.osName = osName;
	}

	public String getOsVersion() {
		return osVersion;
	}

	public void setOsVersion(String osVersion) {
		this.osVersion = osVersion;
	}

	/**
	 * Millimetres as text; a non-numeric value is accepted, so callers that compute with it must
	 * parse it and handle failure themselves.
	 */
	public String getSizeWidthMm() {
		return sizeWidthMm;
	}

	public void setSizeWidthMm(String sizeWidthMm) {
		this.sizeWidthMm = sizeWidthMm;
	}

	public String getSizeHeigthMm() {
		return sizeHeigthMm;
	}

	public void setSizeHeigthMm(String sizeHeigthMm) {
		this.sizeHeigthMm = sizeHeigthMm;
	}

	/**
	 * Pixel width, distinct from the physical width in millimetres; the two are never related or
	 * converted here.
	 */
	public String getScreenDisplayWidth() {
		return screenDisplayWidth;
	}

	public void setScreenDisplayWidth(String screenDisplayWidth) {
		this.screenDisplayWidth = screenDisplayWidth;
	}

	public String getScreenDisplayHeight() {
		return screenDisplayHeight;
	}

	public void setScreenDisplayHeight(String screenDisplayHeight) {
		this.screenDisplayHeight = screenDisplayHeight;
	}

	public String getBluetoothCfgDesc() {
		return bluetoothCfgDesc;
	}

	public void setBluetoothCfgDesc(String bluetoothCfgDesc) {
		this.bluetoothCfgDesc = bluetoothCfgDesc;
	}

	public String getRfid() {
		return rfid;
	}

	public void setRfid(String rfid) {
		this.rfid = rfid;
	}

	public String getCpuDesc() {
		return cpuDesc;
	}

	public void setCpuDesc(String cpuDesc) {
		this.cpuDesc = cpuDesc;
	}

	public String getGpuDesc() {
		return gpuDesc;
	}

	public void setGpuDesc(String gpuDesc) {
		this.gpuDesc = gpuDesc;
	}

	/**
	 * Holds only the number; read it with getRamUnit, for example ramSize "4" with ramUnit "G" for
	 * 4 G.
	 */
	public String getRamSize() {
		return ramSize;
	}

	public void setRamSize(String ramSize) {
		this.ramSize = ramSize;
	}

	public String getRamUnit() {
		return ramUnit;
	}

	public void setRamUnit(String ramUnit) {
		this.ramUnit = ramUnit;
	}

	/**
	 * Only the number; pair it with getDiskUnit in the same way as RAM, for example "64" and "G".
	 */
	public String getDiskSize() {
		return diskSize;
	}

	public void setDiskSize(String diskSize) {
		this.diskSize = diskSize;
	}

	public String getDiskUnit() {
		return diskUnit;
	}

	public void setDiskUnit(String diskUnit) {
		this.diskUnit = diskUnit;
	}

	/**
	 * Lists all nineteen fields in declaration order, each in single quotes, with null shown as
	 * the text null.
	 */
	@Override
	public String toString() {
		return "IotDeviceInfoModel{" +
				"deviceID='" + deviceID + '\'' +
				", deviceCode='" + deviceCode + '\'' +
				", deviceName='" + deviceName + '\'' +
				", alisName='" + alisName + '\'' +
				", deviceStatus='" + deviceStatus + '\'' +
				", osName='" + osName + '\'' +
				", osVersion='" + osVersion + '\'' +
				", sizeWidthMm='" + sizeWidthMm + '\'' +
				", sizeHeigthMm='" + sizeHeigthMm + '\'' +
				", screenDisplayWidth='" + screenDisplayWidth + '\'' +
				", screenDisplayHeight='" + screenDisplayHeight + '\'' +
				", bluetoothCfgDesc='" + bluetoothCfgDesc + '\'' +
				", rfid='" + rfid + '\'' +
				", cpuDesc='" + cpuDesc + '\'' +
				", gpuDesc='" + gpuDesc + '\'' +
				", ramSize='" + ramSize + '\'' +
				", ramUnit='" + ramUnit + '\'' +
				", diskSize='" + diskSize + '\'' +
				", diskUnit='" + diskUnit + '\'' +
				'}';
	}
}

/*
 * Holds one switch configuration record as nine String fields. Each field has a getter/setter pair
 * that stores and returns the value unchanged with no checks, so null or empty values pass
 * straight through. The class implements Serializable and fixes its serialVersionUID, so instances
 * can be written to and read back from Java serialization streams.
 */
package com.dorravan.mpt.model;

import java.io.Serializable;

public class SwitchCfg implements Serializable {

	/**
	 * Fixed version id: changing it makes SwitchCfg data serialized earlier fail to deserialize
	 * with InvalidClassException.
	 */
	private static final long serialVersionUID = -3740960192460448606L;
	
	private String switchID;
	private String switchName;
	private String switchFlag;
	private String switchContent;
	private String switchClassCode;
	private String switchClass;
	/**
	 * Kept as text, so ordering by it is lexical: "10" sorts before "9" unless a caller converts
	 * it to a number first.
	 */
	private String ordinal;
	private String appCode;
	private String funCode;

	public String getSwitchID() {
		return switchID;
	}

	public void setSwitchID(String switchID) {
		this.switchID = switchID;
	}

	public String getSwitchName() {
		return switchName;
	}

	public void setSwitchName(String switchName) {
		this.switchName = switchName;
	}

	public String getSwitchFlag() {
		return switchFlag;
	}

	public void setSwitchFlag(String switchFlag) {
		this.switchFlag = switchFlag;
	}

	public String getSwitchContent() {
		return switchContent;
	}

	public void setSwitchContent(String switchContent) {
		this.switchContent = switchContent;
	}

	public String getSwitchClassCode() {
		return switchClassCode;
	}

	public void setSwitchClassCode(String switchClassCode) {
		this.switchClassCode = switchClassCode;
	}

	public String getSwitchClass() {
		return switchClass;
	}

	public void setSwitchClass(String switchClass) {
		this.switchClass = switchClass;
	}

	public String getOrdinal() {
		return ordinal;
	}

	public void setOrdinal(String ordinal) {
		this.ordinal = ordinal;
	}

	public String getAppCode() {
		return appCode;
	}

	public void setAppCode(String appCode) {
		this.appCode = appCode;
	}

	public String getFunCode() {
		return funCode;
	}

	public void setFunCode(String funCode) {
		this.funCode = funCode;
	}
}

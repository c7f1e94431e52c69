/*
 * Holds one bed record as sixteen String fields, each with a getter/setter pair that stores the
 * value as given with no validation or defaults, so any field may be null. Unlike SwitchCfg it
 * does not implement Serializable, and its accessors are declared in a different order from the
 * fields.
 */
package com.dorravan.mpt.nurse.adt.model;

public class BedDictModel {

	/**
	 * pid and ipid are separate values; setting one never updates the other.
	 */
	private String pid;
	
	private String bedNo;
	
	private String bedLabel;
	
	private String wardCode;
	
	private String roomNo;
	
	private String deptCode;
	
	private String bedFeeType;
	
	private String bedType;
	
	private String payItemCode;
	
	/**
	 * inUse and available are Strings rather than booleans, so callers must compare text values;
	 * nothing here restricts which values are allowed.
	 */
	private String inUse;
	
	private String available;
	
	/**
	 * Text ordinal: sorting by it lexically puts "10" ahead of "2".
	 */
	private String ordinal;
	
	private String ipid;
	
	/**
	 * inoutFlag and partStatus are free-form Strings; this class defines no allowed values for
	 * them.
	 */
	private String inoutFlag;
	
	private String approvedType;
	
	private String partStatus;

	public String getWardCode() {
		return wardCode;
	}

	public void setWardCode(String wardCode) {
		this.wardCode = wardCode;
	}

	public String getBedNo() {
		return bedNo;
	}

	public void setBedNo(String bedNo) {
		this.bedNo = bedNo;
	}

	public String getRoomNo() {
		return roomNo;
	}

	public void setRoomNo(String roomNo) {
		this.roomNo = roomNo;
	}

	public String getDeptCode() {
		return deptCode;
	}

	public void setDeptCode(String deptCode) {
		this.deptCode = deptCode;
	}

	public String getApprovedType() {
		return approvedType;
	}

	public void setApprovedType(String approvedType) {
		this.approvedType = approvedType;
	}

	public String getBedFeeType() {
		return bedFeeType;
	}

	public void setBedFeeType(String bedFeeType) {
		this.bedFeeType = bedFeeType;
	}

	public String getBedType() {
		return bedType;
	}

	public void setBedType(String bedType) {
		this.bedType = bedType;
	}

	public String getInUse() {
		return inUse;
	}

	public void setInUse(String inUse) {
		this.inUse = inUse;
	}

	public String getAvailable() {
		return available;
	}

	public void setAvailable(String available) {
		this.available = available;
	}

	public String getOrdinal() {
		return ordinal;
	}

	public void setOrdinal(String ordinal) {
		this.ordinal = ordinal;
	}

	public String getIpid() {
		return ipid;
	}

	public void setIpid(String ipid) {
		this.ipid = ipid;
	}

	public String getPid() {
		return pid;
	}

	public void setPid(String pid) {
		this.pid = pid;
	}

	public String getPayItemCode() {
		return payItemCode;
	}

	public void setPayItemCode(String payItemCode) {
		this.payItemCode = payItemCode;
	}

	public String getBedLabel() {
		return bedLabel;
	}

	public void setBedLabel(String bedLabel) {
		this.bedLabel = bedLabel;
	}

	public String getInoutFlag() {
		return inoutFlag;
	}

	public void setInoutFlag(String inoutFlag) {
		this.inoutFlag = inoutFlag;
	}

	public String getPartStatus() {
		return partStatus;
	}

	public void setPartStatus(String partStatus) {
		this.partStatus = partStatus;
	}
}

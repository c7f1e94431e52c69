/*
 * Groups one patient's bed number, id and name with a list of SkinTestOrderGroup entries. The list
 * is held by reference, and all values pass through plain accessors.
 */
package com.dorravan.mpt.nurse.order.model;

import java.util.List;

public class SkinTestItem {
	/**
	 * 床位号
	 */
	private String bedNo;
	/**
	 * 患者住院ID
	 */
	private String ipid;
	/**
	 * 患者姓名
	 */
	private String patientName;
	
	
	private List<SkinTestOrderGroup> groupList;
	

	public String getBedNo() {
		return bedNo;
	}

	public void setBedNo(String bedNo) {
		this.bedNo = bedNo;
	}

	public String getIpid() {
		return ipid;
	}

	public void setIpid(String ipid) {
		this.ipid = ipid;
	}

	public String getPatientName() {
		return patientName;
	}

	public void setPatientName(String patientName) {
		this.patientName = patientName;
	}

	
	public List<SkinTestOrderGroup> getGroupList() {
		return groupList;
	}

	/**
	 * Stores the passed list itself, so later changes to it show through getGroupList.
	 */
	public void setGroupList(List<SkinTestOrderGroup> gropList) {
		this.groupList = gropList;
	}
	
 
	
}

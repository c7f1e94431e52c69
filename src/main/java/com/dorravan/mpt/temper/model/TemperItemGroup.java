/*
 * Bundles one recording: patient, inpatient and recording-user identifiers, a bill reference and
 * an effective time, with two lists of TemperEleItem, one for items and one for child items. All
 * values are strings or lists, and none is checked.
 */
package com.dorravan.mpt.temper.model;

import java.util.List;

public class TemperItemGroup {
    /*
     * 患者ID
     */
	private String patientId;
    /*
     * 记录人ID，录入人
     */
	private String userId;
    /*
     * 记录人 录入人
     */
	private String userName;
    /*
     * 住院ID
     */
	private String inpatientId;
    /**
     * 模板信息
     */
    private String billSN;

    /**
     * 记录时间
     */
	private String effDateTime;
	/**
	 * 体征项数组
	 */
	List<TemperEleItem>  temperEleItemList;
	/**
	 * 子体征项数组
	 */
	private List<TemperEleItem>  childTemperEleItems;

	public String getBillSN() {
		return billSN;
	}

	public void setBillSN(String billSN) {
		this.billSN = billSN;
	}

	public String getInpatientId() {
		return inpatientId;
	}

	public void setInpatientId(String inpatientId) {
		this.inpatientId = inpatientId;
	}

	public String getPatientId() {
		return patientId;
	}

	public void setPatientId(String patientId) {
		this.patientId = patientId;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getEffDateTime() {
		return effDateTime;
	}

	public void setEffDateTime(String effDateTime) {
		this.effDateTime = effDateTime;
	}

	/**
	 * temperEleItemList has no access modifier, so classes in this package can read and replace it
	 * directly without this getter or setter.
	 */
	public List<TemperEleItem> getTemperEleItemList() {
		return temperEleItemList;
	}

	public void setTemperEleItemList(List<TemperEleItem> temperEleItemList) {
		this.temperEleItemList = temperEleItemList;
	}

	/**
	 * Both lists are null until set, so a caller iterating them must check for null first.
	 */
	public List<TemperEleItem> getChildTemperEleItems() {
		return childTemperEleItems;
	}

	public void setChildTemperEleItems(List<TemperEleItem> childTemperEleItems) {
		this.childTemperEleItems = childTemperEleItems;
	}
}

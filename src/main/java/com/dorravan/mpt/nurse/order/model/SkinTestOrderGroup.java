/*
 * Flat record of one skin-test order: bed, patient id and name, order content, start time, test
 * result, who performed the test and when, and who reconfirmed it and when. Every field is a
 * string with a plain getter and setter. Nothing validates the values or links the operation
 * fields to the confirmation fields.
 */
package com.dorravan.mpt.nurse.order.model;

public class SkinTestOrderGroup{
	/**
	 * 床位号
	 */
	private String bedNo;
	/**
	 * 住院病人号
	 */
	private String ipid;
	/**
	 * 病人姓名
	 */
	private String patientName;
	/**
	 * 医嘱内容
	 */
	private String orderContent;
	/**
	 * 开始时间
	 */
	private String startTime;
	/**
	 * 皮试结果-是否阳性(阴性：否-false,阳性：是-true)
	 */
	private String skinTestResult;
	/**
	 * 皮试操作时间
	 */
	private String skinTestTime;
	/**
	 * 皮试操作人
	 */
	private String skinTestOpName;
	/**
	 * 再次确认人
	 */
	private String skinTestAffirmName;
	/**
	 * 再次确认时间
	 */
	private String skinTestAffirmeTime;
	
	
	
	/**
	 * The bed, patient id and name fields repeat those on SkinTestItem, and nothing here keeps the
	 * two copies in step.
	 */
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
	public String getOrderContent() {
		return orderContent;
	}
	public void setOrderContent(String orderContent) {
		this.orderContent = orderContent;
	}
	public String getStartTime() {
		return startTime;
	}
	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}
	/**
	 * The result is text, not a boolean. Per its field note, "true" means positive and "false"
	 * means negative, so a check must compare strings, and a null value means no result is stored.
	 */
	public String getSkinTestResult() {
		return skinTestResult;
	}
	public void setSkinTestResult(String skinTestResult) {
		this.skinTestResult = skinTestResult;
	}
	public String getSkinTestTime() {
		return skinTestTime;
	}
	public void setSkinTestTime(String skinTestTime) {
		this.skinTestTime = skinTestTime;
	}
	public String getSkinTestOpName() {
		return skinTestOpName;
	}
	public void setSkinTestOpName(String skinTestOpName) {
		this.skinTestOpName = skinTestOpName;
	}
	/**
	 * The confirmation name and time are set separately, so one can be present without the other.
	 */
	public String getSkinTestAffirmName() {
		return skinTestAffirmName;
	}
	public void setSkinTestAffirmName(String skinTestAffirmName) {
		this.skinTestAffirmName = skinTestAffirmName;
	}
	public String getSkinTestAffirmeTime() {
		return skinTestAffirmeTime;
	}
	public void setSkinTestAffirmeTime(String skinTestAffirmeTime) {
		this.skinTestAffirmeTime = skinTestAffirmeTime;
	}
	public String getPatientName() {
		return patientName;
	}
	public void setPatientName(String patientName) {
		this.patientName = patientName;
	}
	
	
}

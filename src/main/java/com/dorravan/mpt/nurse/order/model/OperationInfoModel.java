/*
 * Holds one surgery application record as a serializable bean. Every instance field is a String
 * with a plain getter and setter, and no accessor validates, converts or copies anything, so null
 * and empty values pass through unchanged. Fields are independent: setting one never touches
 * another, and callers may fill and read them in any order. Identifiers, times, levels and flags
 * all stay as text, so any parsing or formatting belongs to the code that fills or reads the
 * object.
 */
package com.dorravan.mpt.nurse.order.model;

import java.io.Serializable;

/**
 * 手术信息类 包装手术申请信息
 * 
 * 
 */
public class OperationInfoModel implements Serializable {
	/**
	 * Fixed at 1 so Java serialization accepts streams written by other builds of this class;
	 * changing it makes existing serialized instances fail to deserialize with
	 * InvalidClassException.
	 */
	private static final long serialVersionUID = 1L;
	
	/**
	 * Identifiers are kept as String, so a value with leading zeros such as 00123 survives
	 * unchanged, where a numeric type would reduce it to 123.
	 */
	private String inpatientId;// 住院号
	private String patientId;
	private String operationRecSn;// 手术ID
	private String operationSn;// 手术申请号
	private String operationCode;// 手术编码
	private String operationName;// 手术名称
	private String operationPart; // 手术部位
	private String operationAidCode;// 体外循环编码
	private String operationAidName;// 体外循环名称
	private String operationLevel;// 手术级别
	/**
	 * Stored as text with no format enforced; comparing two times as strings orders them correctly
	 * only if both use the same fixed-width pattern.
	 */
	private String operationTime;// 手术开始时间
	private String operationRoom;// 手术间
	private String operationDoctor;// 手术医生
	private String anesthesia;// 麻醉方法
	private String anesthesiaDoctor;// 麻醉医生
	private String anesthesiaAssistant;// 麻醉助手
	/**
	 * A String rather than a boolean, so its encoding is whatever the filling code uses; this
	 * class does not restrict it to two values.
	 */
	private String isEmergency;// 是否急诊手术
	private String operationRecDate;// 手术单据时间
	private String operationRecCfgType;// 手术类型
	/**
	 * The four submit fields are set independently; nothing here keeps status, time and submitter
	 * consistent, so a caller changing one must update the others itself.
	 */
	private String submitStatus;// 提交状态
	private String submitTime;//提交时间
	private String submitUserId;//提交人ID
	private String submitUserName;//提交人名称
	private String operationApplyState;//手术申请状态
	private String wardCode;// 手术申请病区编号
	private String wardName;// 手术申请病区名字
	/**
	 * Separate from operationName even though both carry the same label; neither is derived from
	 * the other, so each must be set explicitly.
	 */
	private String operationFullName;// 手术名称
	
	
	
	public String getOperationPart() {
		return operationPart;
	}


	public void setOperationPart(String operationPart) {
		this.operationPart = operationPart;
	}


	/**
	 * Static, so it returns the serialization constant without needing an instance and is not an
	 * instance property of the bean.
	 */
	public static long getSerialVersionUID() {
		return serialVersionUID;
	}


	public String getInpatientId() {
		return inpatientId;
	}

	public String getOperationFullName() {
		return operationFullName;
	}


	public void setOperationFullName(String operationFullName) {
		this.operationFullName = operationFullName;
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


	public String getOperationRecSn() {
		return operationRecSn;
	}
	public void setOperationRecSn(String operationRecSn) {
		this.operationRecSn = operationRecSn;
	}
	public String getOperationSn() {
		return operationSn;
	}
	public void setOperationSn(String operationSn) {
		this.operationSn = operationSn;
	}
	public String getOperationCode() {
		return operationCode;
	}
	public void setOperationCode(String operationCode) {
		this.operationCode = operationCode;
	}
	public String getOperationName() {
		return operationName;
	}
	public void setOperationName(String operationName) {
		this.operationName = operationName;
	}
	public String getOperationAidCode() {
		return operationAidCode;
	}
	public void setOperationAidCode(String operationAidCode) {
		this.operationAidCode = operationAidCode;
	}
	public String getOperationAidName() {
		return operationAidName;
	}
	public void setOperationAidName(String operationAidName) {
		this.operationAidName = operationAidName;
	}
	public String getOperationLevel() {
		return operationLevel;
	}
	public void setOperationLevel(String operationLevel) {
		this.operationLevel = operationLevel;
	}
	public String getOperationTime() {
		return operationTime;
	}
	public void setOperationTime(String operationTime) {
		this.operationTime = operationTime;
	}
	public String getOperationRoom() {
		return operationRoom;
	}
	public void setOperationRoom(String operationRoom) {
		this.operationRoom = operationRoom;
	}
	public String getOperationDoctor() {
		return operationDoctor;
	}
	public void setOperationDoctor(String operationDoctor) {
		this.operationDoctor = operationDoctor;
	}
	public String getAnesthesia() {
		return anesthesia;
	}
	public void setAnesthesia(String anesthesia) {
		this.anesthesia = anesthesia;
	}
	public String getAnesthesiaDoctor() {
		return anesthesiaDoctor;
	}
	public void setAnesthesiaDoctor(String anesthesiaDoctor) {
		this.anesthesiaDoctor = anesthesiaDoctor;
	}
	public String getAnesthesiaAssistant() {
		return anesthesiaAssistant;
	}
	public void setAnesthesiaAssistant(String anesthesiaAssistant) {
		this.anesthesiaAssistant = anesthesiaAssistant;
	}
	public String getIsEmergency() {
		return isEmergency;
	}
	public void setIsEmergency(String isEmergency) {
		this.isEmergency = isEmergency;
	}
	public String getOperationRecDate() {
		return operationRecDate;
	}
	public void setOperationRecDate(String operationRecDate) {
		this.operationRecDate = operationRecDate;
	}
	public String getOperationRecCfgType() {
		return operationRecCfgType;
	}
	public void setOperationRecCfgType(String operationRecCfgType) {
		this.operationRecCfgType = operationRecCfgType;
	}
	public String getSubmitStatus() {
		return submitStatus;
	}
	public void setSubmitStatus(String submitStatus) {
		this.submitStatus = submitStatus;
	}
	public String getSubmitTime() {
		return submitTime;
	}
	public void setSubmitTime(String submitTime) {
		this.submitTime = submitTime;
	}
	public String getSubmitUserId() {
		return submitUserId;
	}
	public void setSubmitUserId(String submitUserId) {
		this.submitUserId = submitUserId;
	}
	public String getSubmitUserName() {
		return submitUserName;
	}
	public void setSubmitUserName(String submitUserName) {
		this.submitUserName = submitUserName;
	}

	public String getOperationApplyState() {
		return operationApplyState;
	}

	public void setOperationApplyState(String operationApplyState) {
		this.operationApplyState = operationApplyState;
	}


	public String getWardCode() {
		return wardCode;
	}


	public void setWardCode(String wardCode) {
		this.wardCode = wardCode;
	}


	public String getWardName() {
		return wardName;
	}


	public void setWardName(String wardName) {
		this.wardName = wardName;
	}

}

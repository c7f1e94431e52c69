/*
 * Groups the execution details of one order execution, carrying route, planned time, state, who
 * dispensed and executed it and when, patient data, execution counters and the detail list itself.
 * Instances are Serializable and compare by orderExeId alone, so lists and hash sets built from
 * groups treat two groups with the same non-empty id as one. Two independent selection flags
 * exist, the primitive isCbChecked and the Boolean isChecked, and nothing here keeps them in step.
 */
package com.dorravan.mpt.nurse.order.model;

import java.io.Serializable;
import java.util.List;

public class OrderExeDetailGroup implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * Leaves every reference field null except isChecked, which starts false, and every counter at
	 * 0.
	 */
	public OrderExeDetailGroup() {
		super();
	}

	/**
	 * Fills only the route, plan, state, staff and time fields plus the detail list. orderExeId
	 * stays null, so a group built this way equals no other group until setOrderExeId is called.
	 * The list reference is stored as given, so later changes to it show through this group.
	 */
	public OrderExeDetailGroup(String routeCode, String routeDesc, String planExeTime, String planExe, String exeState,
			String bizState, String medicationUserName, String medicationDateTime, String executorName,
			String exeStartDateTime, List<OrderExeDetail> list_OrderExeDetail) {
		super();
		this.routeCode = routeCode;
		this.routeDesc = routeDesc;
		this.planExeTime = planExeTime;
		this.planExe = planExe;
		this.exeState = exeState;
		this.bizState = bizState;
		this.medicationUserName = medicationUserName;
		this.medicationDateTime = medicationDateTime;
		this.executorName = executorName;
		this.exeStartDateTime = exeStartDateTime;
		this.list_OrderExeDetail = list_OrderExeDetail;
	}

	private String orderCode;
	private String orderType;
	/**
	 * The executed and total counts start at 0, so a group that was never filled reads as 0 of 0
	 * rather than null.
	 */
	private int executedTimes = 0;
	private int executeTotalTimes = 0;

	private String executeTime; // 已执行时间
	private String confirmTime; // 签名时间
	private String affirmName; // 执行人
	private int collectCount;
	private String isExecute; // 是否可执行
	private String skinTest;
	private String skinTestResult;
	/**
	 * Primitive checkbox state, read by isCbChecked and written by setCbChecked; it is separate
	 * from the Boolean isChecked field below.
	 */
	private boolean isCbChecked;
	private int sampleCount;
	private String inpatientAge;
	private String inpatientSex;
	/**
	 * Patient ids are Strings here, whereas OrderExeDetailCheck holds inpatientId as a Long, so
	 * moving a value across needs conversion.
	 */
	private String inpatientId;
	private String patientId;
	private String parentOrderExeId;

	// 临时医嘱执行实例
	private int tempExecuteTimes = 0;
	private int tempExecuteTotalTimes = 0;

	private String routeCode;
	private String orderExeId;
	private String isSureStopOrder; // 是否期望停嘱
	private String isStopOrder; // 是否停嘱
	private String routeDesc;
	private String planExeTime;
	private String planExe;
	private String exeState;
	private String bizState;
	private String medicationUserName;
	private String medicationDateTime;
	private String executorName;
	private String exeStartDateTime;
	private String exeEndDateTime;
	private String exeClass;
	private String longFlag;
	private String stopTime;
	private String planExeDate;
	private String isDispensing;
	/**
	 * Serialization writes this list with the group, so its elements must be Serializable too, or
	 * writeObject throws NotSerializableException.
	 */
	private List<OrderExeDetail> list_OrderExeDetail;
	/**
	 * Boxed and initialised to false, but setIsChecked accepts null, after which unboxing
	 * getIsChecked() into a boolean throws NullPointerException.
	 */
	private Boolean isChecked = false;

	public String getOrderCode() {
		return orderCode;
	}

	public void setOrderCode(String orderCode) {
		this.orderCode = orderCode;
	}

	public String getOrderType() {
		return orderType;
	}

	public void setOrderType(String orderType) {
		this.orderType = orderType;
	}

	public int getExecutedTimes() {
		return executedTimes;
	}

	public void setExecutedTimes(int executedTimes) {
		this.executedTimes = executedTimes;
	}

	public int getExecuteTotalTimes() {
		return executeTotalTimes;
	}

	public void setExecuteTotalTimes(int executeTotalTimes) {
		this.executeTotalTimes = executeTotalTimes;
	}

	public String getConfirmTime() {
		return confirmTime;
	}

	public void setConfirmTime(String confirmTime) {
		this.confirmTime = confirmTime;
	}

	public Boolean getIsChecked() {
		return isChecked;
	}

	public void setIsChecked(Boolean isChecked) {
		this.isChecked = isChecked;
	}

	public String getAffirmName() {
		return affirmName;
	}

	public void setAffirmName(String affirmName) {
		this.affirmName = affirmName;
	}

	public String getExecuteTime() {
		return executeTime;
	}

	public void setExecuteTime(String executeTime) {
		this.executeTime = executeTime;
	}

	public String getIsExecute() {
		return isExecute;
	}

	public void setIsExecute(String isExecute) {
		this.isExecute = isExecute;
	}

	public String getSkinTest() {
		return skinTest;
	}

	public void setSkinTest(String skinTest) {
		this.skinTest = skinTest;
	}

	public String getSkinTestResult() {
		return skinTestResult;
	}

	public void setSkinTestResult(String skinTestResult) {
		this.skinTestResult = skinTestResult;
	}

	public String getRouteCode() {
		return routeCode;
	}

	public void setRouteCode(String routeCode) {
		this.routeCode = routeCode;
	}

	public String getOrderExeId() {
		return orderExeId;
	}

	public void setOrderExeId(String orderExeId) {
		this.orderExeId = orderExeId;
	}

	public String getRouteDesc() {
		return routeDesc;
	}

	public void setRouteDesc(String routeDesc) {
		this.routeDesc = routeDesc;
	}

	public String getPlanExeTime() {
		return planExeTime;
	}

	public void setPlanExeTime(String planExeTime) {
		this.planExeTime = planExeTime;
	}

	public String getPlanExe() {
		return planExe;
	}

	public void setPlanExe(String planExe) {
		this.planExe = planExe;
	}

	public String getExeState() {
		return exeState;
	}

	public void setExeState(String exeState) {
		this.exeState = exeState;
	}

	public String getBizState() {
		return bizState;
	}

	public void setBizState(String bizState) {
		this.bizState = bizState;
	}

	public String getMedicationUserName() {
		return medicationUserName;
	}

	public void setMedicationUserName(String medicationUserName) {
		this.medicationUserName = medicationUserName;
	}

	public String getMedicationDateTime() {
		return medicationDateTime;
	}

	public void setMedicationDateTime(String medicationDateTime) {
		this.medicationDateTime = medicationDateTime;
	}

	public String getExecutorName() {
		return executorName;
	}

	public void setExecutorName(String executorName) {
		this.executorName = executorName;
	}

	public String getExeStartDateTime() {
		return exeStartDateTime;
	}

	public void setExeStartDateTime(String exeStartDateTime) {
		this.exeStartDateTime = exeStartDateTime;
	}

	public String getExeClass() {
		return exeClass;
	}

	public void setExeClass(String exeClass) {
		this.exeClass = exeClass;
	}

	public String getExeEndDateTime() {
		return exeEndDateTime;
	}

	public void setExeEndDateTime(String exeEndDateTime) {
		this.exeEndDateTime = exeEndDateTime;
	}

	public List<OrderExeDetail> getList_OrderExeDetail() {
		return list_OrderExeDetail;
	}

	public void setList_OrderExeDetail(List<OrderExeDetail> list_OrderExeDetail) {
		this.list_OrderExeDetail = list_OrderExeDetail;
	}

	public String getPlanExeDate() {
		return planExeDate;
	}

	public void setPlanExeDate(String planExeDate) {
		this.planExeDate = planExeDate;
	}

	public String getIsStopOrder() {
		return isStopOrder;
	}

	public void setIsStopOrder(String isStopOrder) {
		this.isStopOrder = isStopOrder;
	}

	public String getIsSureStopOrder() {
		return isSureStopOrder;
	}

	public void setIsSureStopOrder(String isSureStopOrder) {
		this.isSureStopOrder = isSureStopOrder;
	}

	public boolean isCbChecked() {
		return isCbChecked;
	}

	/**
	 * The parameter is named isChecked, yet it sets isCbChecked; the Boolean isChecked field is
	 * left unchanged.
	 */
	public void setCbChecked(boolean isChecked) {
		this.isCbChecked = isChecked;
	}

	@Override
	public String toString() {
		// Lists the route, plan, state, staff and time fields, the checkbox flag and the detail
		// list, which is printed through its own toString; ids, counters and patient fields are
		// left out.
		return "OrderExeDetailGroup [routeCode=" + routeCode + ", routeDesc=" + routeDesc + ", planExeTime="
				+ planExeTime + ", planExe=" + planExe + ", exeState=" + exeState + ", bizState=" + bizState
				+ ", medicationUserName=" + medicationUserName + ", medicationDateTime=" + medicationDateTime
				+ ", executorName=" + executorName + ", exeStartDateTime=" + exeStartDateTime + ", exeEndDateTime="
				+ exeEndDateTime + ", exeClass=" + exeClass + ", isCbChecked=" + isCbChecked
				+ ", list_OrderExeDetail=" + list_OrderExeDetail + "]";
	}

	public String getPatientId() {
		return patientId;
	}

	public void setPatientId(String patientId) {
		this.patientId = patientId;
	}

	public String getInpatientId() {
		return inpatientId;
	}

	public void setInpatientId(String inpatientId) {
		this.inpatientId = inpatientId;
	}

	public String getInpatientSex() {
		return inpatientSex;
	}

	public void setInpatientSex(String inpatientSex) {
		this.inpatientSex = inpatientSex;
	}

	public String getInpatientAge() {
		return inpatientAge;
	}

	public void setInpatientAge(String inpatientAge) {
		this.inpatientAge = inpatientAge;
	}

	@Override
	public boolean equals(Object o) {
		// Equality rests on orderExeId alone: a non-null, non-empty id must equal the other
		// group's id, and any other case returns false. For example, two groups that both have id
		// "A" are equal whatever their routes or lists hold. A group with a null or empty id
		// equals nothing, itself included, so List.contains or remove cannot find it, and a
		// HashSet keeps every such instance.
		if (orderExeId != null && !"".equals(orderExeId) && o instanceof OrderExeDetailGroup) {
			return orderExeId.equals(((OrderExeDetailGroup) o).getOrderExeId());
		}
		return false;
	}

	@Override
	public int hashCode() {
		// Agrees with equals: equal groups share the same orderExeId and so the same hash, and a
		// null id hashes to 0.
		return orderExeId != null ? orderExeId.hashCode() : 0;
	}

	public String getLongFlag() {
		return longFlag;
	}

	public void setLongFlag(String longFlag) {
		this.longFlag = longFlag;
	}

	public String getStopTime() {
		return stopTime;
	}

	public void setStopTime(String stopTime) {
		this.stopTime = stopTime;
	}

	/**
	 * Like executedTimes and executeTotalTimes, these start at 0 and change only through their
	 * setters; nothing here derives them from the detail list.
	 */
	public int getTempExecuteTimes() {
		return tempExecuteTimes;
	}

	public void setTempExecuteTimes(int tempExecuteTimes) {
		this.tempExecuteTimes = tempExecuteTimes;
	}

	public int getTempExecuteTotalTimes() {
		return tempExecuteTotalTimes;
	}

	public void setTempExecuteTotalTimes(int tempExecuteTotalTimes) {
		this.tempExecuteTotalTimes = tempExecuteTotalTimes;
	}

	public String getParentOrderExeId() {
		return parentOrderExeId;
	}

	public void setParentOrderExeId(String parentOrderExeId) {
		this.parentOrderExeId = parentOrderExeId;
	}

	public int getSampleCount() {
		return sampleCount;
	}

	public void setSampleCount(int sampleCount) {
		this.sampleCount = sampleCount;
	}

	public int getCollectCount() {
		return collectCount;
	}

	public void setCollectCount(int collectCount) {
		this.collectCount = collectCount;
	}

	public String getIsDispensing() {
		return isDispensing;
	}

	public void setIsDispensing(String isDispensing) {
		this.isDispensing = isDispensing;
	}

}

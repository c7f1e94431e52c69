/*
 * Carries one order-execution detail row as a serializable bean. Apart from a boolean checkbox
 * flag and a list of order names, every instance field is a String, and each accessor just reads
 * or assigns its field without validation or conversion. Dates, times, flags and statuses are all
 * free text here, so their formats and allowed values are set by whatever fills and reads the
 * object. The only derived output is toString, which joins a fixed subset of fields into one line.
 * The name list starts empty and is shared by reference through its getter and setter.
 */
package com.dorravan.mpt.nurse.order.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 医嘱执行信息类 包装护士长执行信息
 * 
 * 
 */
public class OrderExeDetail implements Serializable{
	
	/**
	 * Fixed at 1 so Java serialization accepts streams written by other builds of this class;
	 * changing it makes existing serialized instances fail to deserialize with
	 * InvalidClassException.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * exeOrderDId, orderId and orderExeId are three distinct identifier fields; none is derived
	 * from another or checked against another.
	 */
	private String exeOrderDId;  
	private String orderId;  
	private String inpatientId;  
	private String inpatientName; 
	private String wardId;
	private String barCode;  
	private String orderEffect; 
	/**
	 * orderGroupId and groupSeq are both text, so sorting by groupSeq as a string puts 10 before
	 * 2; numeric order needs the value parsed first.
	 */
	private String orderGroupId; 
	private String groupSeq; 
	private String orderName;  
	private String routeCode; 
	private String routeDesc; 
	private String frequencyCode; 
	private String frequencyName; 
	/**
	 * dose and doseUnit are separate strings, so a dose such as 0.5 stays exactly as written and
	 * any arithmetic on it requires parsing by the caller.
	 */
	private String dose; 
	private String doseUnit;
	private String isDrug; 
	private String isEditable; 
	/**
	 * Planned execution is split into a date string and a time string; the class never joins them,
	 * so code that needs a single moment must combine both.
	 */
	private String planExeDate; 
	private String planExeTime; 
	private String isExePrint; 
	/**
	 * exeState and bizState are two independent status fields; setting one does not update the
	 * other or any other field.
	 */
	private String exeState; 
	private String bizState; 
	private String exeClass;
	private String isBarcodePrint; 
	private String executorName; 
	/**
	 * Start, medication and end each come as a date/time pair of strings; nothing checks that
	 * start precedes end, or that a date is set when its time is.
	 */
	private String exeStartDate; 
	private String exeStartTime; 
	private String medicationUserName; 
	private String medicationDate; 
	private String medicationTime; 
	private String exeEndDate; 
	private String exeEndName; 
	private String exeEndTime; 
	private String orderExeId;  
	private String skinTestFlag;
	private String skinTestResult;
	private String relationOrder;
	private String inspectBarcode;
	private String bedNo;//床号
	private String nurseLevel;//护理级别
	private String processType;// 处理类型
	private String processName;// 处理名称
	private String processUserId;// 处理医生
	private String processUserName;// 处理医生
	private String processDate;// 处理日期
	private String exeDate;// 执行日期
	private String remark;// 备注
	private String drugProperty;// 供药属性
	private String isDangerous;// 是否危险药品

	private String operation;// 操作

	private String drugSpec;
	private String specialUses;
	private String isMedicalOrderStop;// 是否医嘱停止
	/**
	 * isExecute, isMedicalOrderStop, isDangerous and the other is-prefixed String fields are text
	 * flags, not booleans, so their values are whatever the filling code stores.
	 */
	private String isExecute;//同步执行标志
	private String parentOrderSn;//父执行单号
	private String executeBillDate;//执行单据日期
	/**
	 * The only primitive instance field, so it defaults to false rather than null; its accessors
	 * isCbChecked and setCbChecked expose it to bean tools as the property cbChecked.
	 */
	private boolean isCbChecked;

	private String exeFlag;//执行标识位
	/**
	 * sampleType and sampleCapColor are free text, independent of each other and of
	 * inspectBarcode.
	 */
	private String sampleType; //样本类型
	private String sampleCapColor; //样本瓶盖颜色

	/**
	 * Declared above its field executeId; Java resolves fields by class rather than by source
	 * order, so the field declared further down is still in scope here.
	 */
	public String getExecuteId() {
		return executeId;
	}

	public void setExecuteId(String executeId) {
		this.executeId = executeId;
	}

	//临床执行序号
	private String executeId;

	/**
	 * startTime is the order start as text, separate from exeStartDate and exeStartTime;
	 * isSubOrder is a String flag, and nothing here links it to parentOrderSn or orderGroupId.
	 */
	private String startTime;//医嘱开始时间
	private String isSubOrder;//是否子医嘱
	/**
	 * Starts as an empty list, so the getter returns an empty list rather than null unless a
	 * caller passes null to the setter.
	 */
	private List<String> orderNameList = new ArrayList<String>();

	private String doctorMemo;// 医生备注
	private String totalUnit;// 总量单位
	private String selfDrug;// 自备药
	/**
	 * total and totalUnit are separate strings; a total of 3 with unit box reads as 3 box only
	 * when both are set.
	 */
	private String total;// 总量
	private String orderStatu;

	/**
	 * Both times are text; nothing here requires confirmTime to follow submitTime.
	 */
	private String submitTime;//送审时间
	private String confirmTime;//护士的执行时间

	/**
	 * The first-confirmation id and name and the second-confirmation flag are set separately; the
	 * class does not require a first confirmation before the second flag is set.
	 */
	private String affirmId;//护士一次确认id
	private String affirmName;//护士一次确认名称
	private String secondAffirmFlag;//护士二次确认标识
	
	public String getSecondAffirmFlag() {
		return secondAffirmFlag;
	}

	public void setSecondAffirmFlag(String secondAffirmFlag) {
		this.secondAffirmFlag = secondAffirmFlag;
	}

	public String getAffirmId() {
		return affirmId;
	}

	public void setAffirmId(String affirmId) {
		this.affirmId = affirmId;
	}

	public String getAffirmName() {
		return affirmName;
	}

	public void setAffirmName(String affirmName) {
		this.affirmName = affirmName;
	}

	public String getConfirmTime() {
		return confirmTime;
	}

	public void setConfirmTime(String confirmTime) {
		this.confirmTime = confirmTime;
	}

	public String getSubmitTime() {
		return submitTime;
	}

	public void setSubmitTime(String submitTime) {
		this.submitTime = submitTime;
	}

	public String getStartTime() {
		return startTime;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	public String getIsSubOrder() {
		return isSubOrder;
	}

	public void setIsSubOrder(String isSubOrder) {
		this.isSubOrder = isSubOrder;
	}

	/**
	 * Returns the internal list itself, so adding to the result changes this object's names and is
	 * seen by every other holder of the same list.
	 */
	public List<String> getOrderNameList() {
		return orderNameList;
	}

	/**
	 * Stores the given reference without copying, so later changes to the caller's list show up
	 * here; passing null makes the getter return null.
	 */
	public void setOrderNameList(List<String> orderNameList) {
		this.orderNameList = orderNameList;
	}


	

	public String getDoctorMemo() {
		return doctorMemo;
	}
	public void setDoctorMemo(String doctorMemo) {
		this.doctorMemo = doctorMemo;
	}

	public String getTotalUnit() {
		return totalUnit;
	}
	public void setTotalUnit(String totalUnit) {
		this.totalUnit = totalUnit;
	}
	public String getSelfDrug() {
		return selfDrug;
	}
	public void setSelfDrug(String selfDrug) {
		this.selfDrug = selfDrug;
	}
	public String getTotal() {
		return total;
	}
	public void setTotal(String total) {
		this.total = total;
	}
	public String getOrderStatu() {
		return orderStatu;
	}
	public void setOrderStatu(String orderStatu) {
		this.orderStatu = orderStatu;
	}
	public String getIsExecute() {
		return isExecute;
	}
	public void setIsExecute(String isExecute) {
		this.isExecute = isExecute;
	}
	public boolean isCbChecked() {
		return isCbChecked;
	}
	public void setCbChecked(boolean isCbChecked) {
		this.isCbChecked = isCbChecked;
	}
	public String getExeOrderDId() {
		return exeOrderDId;
	}
	public void setExeOrderDId(String exeOrderDId) {
		this.exeOrderDId = exeOrderDId;
	}
	public String getOrderId() {
		return orderId;
	}
	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}
	public String getInpatientId() {
		return inpatientId;
	}
	public void setInpatientId(String inpatientId) {
		this.inpatientId = inpatientId;
	}
	public String getInpatientName() {
		return inpatientName;
	}
	public void setInpatientName(String inpatientName) {
		this.inpatientName = inpatientName;
	}
	public String getWardId() {
		return wardId;
	}
	public void setWardId(String wardId) {
		this.wardId = wardId;
	}
	public String getBarCode() {
		return barCode;
	}
	public void setBarCode(String barCode) {
		this.barCode = barCode;
	}
	public String getOrderEffect() {
		return orderEffect;
	}
	public void setOrderEffect(String orderEffect) {
		this.orderEffect = orderEffect;
	}
	public String getOrderGroupId() {
		return orderGroupId;
	}
	public void setOrderGroupId(String orderGroupId) {
		this.orderGroupId = orderGroupId;
	}
	public String getGroupSeq() {
		return groupSeq;
	}
	public void setGroupSeq(String groupSeq) {
		this.groupSeq = groupSeq;
	}
	public String getOrderName() {
		return orderName;
	}
	public void setOrderName(String orderName) {
		this.orderName = orderName;
	}
	public String getRouteCode() {
		return routeCode;
	}
	public void setRouteCode(String routeCode) {
		this.routeCode = routeCode;
	}
	public String getRouteDesc() {
		return routeDesc;
	}
	public void setRouteDesc(String routeDesc) {
		this.routeDesc = routeDesc;
	}
	public String getFrequencyCode() {
		return frequencyCode;
	}
	public void setFrequencyCode(String frequencyCode) {
		this.frequencyCode = frequencyCode;
	}
	public String getFrequencyName() {
		return frequencyName;
	}
	public void setFrequencyName(String frequencyName) {
		this.frequencyName = frequencyName;
	}
	public String getDose() {
		return dose;
	}
	public void setDose(String dose) {
		this.dose = dose;
	}
	public String getDoseUnit() {
		return doseUnit;
	}
	public void setDoseUnit(String doseUnit) {
		this.doseUnit = doseUnit;
	}
	public String getIsDrug() {
		return isDrug;
	}
	public void setIsDrug(String isDrug) {
		this.isDrug = isDrug;
	}
	public String getIsEditable() {
		return isEditable;
	}
	public void setIsEditable(String isEditable) {
		this.isEditable = isEditable;
	}
	public String getPlanExeDate() {
		return planExeDate;
	}
	public void setPlanExeDate(String planExeDate) {
		this.planExeDate = planExeDate;
	}
	public String getPlanExeTime() {
		return planExeTime;
	}
	public void setPlanExeTime(String planExeTime) {
		this.planExeTime = planExeTime;
	}
	public String getIsExePrint() {
		return isExePrint;
	}
	public void setIsExePrint(String isExePrint) {
		this.isExePrint = isExePrint;
	}
	public String getExeState() {
		return exeState;
	}
	public void setExeState(String exeState) {
		this.exeState = exeState;
	}
	public String getExeClass() {
		return exeClass;
	}
	public void setExeClass(String exeClass) {
		this.exeClass = exeClass;
	}
	public String getIsBarcodePrint() {
		return isBarcodePrint;
	}
	public void setIsBarcodePrint(String isBarcodePrint) {
		this.isBarcodePrint = isBarcodePrint;
	}
	public String getExecuteTime() {
		return executeTime;
	}
	public void setExecuteTime(String executeTime) {
		this.executeTime = executeTime;
	}
	public String getExecutorName() {
		return executorName;
	}
	public void setExecutorName(String executorName) {
		this.executorName = executorName;
	}
	public String getExeStartDate() {
		return exeStartDate;
	}
	public void setExeStartDate(String exeStartDate) {
		this.exeStartDate = exeStartDate;
	}
	public String getExeStartTime() {
		return exeStartTime;
	}
	public void setExeStartTime(String exeStartTime) {
		this.exeStartTime = exeStartTime;
	}
	public String getMedicationUserName() {
		return medicationUserName;
	}
	public void setMedicationUserName(String medicationUserName) {
		this.medicationUserName = medicationUserName;
	}
	public String getMedicationDate() {
		return medicationDate;
	}
	public void setMedicationDate(String medicationDate) {
		this.medicationDate = medicationDate;
	}
	public String getMedicationTime() {
		return medicationTime;
	}
	public void setMedicationTime(String medicationTime) {
		this.medicationTime = medicationTime;
	}
	public String getBizState() {
		return bizState;
	}
	public void setBizState(String bizState) {
		this.bizState = bizState;
	}

	public String getOrderExeId() {
		return orderExeId;
	}
	public void setOrderExeId(String orderExeId) {
		this.orderExeId = orderExeId;
	}
	public String getExeEndDate() {
		return exeEndDate;
	}
	public void setExeEndDate(String exeEndDate) {
		this.exeEndDate = exeEndDate;
	}
	public String getExeEndName() {
		return exeEndName;
	}
	public void setExeEndName(String exeEndName) {
		this.exeEndName = exeEndName;
	}
	public String getExeEndTime() {
		return exeEndTime;
	}
	public void setExeEndTime(String exeEndTime) {
		this.exeEndTime = exeEndTime;
	}
	public String getExeFlag() {
		return exeFlag;
	}
	public void setExeFlag(String exeFlag) {
		this.exeFlag = exeFlag;
	}
	public String getSkinTestFlag() {
		return skinTestFlag;
	}
	public void setSkinTestFlag(String skinTestFlag) {
		this.skinTestFlag = skinTestFlag;
	}
	public String getSkinTestResult() {
		return skinTestResult;
	}

	public void setSkinTestResult(String skinTestResult) {
		this.skinTestResult = skinTestResult;
	}

	/**
	 * Backs getExecuteTime and setExecuteTime above; it is not part of toString, so logged output
	 * never shows it.
	 */
	private String executeTime;

	/**
	 * Set independently of skinTestFlag and skinTestResult; nothing here ties an auditor to a
	 * recorded result.
	 */
	private String skinAuditor;//皮试审核人

	public String getSkinAuditor() {
		return skinAuditor;
	}

	public void setSkinAuditor(String skinAuditor) {
		this.skinAuditor = skinAuditor;
	}

	public String getRelationOrder() {
		return relationOrder;
	}

	public void setRelationOrder(String relationOrder) {
		this.relationOrder = relationOrder;
	}
	public String getInspectBarcode() {
		return inspectBarcode;
	}
	public void setInspectBarcode(String inspectBarcode) {
		this.inspectBarcode = inspectBarcode;
	}
	@Override
	public String toString() {
		// Builds a bracketed name=value list from a fixed subset of fields, following declaration
		// order up to relationOrder. String concatenation prints unset fields as null, so an
		// object with only orderId set to A1 begins OrderExeDetail [exeOrderDId=null, orderId=A1.
		// Fields such as frequencyName, exeEndName, inspectBarcode, bedNo, executeTime and the
		// process, submit, affirm and sample fields are left out.
		return "OrderExeDetail [exeOrderDId=" + exeOrderDId + ", orderId="
				+ orderId + ", inpatientId=" + inpatientId + ", inpatientName="
				+ inpatientName + ", wardId=" + wardId + ", barCode="
				+ barCode + ", orderEffect=" + orderEffect + ", orderGroupId="
				+ orderGroupId + ", groupSeq=" + groupSeq + ", orderName="
				+ orderName + ", routeCode=" + routeCode + ", routeDesc="
				+ routeDesc + ", frequencyCode=" + frequencyCode + ", dose="
				+ dose + ", doseUnit=" + doseUnit + ", isDrug=" + isDrug
				+ ", isEditable=" + isEditable + ", planExeDate=" + planExeDate
				+ ", planExeTime=" + planExeTime + ", isExePrint=" + isExePrint
				+ ", exeState=" + exeState + ", bizState=" + bizState
				+ ", exeClass=" + exeClass + ", isBarcodePrint="
				+ isBarcodePrint + ", executorName=" + executorName
				+ ", exeStartDate=" + exeStartDate + ", exeStartTime="
				+ exeStartTime + ", medicationUserName=" + medicationUserName
				+ ", medicationDate=" + medicationDate + ", medicationTime="
				+ medicationTime + ", exeEndDate=" + exeEndDate
				+ ", exeEndTime=" + exeEndTime + ", orderExeId=" + orderExeId
				+ ", skinTestFlag=" + skinTestFlag + ", skinTestResult="+ skinTestResult
				+ ", relationOrder=" + relationOrder + "]";
	}
	public String getBedNo() {
		return bedNo;
	}

	public void setBedNo(String bedNo) {
		this.bedNo = bedNo;
	}
	public String getNurseLevel() {
		return nurseLevel;
	}

	public void setNurseLevel(String nurseLevel) {
		this.nurseLevel = nurseLevel;
	}

	public String getProcessType() {
		return processType;
	}

	public void setProcessType(String processType) {
		this.processType = processType;
	}

	public String getProcessName() {
		return processName;
	}

	public void setProcessName(String processName) {
		this.processName = processName;
	}

	public String getProcessUserId() {
		return processUserId;
	}

	public void setProcessUserId(String processUserId) {
		this.processUserId = processUserId;
	}

	public String getProcessUserName() {
		return processUserName;
	}

	public void setProcessUserName(String processUserName) {
		this.processUserName = processUserName;
	}

	public String getProcessDate() {
		return processDate;
	}

	public void setProcessDate(String processDate) {
		this.processDate = processDate;
	}

	public String getExeDate() {
		return exeDate;
	}

	public void setExeDate(String exeDate) {
		this.exeDate = exeDate;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getDrugProperty() {
		return drugProperty;
	}

	public void setDrugProperty(String drugProperty) {
		this.drugProperty = drugProperty;
	}

	public String getIsDangerous() {
		return isDangerous;
	}

	public void setIsDangerous(String isDangerous) {
		this.isDangerous = isDangerous;
	}

	public String getOperation() {
		return operation;
	}

	public void setOperation(String operation) {
		this.operation = operation;
	}

	public String getDrugSpec() {
		return drugSpec;
	}

	public void setDrugSpec(String drugSpec) {
		this.drugSpec = drugSpec;
	}

	public String getSpecialUses() {
		return specialUses;
	}

	public void setSpecialUses(String specialUses) {
		this.specialUses = specialUses;
	}

	public String getIsMedicalOrderStop() {
		return isMedicalOrderStop;
	}

	public void setIsMedicalOrderStop(String isMedicalOrderStop) {
		this.isMedicalOrderStop = isMedicalOrderStop;
	}

	/**
	 * Holds the parent link as text only; the class keeps no reference to a parent detail object,
	 * so resolving it is up to the caller.
	 */
	public String getParentOrderSn() {
		return parentOrderSn;
	}

	public void setParentOrderSn(String parentOrderSn) {
		this.parentOrderSn = parentOrderSn;
	}

	public String getExecuteBillDate() {
		return executeBillDate;
	}

	public void setExecuteBillDate(String executeBillDate) {
		this.executeBillDate = executeBillDate;
	}

	public String getSampleType() {
		return sampleType;
	}

	public void setSampleType(String sampleType) {
		this.sampleType = sampleType;
	}

	public String getSampleCapColor() {
		return sampleCapColor;
	}

	public void setSampleCapColor(String sampleCapColor) {
		this.sampleCapColor = sampleCapColor;
	}

	/**
	 * isDispensing, like executeTime, is declared below its accessors; its getter returns null
	 * until the setter has been called.
	 */
	public String getIsDispensing() {
		return isDispensing;
	}

	public void setIsDispensing(String isDispensing) {
		this.isDispensing = isDispensing;
	}

	private String isDispensing;
	
}

package com.dorravan.mpt.nurse.order.model;

import java.io.Serializable;

/**
 * 医嘱执行信息实体类
 */
public class OrderExecute implements Serializable{

	// 处置执行单号
	protected String executeSN;
	// 处置计费单号
	protected String orderSN;
	// 住院号
	protected String ipid;
	// 病人id
	protected String pid;
	// 是否为子处置
	protected String isSubOrder;
	// 父处置计费单号
	protected String parentOrderSN;
	// 处置代码
	protected String orderCode;
	// 处置名称
	protected String orderContent;
	// 处置类型
	protected String orderType;
	// 执行类型编码
	protected String executeTypeCode;
	// 执行类型
	protected String executeType;
	// 记录时间 格式为 yyyy-MM-dd
	protected String recordDateTime;
	// 执行时间 格式为yyyy-MM-dd HH:MM:SS
	protected String executeTime;
	// 执行护士工号
	protected String executiveID;
	// 执行护士名称
	protected String executiveName;
	// 是否执行 1:已执行 2:停止 0:待执行
	protected String isExecute;
	// 账单打印次数
	protected String billPrintTimes;
	// 执行卡打印次数
	protected String cardPrintTimes;
	// 母处置执行单号
	protected String parentExecuteSN;
	// 执行账单时间 格式为yyyy-MM-dd HH:MM:SS
	protected String executeBillDate;
	// 排序号
	protected String sequenceNum;
	// 应执行时间
	protected String forExecuteTime;
	// 是否扫描 1:已扫描 0:未扫描
	protected String scanFlag;
	// 扫描时间
	protected String scanTime;
	// 执行护士工号
	protected String scanID;
	// 扫描二维码 大输液值有 0xxxxx格式 静配值有W00xxxxxx格式
	protected String scanCode;
	// 大输液瓶签打印次数
	protected String bottlePrintTimes;
	// 长期标记
	protected String longFlag;
	// 用量
	protected String dose;
	// 单位
	protected String doseUnit;
	// 频次编码
	protected String frequencyCode;
	// 频次名称
	protected String frequencyName;
	// 给药途径编码
	protected String routeCode;
	// 给药途径
	protected String routeName;
	// 剂型编码
	protected String dosageFormCode;
	// 剂型
	protected String dosageForm;
	// 医生备注
	protected String doctorMemo;
	// 护士备注
	protected String remark;
	// 开单科室编码
	protected String deptmentCode;
	// 开单科室
	protected String deptmentName;
	// 开单医生工号
	protected String submitID;
	// 开单医生姓名
	protected String submitName;
	// 类型属性 1:长期 2:临时
	protected String typeProperty;
	// 停止原因
	protected String interruptReason;
	// 停止原因编码
	protected String interruptReasonCode;
	// 停止时间
	protected String stopTime;
	// 停止人工号
	protected String stopID;
	// 停止人
	protected String stopName;
	// 是否计费
	protected String isCharged;
	// 护士特殊备注
	protected String remarkNurse;
	// 执行护士病区
	protected String executiveWard;
	// 执行护士病区编码
	protected String executiveWardCode;
	// 账单最后一次打印操作的时间
	protected String billPrintTime;
	// 执行卡最后打印时间
	protected String cardPrintTime;
	// 瓶签最后打印时间
	protected String bottlePrintTime;
	// 是否需要双签字 1:需要 0:不需要
	protected String secondAffirmFlag;
	// 确认时间
	protected String confirmTime;
	// 确认人工号
	protected String affirmID;
	// 确认人
	protected String affirmName;
	// 执行结束时间
	protected String exeEndTime;
	// 执行结束人工号
	protected String exeEndID;
	// 执行结束人
	protected String exeEndName;
	// 药房编码
	protected String pharmacyDepartmentCode;
	// 药房
	protected String pharmacyDepartment;
	// 样本类型编码
	protected String sampleCode;
	//样本类型
	protected String sample;
	// 单份的剂量
	protected String dosePer;
	//单份的剂量单位
	protected String dosePerUnit;
	//单份的剂量单位编码
	protected String dosePerUnitCode;
	//创建时间
	protected String createTime;
	//应执行时间
	protected String forExecuteDateTime;
	
	//批次标识符--药库
    protected String batchSN ;
    //申请单号--药库
    protected String applyNo;
    
    /**
     * 时间段名称：14:00,20:00等
     */
    protected String timePeriod;
    
	/**
	 * @return executeSN
	 */
	public String getExecuteSN(){
		// Every field is a String, including counts, flags and times. Nothing in this class parses
		// or checks them, so callers must convert and validate.
		return executeSN;
	}
	
	/**
	 * @param value setexecuteSN
	 */
	public void setExecuteSN(String value){
		// The value is stored as given, null and empty included. No other field is updated, so
		// related fields stay as they were.
		executeSN = value;
	}
	
	/**
	 * @return orderSN
	 */
	public String getOrderSN(){
		return orderSN;
	}
	
	/**
	 * @param value setorderSN
	 */
	public void setOrderSN(String value){
		// A sub-order is tied to its parent only through parentOrderSN. Setting isSubOrder does
		// not fill that link in.
		orderSN = value;
	}
	
	/**
	 * @return ipid
	 */
	public String getIpid(){
		return ipid;
	}
	
	/**
	 * @param value setipid
	 */
	public void setIpid(String value){
		ipid = value;
	}
	
	/**
	 * @return pid
	 */
	public String getPid(){
		return pid;
	}
	
	/**
	 * @param value setpid
	 */
	public void setPid(String value){
		pid = value;
	}
	
	/**
	 * @return isSubOrder
	 */
	public String getIsSubOrder(){
		return isSubOrder;
	}
	
	/**
	 * @param value setisSubOrder
	 */
	public void setIsSubOrder(String value){
		isSubOrder = value;
	}
	
	/**
	 * @return parentOrderSN
	 */
	public String getParentOrderSN(){
		return parentOrderSN;
	}
	
	/**
	 * @param value setparentOrderSN
	 */
	public void setParentOrderSN(String value){
		parentOrderSN = value;
	}
	
	/**
	 * @return orderCode
	 */
	public String getOrderCode(){
		return orderCode;
	}
	
	/**
	 * @param value setorderCode
	 */
	public void setOrderCode(String value){
		orderCode = value;
	}
	
	/**
	 * @return orderContent
	 */
	public String getOrderContent(){
		return orderContent;
	}
	
	/**
	 * @param value setorderContent
	 */
	public void setOrderContent(String value){
		orderContent = value;
	}
	
	/**
	 * @return orderType
	 */
	public String getOrderType(){
		return orderType;
	}
	
	/**
	 * @param value setorderType
	 */
	public void setOrderType(String value){
		orderType = value;
	}
	
	/**
	 * @return executeTypeCode
	 */
	public String getExecuteTypeCode(){
		return executeTypeCode;
	}
	
	/**
	 * @param value setexecuteTypeCode
	 */
	public void setExecuteTypeCode(String value){
		executeTypeCode = value;
	}
	
	/**
	 * @return executeType
	 */
	public String getExecuteType(){
		return executeType;
	}
	
	/**
	 * @param value setexecuteType
	 */
	public void setExecuteType(String value){
		executeType = value;
	}
	
	/**
	 * @return recordDateTime
	 */
	public String getRecordDateTime(){
		return recordDateTime;
	}
	
	/**
	 * @param value setrecordDateTime
	 */
	public void setRecordDateTime(String value){
		// Date only, without a time part, per the field comment. This differs from executeTime and
		// executeBillDate.
		recordDateTime = value;
	}
	
	/**
	 * @return executeTime
	 */
	public String getExecuteTime(){
		return executeTime;
	}
	
	/**
	 * @param value setexecuteTime
	 */
	public void setExecuteTime(String value){
		// Carries both a date and a time. Comparing such strings as text orders them correctly
		// only when all values use the same fixed-width format.
		executeTime = value;
	}
	
	/**
	 * @return executiveID
	 */
	public String getExecutiveID(){
		return executiveID;
	}
	
	/**
	 * @param value setexecutiveID
	 */
	public void setExecutiveID(String value){
		executiveID = value;
	}
	
	/**
	 * @return executiveName
	 */
	public String getExecutiveName(){
		return executiveName;
	}
	
	/**
	 * @param value setexecutiveName
	 */
	public void setExecutiveName(String value){
		executiveName = value;
	}
	
	/**
	 * @return isExecute
	 */
	public String getIsExecute(){
		return isExecute;
	}
	
	/**
	 * @param value setisExecute
	 */
	public void setIsExecute(String value){
		// Codes per the field comment are "1" executed, "2" stopped and "0" pending. The value is
		// compared as text and not checked against these codes here, so " 1" would not match "1".
		isExecute = value;
	}
	
	/**
	 * @return billPrintTimes
	 */
	public String getBillPrintTimes(){
		return billPrintTimes;
	}
	
	/**
	 * @param value setbillPrintTimes
	 */
	public void setBillPrintTimes(String value){
		// The count is text. To raise it, the caller parses, adds and stores back, e.g. "2"
		// becomes "3". A null count must be handled before parsing.
		billPrintTimes = value;
	}
	
	/**
	 * @return cardPrintTimes
	 */
	public String getCardPrintTimes(){
		return cardPrintTimes;
	}
	
	/**
	 * @param value setcardPrintTimes
	 */
	public void setCardPrintTimes(String value){
		// Bill, card and bottle-label printing each keep their own count and their own last-print
		// time. Updating one leaves the others unchanged.
		cardPrintTimes = value;
	}
	
	/**
	 * @return parentExecuteSN
	 */
	public String getParentExecuteSN(){
		return parentExecuteSN;
	}
	
	/**
	 * @param value setparentExecuteSN
	 */
	public void setParentExecuteSN(String value){
		parentExecuteSN = value;
	}
	
	/**
	 * @return executeBillDate
	 */
	public String getExecuteBillDate(){
		return executeBillDate;
	}
	
	/**
	 * @param value setexecuteBillDate
	 */
	public void setExecuteBillDate(String value){
		executeBillDate = value;
	}
	
	/**
	 * @return sequenceNum
	 */
	public String getSequenceNum(){
		return sequenceNum;
	}
	
	/**
	 * @param value setsequenceNum
	 */
	public void setSequenceNum(String value){
		sequenceNum = value;
	}
	
	/**
	 * @return forExecuteTime
	 */
	public String getForExecuteTime(){
		return forExecuteTime;
	}
	
	/**
	 * @param value setforExecuteTime
	 */
	public void setForExecuteTime(String value){
		// forExecuteTime and forExecuteDateTime are both described as the due time but are
		// separate fields. Setting one never changes the other.
		forExecuteTime = value;
	}
	
	/**
	 * @return scanFlag
	 */
	public String getScanFlag(){
		return scanFlag;
	}
	
	/**
	 * @param value setscanFlag
	 */
	public void setScanFlag(String value){
		// "1" means scanned and "0" not scanned. Setting this flag does not fill scanTime, scanID
		// or scanCode.
		scanFlag = value;
	}
	
	/**
	 * @return scanTime
	 */
	public String getScanTime(){
		return scanTime;
	}
	
	/**
	 * @param value setscanTime
	 */
	public void setScanTime(String value){
		scanTime = value;
	}
	
	/**
	 * @return scanID
	 */
	public String getScanID(){
		return scanID;
	}
	
	/**
	 * @param value setscanID
	 */
	public void setScanID(String value){
		// scanID is a separate field from executiveID, although both are described as the nurse's
		// staff number.
		scanID = value;
	}
	
	/**
	 * @return scanCode
	 */
	public String getScanCode(){
		return scanCode;
	}
	
	/**
	 * @param value setscanCode
	 */
	public void setScanCode(String value){
		// Per the field comment, large-infusion codes start with 0 and dispensing-centre codes
		// start with W00. Nothing here checks which form is held.
		scanCode = value;
	}
	
	/**
	 * @return bottlePrintTimes
	 */
	public String getBottlePrintTimes(){
		return bottlePrintTimes;
	}
	
	/**
	 * @param value setbottlePrintTimes
	 */
	public void setBottlePrintTimes(String value){
		bottlePrintTimes = value;
	}
	
	/**
	 * @return longFlag
	 */
	public String getLongFlag(){
		return longFlag;
	}
	
	/**
	 * @param value setlongFlag
	 */
	public void setLongFlag(String value){
		// longFlag and typeProperty are independent fields. typeProperty uses "1" for long-term
		// and "2" for temporary, and neither setter keeps the other in step.
		longFlag = value;
	}
	
	/**
	 * @return dose
	 */
	public String getDose(){
		return dose;
	}
	
	/**
	 * @param value setdose
	 */
	public void setDose(String value){
		// The dose number is kept apart from doseUnit, just as dosePer is kept apart from its unit
		// and unit code. The number means nothing without its matching unit.
		dose = value;
	}
	
	/**
	 * @return doseUnit
	 */
	public String getDoseUnit(){
		return doseUnit;
	}
	
	/**
	 * @param value setdoseUnit
	 */
	public void setDoseUnit(String value){
		doseUnit = value;
	}
	
	/**
	 * @return frequencyCode
	 */
	public String getFrequencyCode(){
		return frequencyCode;
	}
	
	/**
	 * @param value setfrequencyCode
	 */
	public void setFrequencyCode(String value){
		frequencyCode = value;
	}
	
	/**
	 * @return frequencyName
	 */
	public String getFrequencyName(){
		return frequencyName;
	}
	
	/**
	 * @param value setfrequencyName
	 */
	public void setFrequencyName(String value){
		frequencyName = value;
	}
	
	/**
	 * @return routeCode
	 */
	public String getRouteCode(){
		return routeCode;
	}
	
	/**
	 * @param value setrouteCode
	 */
	public void setRouteCode(String value){
		routeCode = value;
	}
	
	/**
	 * @return routeName
	 */
	public String getRouteName(){
		return routeName;
	}
	
	/**
	 * @param value setrouteName
	 */
	public void setRouteName(String value){
		routeName = value;
	}
	
	/**
	 * @return dosageFormCode
	 */
	public String getDosageFormCode(){
		return dosageFormCode;
	}
	
	/**
	 * @param value setdosageFormCode
	 */
	public void setDosageFormCode(String value){
		dosageFormCode = value;
	}
	
	/**
	 * @return dosageForm
	 */
	public String getDosageForm(){
		return dosageForm;
	}
	
	/**
	 * @param value setdosageForm
	 */
	public void setDosageForm(String value){
		dosageForm = value;
	}
	
	/**
	 * @return doctorMemo
	 */
	public String getDoctorMemo(){
		return doctorMemo;
	}
	
	/**
	 * @param value setdoctorMemo
	 */
	public void setDoctorMemo(String value){
		doctorMemo = value;
	}
	
	/**
	 * @return remark
	 */
	public String getRemark(){
		return remark;
	}
	
	/**
	 * @param value setremark
	 */
	public void setRemark(String value){
		remark = value;
	}
	
	/**
	 * @return deptmentCode
	 */
	public String getDeptmentCode(){
		return deptmentCode;
	}
	
	/**
	 * @param value setdeptmentCode
	 */
	public void setDeptmentCode(String value){
		deptmentCode = value;
	}
	
	/**
	 * @return deptmentName
	 */
	public String getDeptmentName(){
		return deptmentName;
	}
	
	/**
	 * @param value setdeptmentName
	 */
	public void setDeptmentName(String value){
		deptmentName = value;
	}
	
	/**
	 * @return submitID
	 */
	public String getSubmitID(){
		return submitID;
	}
	
	/**
	 * @param value setsubmitID
	 */
	public void setSubmitID(String value){
		submitID = value;
	}
	
	/**
	 * @return submitName
	 */
	public String getSubmitName(){
		return submitName;
	}
	
	/**
	 * @param value setsubmitName
	 */
	public void setSubmitName(String value){
		submitName = value;
	}
	
	/**
	 * @return typeProperty
	 */
	public String getTypeProperty(){
		return typeProperty;
	}
	
	/**
	 * @param value settypeProperty
	 */
	public void setTypeProperty(String value){
		typeProperty = value;
	}
	
	/**
	 * @return interruptReason
	 */
	public String getInterruptReason(){
		return interruptReason;
	}
	
	/**
	 * @param value setinterruptReason
	 */
	public void setInterruptReason(String value){
		interruptReason = value;
	}
	
	/**
	 * @return interruptReasonCode
	 */
	public String getInterruptReasonCode(){
		return interruptReasonCode;
	}
	
	/**
	 * @param value setinterruptReasonCode
	 */
	public void setInterruptReasonCode(String value){
		interruptReasonCode = value;
	}
	
	/**
	 * @return stopTime
	 */
	public String getStopTime(){
		return stopTime;
	}
	
	/**
	 * @param value setstopTime
	 */
	public void setStopTime(String value){
		// Stop data spans stopTime, stopID, stopName, interruptReason and interruptReasonCode.
		// Setting one leaves the rest as they were.
		stopTime = value;
	}
	
	/**
	 * @return stopID
	 */
	public String getStopID(){
		return stopID;
	}
	
	/**
	 * @param value setstopID
	 */
	public void setStopID(String value){
		stopID = value;
	}
	
	/**
	 * @return stopName
	 */
	public String getStopName(){
		return stopName;
	}
	
	/**
	 * @param value setstopName
	 */
	public void setStopName(String value){
		stopName = value;
	}
	
	/**
	 * @return isCharged
	 */
	public String getIsCharged(){
		return isCharged;
	}
	
	/**
	 * @param value setisCharged
	 */
	public void setIsCharged(String value){
		isCharged = value;
	}
	
	/**
	 * @return remarkNurse
	 */
	public String getRemarkNurse(){
		return remarkNurse;
	}
	
	/**
	 * @param value setremarkNurse
	 */
	public void setRemarkNurse(String value){
		remarkNurse = value;
	}
	
	/**
	 * @return executiveWard
	 */
	public String getExecutiveWard(){
		return executiveWard;
	}
	
	/**
	 * @param value setexecutiveWard
	 */
	public void setExecutiveWard(String value){
		executiveWard = value;
	}
	
	/**
	 * @return executiveWardCode
	 */
	public String getExecutiveWardCode(){
		return executiveWardCode;
	}
	
	/**
	 * @param value setexecutiveWardCode
	 */
	public void setExecutiveWardCode(String value){
		executiveWardCode = value;
	}
	
	/**
	 * @return billPrintTime
	 */
	public String getBillPrintTime(){
		return billPrintTime;
	}

	
	/**
	 * @param value setbillPrintTime
	 */
	public void setBillPrintTime(String value){
		billPrintTime = value;
	}
	
	/**
	 * @return cardPrintTime
	 */
	public String getCardPrintTime(){
		return cardPrintTime;
	}
	
	/**
	 * @param value setcardPrintTime
	 */
	public void setCardPrintTime(String value){
		cardPrintTime = value;
	}
	
	/**
	 * @return bottlePrintTime
	 */
	public String getBottlePrintTime(){
		return bottlePrintTime;
	}
	
	/**
	 * @param value setbottlePrintTime
	 */
	public void setBottlePrintTime(String value){
		bottlePrintTime = value;
	}
	
	/**
	 * @return secondAffirmFlag
	 */
	public String getSecondAffirmFlag(){
		return secondAffirmFlag;
	}
	
	/**
	 * @param value setsecondAffirmFlag
	 */
	public void setSecondAffirmFlag(String value){
		// "1" means a second signature is needed and "0" means it is not. The confirm time and
		// confirmer fields are set separately.
		secondAffirmFlag = value;
	}
	
	/**
	 * @return confirmTime
	 */
	public String getConfirmTime(){
		return confirmTime;
	}
	
	/**
	 * @param value setconfirmTime
	 */
	public void setConfirmTime(String value){
		// Holds when confirmation happened, alongside affirmID and affirmName. None of the three
		// is filled from secondAffirmFlag.
		confirmTime = value;
	}
	
	/**
	 * @return affirmID
	 */
	public String getAffirmID(){
		return affirmID;
	}
	
	/**
	 * @param value setaffirmID
	 */
	public void setAffirmID(String value){
		affirmID = value;
	}
	
	/**
	 * @return affirmName
	 */
	public String getAffirmName(){
		return affirmName;
	}
	
	/**
	 * @param value setaffirmName
	 */
	public void setAffirmName(String value){
		affirmName = value;
	}
	
	/**
	 * @return exeEndTime
	 */
	public String getExeEndTime(){
		return exeEndTime;
	}
	
	/**
	 * @param value setexeEndTime
	 */
	public void setExeEndTime(String value){
		// The end of execution is recorded in its own time, ID and name fields, apart from
		// executeTime and executiveID.
		exeEndTime = value;
	}
	
	/**
	 * @return exeEndID
	 */
	public String getExeEndID(){
		return exeEndID;
	}
	
	/**
	 * @param value setexeEndID
	 */
	public void setExeEndID(String value){
		exeEndID = value;
	}
	
	/**
	 * @return exeEndName
	 */
	public String getExeEndName(){
		return exeEndName;
	}
	
	/**
	 * @param value setexeEndName
	 */
	public void setExeEndName(String value){
		exeEndName = value;
	}

	public String getPharmacyDepartmentCode() {
		return pharmacyDepartmentCode;
	}

	public void setPharmacyDepartmentCode(String pharmacyDepartmentCode) {
		this.pharmacyDepartmentCode = pharmacyDepartmentCode;
	}

	public String getPharmacyDepartment() {
		return pharmacyDepartment;
	}

	public void setPharmacyDepartment(String pharmacyDepartment) {
		this.pharmacyDepartment = pharmacyDepartment;
	}

	public String getSampleCode() {
		return sampleCode;
	}

	public void setSampleCode(String sampleCode) {
		this.sampleCode = sampleCode;
	}

	public String getSample() {
		return sample;
	}

	public void setSample(String sample) {
		this.sample = sample;
	}

	public String getDosePer() {
		return dosePer;
	}

	public void setDosePer(String dosePer) {
		this.dosePer = dosePer;
	}

	public String getDosePerUnit() {
		return dosePerUnit;
	}

	public void setDosePerUnit(String dosePerUnit) {
		this.dosePerUnit = dosePerUnit;
	}

	public String getDosePerUnitCode() {
		return dosePerUnitCode;
	}

	public void setDosePerUnitCode(String dosePerUnitCode) {
		this.dosePerUnitCode = dosePerUnitCode;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}
	
	
	/**
     * @return the forExecuteDateTime
     */
    public String getForExecuteDateTime() {
        return forExecuteDateTime;
    }

    /**
     * @param forExecuteDateTime 要设置的 forExecuteDateTime
     */
    public void setForExecuteDateTime(String forExecuteDateTime) {
        this.forExecuteDateTime = forExecuteDateTime;
    }
    
    /**
     * @return the batchSN
     */
    public String getBatchSN() {
        return batchSN;
    }

    /**
     * @param batchSN
     *            要设置的 batchSN
     */
    public void setBatchSN(String batchSN) {
        // Per the field comments, batchSN and applyNo belong to the drug store and are carried as
        // plain text.
        this.batchSN = batchSN;
    }

    public String getApplyNo() {
        return applyNo;
    }

    public void setApplyNo(String applyNo) {
        this.applyNo = applyNo;
    }

    /**
     * 获取：时间段名称：14:00,20:00等
     */
    public String getTimePeriod() {
        // Holds a period name such as 14:00 or 20:00 as text, not as a parsed time.
        return timePeriod;
    }

    /**
     * 设置：时间段名称：14:00,20:00等
     * @param timePeriod
     */
    public void setTimePeriod(String timePeriod) {
        this.timePeriod = timePeriod;
    }

}

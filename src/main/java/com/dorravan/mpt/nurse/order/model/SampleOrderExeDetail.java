package com.dorravan.mpt.nurse.order.model;

import java.io.Serializable;

/**
 * <p>样本信息实体<br/>
 * 多个条形码以逗号分隔保存于barCode字段<p/>
 *
 */
public class SampleOrderExeDetail implements Serializable {

	/** 执行单流水号 */
	private String exeOrderDId;

	/** 对应医嘱单流水号 */
	private String orderId;

	/** parentExecuteSN 父执行单的流水号 */
	private String parentExecuteSN;

	/** executeBillDate 执行单申请时间 */
	private String executeBillDate;

	/** 患者住院ID **/
	private String inpatientId;

	/** 患者姓名 **/
	private String inpatientName;

	/** 病区id **/
	private String wardId;

	/** 条形码（若有多个则用逗号分隔） **/
	private String barCode;

	/**
	 * Several bar codes share this one field, joined by commas. Readers must split on "," to get
	 * each code. A single code has no comma, and the field is null until set.
	 */
	public String getBarCode() {
		return barCode;
	}

	/**
	 * The value is kept exactly as given. A caller storing several codes must join them with
	 * commas first. Nothing here trims or checks the text.
	 */
	public void setBarCode(String barCode) {
		this.barCode = barCode;
	}

	/** 皮试标识 **/
	private String orderEffect;
	/**
	 * 医嘱套分组Id(不为零，则为医嘱套医嘱，这时ORDER_GROUP_ID相等的为同一组医嘱)， 普通医嘱该字段为零
	 **/
	private String orderGroupId;
	/** 医嘱套内的序号 **/
	private String groupSeq;
	/** 医嘱名称 **/
	private String orderName;
	/** 计划执行日期 **/
	private String planExeDate;
	/** 计划执行时间 **/
	private String planExeTime;
	/** 执行状态 **/
	private String exeState;
	/** 医嘱状态 **/
	private String bizState;
	/** 执行分类（临时/长期） **/
	private String exeClass;

	/** 执行时间 **/
	private String executeTime;

	/** 执行人Id **/
	private String executeId;

	/** 执行人名称 **/
	private String executorName;

	/** 开始执行日期 **/
	private String exeStartDate;

	/** 开始执行时间 **/
	private String exeStartTime;

	/** 执行结束日期 **/
	private String exeEndDate;

	/** 执行结束时间 **/
	private String exeEndTime;

	/** 执行结束人 **/
	private String exeEndName;

	/**
	 * 检验（检查）单或处置申请单的编号或序列号或频率次号，标识本次执行所生成单据<br>
	 * （医技预约通过条码确认和处理，这时EXE_BILL_SN和EXE_BILL_NAME分别表示医技预约单号和项目名称）
	 **/
	private String orderSN;

	/** 条码 **/
	private String inspectBarcode;

	/** 处理类型：100护士摆管，101护士静配，102科接收，103科标本领取，110护士接送管，111护士核收管，112护士回收管 **/
	private String processType;

	/** 处理名称 **/
	private String processName;

	/** 操作人id **/
	private String processUserId;

	/** 操作人名称 **/
	private String processUserName;

	/** 操作时间 **/
	private String processDate;

	/** -1拒收，1接收，将此次处理的状态记录下来，以便前台显示拒收情况 **/
	private String exeDate;

	/** 备注 **/
	private String remark;

	/**
	 * 订单的处理类型，用以识别订单的流转状态，这里主要用于收管过程<br>
	 * 0普通订单，1护士长接受，2护士长拒收，3已摆管，4已接送管，5已接受标本
	 **/
	private String orderProcessType;

	/** 订单的处理类型的名称 **/
	private String orderProcessName;

	/** 管码标识 0：无需扫码，1：收管扫码，2：出管扫码，3：出管和收管扫码 **/
	private Integer sampleFlag;

	/** 护士是否执行这条医嘱 **/
	private String isExecute;

	/** 医嘱分类 **/
	private String orderType;

	/** 医嘱状态 **/
	private String orderStatu;

	/** 医生备注 **/
	private String doctorMemo;

	/** 是否是主医嘱的子医嘱 **/
	private String isSubOrder;

	/**
	 * 医嘱是不是作废医嘱：“-1||0”是作废了，正常状态为1||0
	 */
	private String isMedicalOrderStop;

	/**存管类型*/
	private String sampleType;
	/**管帽颜色*/
	private String sampleCapColor;


	/**
	 * 执行单流水号
	 * @return
	 */
	public String getExeOrderDId() {
		return exeOrderDId;
	}

	/**
	 * 执行单流水号
	 * @param exeOrderDId
	 */
	public void setExeOrderDId(String exeOrderDId) {
		this.exeOrderDId = exeOrderDId;
	}

	/**
	 * 对应医嘱单流水号
	 * @return
	 */
	public String getOrderId() {
		return orderId;
	}

	/**
	 * 对应医嘱单流水号
	 * @param orderId
	 */
	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	/**
	 * 对应医嘱单单号
	 * @return
	 */
	public String getParentOrderSn() {
		// The field behind this accessor is declared below the methods. Java allows this, and
		// field order does not change behaviour.
		return parentOrderSn;
	}

	/**
	 * 对应医嘱单单号
	 * @param parentOrderSn
	 */
	public void setParentOrderSn(String parentOrderSn) {
		this.parentOrderSn = parentOrderSn;
	}

	/**
	 * 对应医嘱单单号
	 */
	private String parentOrderSn;

	/**
	 * 执行单申请时间
	 * @return
	 */
	public String getExecuteBillDate() {
		return executeBillDate;
	}

	/**
	 * 执行单申请时间
	 * @param executeBillDate
	 */
	public void setExecuteBillDate(String executeBillDate) {
		this.executeBillDate = executeBillDate;
	}

	/**
	 * 患者住院ID
	 * @return
	 */
	public String getInpatientId() {
		return inpatientId;
	}

	/**
	 * 患者住院ID
	 * @param inpatientId
	 */
	public void setInpatientId(String inpatientId) {
		this.inpatientId = inpatientId;
	}

	/**
	 * 患者姓名
	 * @return
	 */
	public String getInpatientName() {
		return inpatientName;
	}

	/**
	 * 患者姓名
	 * @param inpatientName
	 */
	public void setInpatientName(String inpatientName) {
		this.inpatientName = inpatientName;
	}

	/**
	 * 病区id
	 * @return
	 */
	public String getWardId() {
		return wardId;
	}

	/**
	 * 病区id
	 * @param wardId
	 */
	public void setWardId(String wardId) {
		this.wardId = wardId;
	}

	/**
	 * 皮试标识（O2 吸氧，O2Opera 吸氧治疗，AIO_SKINTEST皮试，ORDER_POWER授权，ORDER_URGEDORD加急，O2OPER吸氧治疗，O2YXJZ氧气湿化治疗，OTHERORDER其他）
	 * @return
	 */
	public String getOrderEffect() {
		// These codes are compared as text with case-sensitive equals. O2Opera and O2OPER in the
		// list above are therefore two different values.
		return orderEffect;
	}

	/**
	 * 皮试标识（O2 吸氧，O2Opera 吸氧治疗，AIO_SKINTEST皮试，ORDER_POWER授权，ORDER_URGEDORD加急，O2OPER吸氧治疗，O2YXJZ氧气湿化治疗，OTHERORDER其他）
	 * @param orderEffect
	 */
	public void setOrderEffect(String orderEffect) {
		this.orderEffect = orderEffect;
	}

	/**
	 * 医嘱套分组Id(不为零，则为医嘱套医嘱，这时ORDER_GROUP_ID相等的为同一组医嘱)， 普通医嘱该字段为零
	 * @return
	 */
	public String getOrderGroupId() {
		// This is held as text. An ordinary order carries "0", and orders in one set share a
		// non-zero value, so grouping must compare with equals, not ==.
		return orderGroupId;
	}

	/**
	 * 医嘱套分组Id(不为零，则为医嘱套医嘱，这时ORDER_GROUP_ID相等的为同一组医嘱)， 普通医嘱该字段为零
	 * @param orderGroupId
	 */
	public void setOrderGroupId(String orderGroupId) {
		this.orderGroupId = orderGroupId;
	}

	/**
	 * 医嘱套内的序号
	 * @return
	 */
	public String getGroupSeq() {
		return groupSeq;
	}

	/**
	 * 医嘱套内的序号
	 * @param groupSeq
	 */
	public void setGroupSeq(String groupSeq) {
		this.groupSeq = groupSeq;
	}

	/**
	 * 医嘱名称
	 * @return
	 */
	public String getOrderName() {
		return orderName;
	}

	/**
	 * 医嘱名称
	 * @param orderName
	 */
	public void setOrderName(String orderName) {
		this.orderName = orderName;
	}

	/**
	 * 计划执行日期
	 * @return
	 */
	public String getPlanExeDate() {
		// The plan's date and time are kept in two separate fields. A full point in time needs
		// getPlanExeDate and getPlanExeTime together.
		return planExeDate;
	}

	/**
	 * 计划执行日期
	 * @param planExeDate
	 */
	public void setPlanExeDate(String planExeDate) {
		this.planExeDate = planExeDate;
	}

	/**
	 * 计划执行时间
	 * @return
	 */
	public String getPlanExeTime() {
		return planExeTime;
	}

	/**
	 * 计划执行时间
	 * @param planExeTime
	 */
	public void setPlanExeTime(String planExeTime) {
		this.planExeTime = planExeTime;
	}

	/**
	 * 执行状态
	 * @return
	 */
	public String getExeState() {
		return exeState;
	}

	/**
	 * 执行状态
	 * @param exeState
	 */
	public void setExeState(String exeState) {
		this.exeState = exeState;
	}

	/**
	 * 医嘱状态
	 * @return
	 */
	public String getBizState() {
		return bizState;
	}

	/**
	 * 医嘱状态
	 * @param bizState
	 */
	public void setBizState(String bizState) {
		this.bizState = bizState;
	}

	/**
	 * 执行分类
	 * @return
	 */
	public String getExeClass() {
		return exeClass;
	}

	/**
	 * 执行分类
	 * @param exeClass
	 */
	public void setExeClass(String exeClass) {
		this.exeClass = exeClass;
	}

	/**
	 * 执行时间（原始字段）
	 * @return
	 */
	public String getExecuteTime() {
		return executeTime;
	}

	/**
	 * 执行时间（原始字段）
	 * @param executeTime
	 */
	public void setExecuteTime(String executeTime) {
		this.executeTime = executeTime;
	}

	/**
	 * 执行人Id
	 * @return
	 */
	public String getExecuteId() {
		return executeId;
	}

	/**
	 * 执行人Id
	 * @param executeId
	 */
	public void setExecuteId(String executeId) {
		this.executeId = executeId;
	}

	/**
	 * 执行人名称
	 * @return
	 */
	public String getExecutorName() {
		return executorName;
	}

	/**
	 * 执行人名称
	 * @param executorName
	 */
	public void setExecutorName(String executorName) {
		this.executorName = executorName;
	}

	/**
	 * 开始执行日期
	 * @return
	 */
	public String getExeStartDate() {
		return exeStartDate;
	}

	/**
	 * 开始执行日期
	 * @param exeStartDate
	 */
	public void setExeStartDate(String exeStartDate) {
		this.exeStartDate = exeStartDate;
	}

	/**
	 * 开始执行时间
	 * @return
	 */
	public String getExeStartTime() {
		return exeStartTime;
	}

	/**
	 * 开始执行时间
	 * @param exeStartTime
	 */
	public void setExeStartTime(String exeStartTime) {
		this.exeStartTime = exeStartTime;
	}

	/**
	 * 执行结束日期
	 * @return
	 */
	public String getExeEndDate() {
		return exeEndDate;
	}

	/**
	 * 执行结束日期
	 * @param exeEndDate
	 */
	public void setExeEndDate(String exeEndDate) {
		this.exeEndDate = exeEndDate;
	}

	/**
	 * 执行结束时间
	 * @return
	 */
	public String getExeEndTime() {
		return exeEndTime;
	}

	/**
	 * 执行结束时间
	 * @param exeEndTime
	 */
	public void setExeEndTime(String exeEndTime) {
		this.exeEndTime = exeEndTime;
	}

	/**
	 * 执行结束人
	 * @return
	 */
	public String getExeEndName() {
		return exeEndName;
	}

	/**
	 * 执行结束人
	 * @param exeEndName
	 */
	public void setExeEndName(String exeEndName) {
		this.exeEndName = exeEndName;
	}

	/**
	 * 申请单单号(原始字段)
	 * @return
	 */
	public String getOrderSN() {
		return orderSN;
	}

	/**
	 * 申请单单号(原始字段)
	 * @param orderSN
	 */
	public void setOrderSN(String orderSN) {
		this.orderSN = orderSN;
	}

	/**
	 * 条码
	 * @return
	 */
	public String getInspectBarcode() {
		// The class note about comma-joined codes covers barCode only, not this field.
		return inspectBarcode;
	}

	/**
	 * 条码
	 * @param inspectBarcode
	 */
	public void setInspectBarcode(String inspectBarcode) {
		this.inspectBarcode = inspectBarcode;
	}

	/**
	 * 处理类型：100护士摆管，101护士静配，102科接收，103科标本领取，110护士接送管，111护士核收管，112护士回收管
	 * @return
	 */
	public String getProcessType() {
		// These codes are text, so "100" must be matched as a string. They are a different code
		// set from orderProcessType.
		return processType;
	}

	/**
	 * 处理类型：100护士摆管，101护士静配，102科接收，103科标本领取，110护士接送管，111护士核收管，112护士回收管
	 * @param processType
	 */
	public void setProcessType(String processType) {
		this.processType = processType;
	}

	/**
	 * 处理类型名称
	 * @return
	 */
	public String getProcessName() {
		return processName;
	}

	/**
	 * 处理类型名称
	 * @param processName
	 */
	public void setProcessName(String processName) {
		this.processName = processName;
	}

	/**
	 * 操作人id
	 * @return
	 */
	public String getProcessUserId() {
		return processUserId;
	}

	/**
	 * 操作人id
	 * @param processUserId
	 */
	public void setProcessUserId(String processUserId) {
		this.processUserId = processUserId;
	}

	/**
	 * 操作人名称
	 * @return
	 */
	public String getProcessUserName() {
		return processUserName;
	}

	/**
	 * 操作人名称
	 * @param processUserName
	 */
	public void setProcessUserName(String processUserName) {
		this.processUserName = processUserName;
	}

	/**
	 * 操作时间
	 * @return
	 */
	public String getProcessDate() {
		return processDate;
	}

	/**
	 * 操作时间
	 * @param processDate
	 */
	public void setProcessDate(String processDate) {
		this.processDate = processDate;
	}

	/**
	 * -1拒收，1接收，将此次处理的状态记录下来，以便前台显示拒收情况
	 * @return
	 */
	public String getExeDate() {
		// This holds the -1 or 1 status text documented above. Match it as a string, not as a
		// number.
		return exeDate;
	}

	/**
	 * -1拒收，1接收，将此次处理的状态记录下来，以便前台显示拒收情况
	 * @param exeDate
	 */
	public void setExeDate(String exeDate) {
		this.exeDate = exeDate;
	}

	/**
	 * 备注
	 * @return
	 */
	public String getRemark() {
		return remark;
	}

	/**
	 * 备注
	 * @param remark
	 */
	public void setRemark(String remark) {
		this.remark = remark;
	}

	/**
	 * 订单的处理类型，用以识别订单的流转状态，这里主要用于收管过程<br>
	 * 0普通订单，1护士长接受，2护士长拒收，3已摆管，4已接送管，5已接受标本
	 * @return
	 */
	public String getOrderProcessType() {
		// These codes differ from processType. For example, "3" here means tube placed, while
		// placing a tube in processType is "100".
		return orderProcessType;
	}

	/**
	 * 订单的处理类型，用以识别订单的流转状态，这里主要用于收管过程<br>
	 * 0普通订单，1护士长接受，2护士长拒收，3已摆管，4已接送管，5已接受标本
	 * @param orderProcessType
	 */
	public void setOrderProcessType(String orderProcessType) {
		this.orderProcessType = orderProcessType;
	}

	/**
	 * 订单的处理类型的名称
	 * @return
	 */
	public String getOrderProcessName() {
		return orderProcessName;
	}

	/**
	 * 订单的处理类型的名称
	 * @param orderProcessName
	 */
	public void setOrderProcessName(String orderProcessName) {
		this.orderProcessName = orderProcessName;
	}

	/**
	 * 管码标识 0：无需扫码，1：收管扫码，2：出管扫码，3：出管和收管扫码
	 * @return
	 */
	public Integer getSampleFlag() {
		// This may return null because the type is Integer. Unboxing null into an int throws
		// NullPointerException, so check first. In the documented values, 3 is 1 (scan on
		// collection) plus 2 (scan on dispatch).
		return sampleFlag;
	}

	/**
	 * 管码标识 0：无需扫码，1：收管扫码，2：出管扫码，3：出管和收管扫码
	 * @param sampleFlag
	 */
	public void setSampleFlag(Integer sampleFlag) {
		this.sampleFlag = sampleFlag;
	}

	/**
	 * 是否执行护理医嘱（1：执行，-1：取消）
	 * @return
	 */
	public String getIsExecute() {
		return isExecute;
	}

	/**
	 * 是否执行护理医嘱（1：执行，-1：取消）
	 * @param isExecute
	 */
	public void setIsExecute(String isExecute) {
		this.isExecute = isExecute;
	}

	/**
	 * 医嘱分类
	 * @return
	 */
	public String getOrderType() {
		return orderType;
	}

	/**
	 * 医嘱分类
	 * @param orderType
	 */
	public void setOrderType(String orderType) {
		this.orderType = orderType;
	}

	/**
	 * 医嘱状态
	 * @return
	 */
	public String getOrderStatu() {
		return orderStatu;
	}

	/**
	 * 医嘱状态
	 * @param orderStatu
	 */
	public void setOrderStatu(String orderStatu) {
		this.orderStatu = orderStatu;
	}

	/**
	 * 医生备注
	 * @return
	 */
	public String getDoctorMemo() {
		return doctorMemo;
	}

	/**
	 * 医生备注
	 * @param doctorMemo
	 */
	public void setDoctorMemo(String doctorMemo) {
		this.doctorMemo = doctorMemo;
	}

	/**
	 * 是否是主医嘱的子医嘱
	 * @return
	 */
	public String getIsSubOrder() {
		return isSubOrder;
	}

	/**
	 * 是否是主医嘱的子医嘱
	 * @param isSubOrder
	 */
	public void setIsSubOrder(String isSubOrder) {
		this.isSubOrder = isSubOrder;
	}

	/**
	 * 医嘱是不是作废医嘱：“-1||0”是作废了，正常状态为1||0
	 * @return
	 */
	public String getIsMedicalOrderStop() {
		// The value packs two parts joined by "||". String.split takes a regular expression, so
		// splitting needs "\\|\\|". A first part of "-1" marks a voided order.
		return isMedicalOrderStop;
	}

	/**
	 * 医嘱是不是作废医嘱：“-1||0”是作废了，正常状态为1||0
	 * @param isMedicalOrderStop
	 */
	public void setIsMedicalOrderStop(String isMedicalOrderStop) {
		this.isMedicalOrderStop = isMedicalOrderStop;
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
	 * This is the parent execution sheet's serial number, kept apart from parentOrderSn.
	 */
	public String getParentExecuteSN() {
		return parentExecuteSN;
	}

	public void setParentExecuteSN(String parentExecuteSN) {
		this.parentExecuteSN = parentExecuteSN;
	}
}

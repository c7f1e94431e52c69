/*
 * Mutable, serializable holder for one execution group. Group-level values such as route,
 * execution state, executor, plan date and time, stop and recovery data sit beside
 * list_OrderExecuteDetail, which carries the SampleOrderExeDetail rows that belong to the group.
 * Each accessor reads or writes its field directly, with no conversion, validation or default, so
 * every field starts as null and every value, including times and states, stays as text. The group
 * holds its detail list by reference, and no method here keeps the group-level fields in step with
 * the matching fields on the detail rows.
 */
package com.dorravan.mpt.nurse.order.model;

import java.io.Serializable;
import java.util.List;

/**
 * 该实体为存放同组医嘱项目的实体信息<br/>
 * 
 */
public class SampleOrderExeDetailGroup implements Serializable{
	
	/**
	 * 医嘱类型
	 */
	private String orderType;
	/**
	 * 执行途径编码
	 */
	private String routeCode;
	/**
	 * 执行分组ID
	 */  
	private String orderExeId;
	/**
	 * 执行分组Id(不为零，则为医嘱套医嘱，这时ORDER_GROUP_ID相等的为同一组医嘱)，普通医嘱该字段为0
	 */
	private String groupId;
	/**
	 * 执行时间
	 */
	private String exeStartDateTime;
	/**
	 * 结束执行时间
	 */
	private String exeEndDateTime;
	/**
	 * 分组（用药途径）
	 */
	private String exeClass;
	/**
	 * 执行状态，处理【1可以处理 0不可处理】
	 */
	private String exeState;
	/**
	 * 是否回收
	 */
	private String isRecovery;
	/**
	 * 用药途径名称
	 */
	private String routeDesc;
	/**
	 * 停用时间
	 */
	private String stopTime;
	/**
	 * 住院病人号
	 */
	private String inpatientId;
	/**
	 * 临嘱或者是长嘱
	 */
	private String longFlag;
	/**
	 * 医嘱状态
	 */
	private String orderStatus;
	/**
	 * 是否可以执行该医嘱项目
	 */
	private String isExecute;
	/**
	 * 是否停用医嘱
	 */
	private String isStopOrder;
	/**
	 * 子项执行列表
	 */
	private List<SampleOrderExeDetail> list_OrderExecuteDetail;
	
	/**
	 * 时间类型（EnumValues.DateTimeType） 
	 */
	private String executeTime;
	
	/**
	 * 执行人ID
	 */
	private String executorId;
	
	/**
	 * 执行人姓名
	 */
	private String executorName;
	
	/**
	 * 事务状态（EnumValues.BizState）
	 */
	private String bizState;
	
	/**
	 * 计划执行日期
	 */
	private String planExeDate;
	
	/**
	 * 计划执行时间
	 */
	private String planExeTime;
	
	
	/**
	 * These three recovery fields are private and are reached only through their plain accessors
	 * further down. Like the rest of the class, they are stored as strings.
	 */
	private String recoveryTime;
	private String recoveryId;
	private String recoveryName;
	
	public String getOrderType() {
		return orderType;
	}
	public void setOrderType(String orderType) {
		this.orderType = orderType;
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
	
	
	
	/**
	 * Returned exactly as stored. Its field note treats zero as marking an ordinary order, but the
	 * value is a string, so any such test must compare text, for example "0", rather than a
	 * number.
	 */
	public String getGroupId() {
		return groupId;
	}
	public void setGroupId(String groupId) {
		this.groupId = groupId;
	}
	public String getExecuteTime() {
		return executeTime;
	}
	public void setExecuteTime(String executeTime) {
		this.executeTime = executeTime;
	}
	public String getPlanExeTime() {
		return planExeTime;
	}
	public void setPlanExeTime(String planExeTime) {
		this.planExeTime = planExeTime;
	}
	public String getPlanExeDate() {
		return planExeDate;
	}
	public void setPlanExeDate(String planExeDate) {
		this.planExeDate = planExeDate;
	}
	/**
	 * Its field note gives 1 for processable and 0 for not, but nothing here limits the value to
	 * those two strings, and it stays null until it is set.
	 */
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
	public String getBizState() {
		return bizState;
	}
	public void setBizState(String bizState) {
		this.bizState = bizState;
	}
	public String getExecutorId() {
		return executorId;
	}
	public void setExecutorId(String executorId) {
		this.executorId = executorId;
	}
	public String getExecutorName() {
		return executorName;
	}
	public void setExecutorName(String executorName) {
		this.executorName = executorName;
	}
	/**
	 * Start and end are separate strings with no parsing. Nothing checks that the end comes after
	 * the start, or that either has a particular format.
	 */
	public String getExeStartDateTime() {
		return exeStartDateTime;
	}
	public void setExeStartDateTime(String exeStartDateTime) {
		this.exeStartDateTime = exeStartDateTime;
	}
	public String getExeEndDateTime() {
		return exeEndDateTime;
	}
	public void setExeEndDateTime(String exeEndDateTime) {
		this.exeEndDateTime = exeEndDateTime;
	}

	/**
	 * Returns the very list that was set, or null if none was set. Adding or removing rows through
	 * it changes this group's contents.
	 */
	public List<SampleOrderExeDetail> getList_OrderExecuteDetail() {
		return list_OrderExecuteDetail;
	}
	/**
	 * Stores the caller's list reference without copying it, so the caller and this group share
	 * one list afterwards.
	 */
	public void setList_OrderExecuteDetail(
			List<SampleOrderExeDetail> list_OrderExecuteDetail) {
		this.list_OrderExecuteDetail = list_OrderExecuteDetail;
	}
	public String getInpatientId() {
		return inpatientId;
	}
	public void setInpatientId(String inpatientId) {
		this.inpatientId = inpatientId;
	}
	public String getOrderStatus() {
		return orderStatus;
	}
	public void setOrderStatus(String orderStatus) {
		this.orderStatus = orderStatus;
	}
	public String getIsExecute() {
		return isExecute;
	}
	public void setIsExecute(String isExecute) {
		this.isExecute = isExecute;
	}
	/**
	 * isStopOrder and stopTime are set independently, so a stop flag can exist without a stop time
	 * and the other way round.
	 */
	public String getIsStopOrder() {
		return isStopOrder;
	}
	public void setIsStopOrder(String isStopOrder) {
		this.isStopOrder = isStopOrder;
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
	 * The isRecovery flag is not tied to recoveryTime, recoveryId or recoveryName. A caller that
	 * marks recovery must set whichever of those apply itself.
	 */
	public String getIsRecovery() {
		return isRecovery;
	}
	public void setIsRecovery(String isRecovery) {
		this.isRecovery = isRecovery;
	}
	public String getRecoveryTime() {
		return recoveryTime;
	}
	public void setRecoveryTime(String recoveryTime) {
		this.recoveryTime = recoveryTime;
	}
	public String getRecoveryId() {
		return recoveryId;
	}
	public void setRecoveryId(String recoveryId) {
		this.recoveryId = recoveryId;
	}
	public String getRecoveryName() {
		return recoveryName;
	}
	public void setRecoveryName(String recoveryName) {
		this.recoveryName = recoveryName;
	}
	
	
}

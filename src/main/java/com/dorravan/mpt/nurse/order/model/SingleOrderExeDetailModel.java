/*
 * Mutable holder for one row of an execution sheet. It carries execution state, task name,
 * execution and plan times, a selection flag, sequence number, order effect, process name, remark
 * and operator. All fields except the selection flag are strings passed through unchanged, while
 * the flag is a primitive boolean that starts as false.
 */
package com.dorravan.mpt.nurse.order.model;

/**
 * 执行单明细“其他医嘱”“处置医嘱”“直接执行类医嘱”的实体属性
 * 
 */
public class SingleOrderExeDetailModel {
	
	/**执行状态*/
	private String executeState;
	
	/**执行任务名称-带时间*/
	private String executeName;
	
	/**执行日期*/
	private String executeTime;
	
	/**计划时间*/
	private String planTime;
	
	/**检测是否已经被选中*/
	private boolean isCbChecked = false;
	
	/**护士是否执行这条医嘱*/
	private String isExecute;
	
	/**
	 * The sequence number is stored as text. If rows are sorted on it as strings, "10" comes
	 * before "9".
	 */
	private String sequenceNum;
	/**
     * orderEffect	
     String	皮试标识(OTHER常规  OTHEROPRAVATE非常规项目  OTHERORDER 非有效医嘱)
     */
    private String                orderEffect;

    /**
     * processName	String	操作名称
     */
    private String                processName;

    /**
     * remark	String 备注
     */
    private String                remark;
    /**
     * 操作人
     */
    private String processOperator;
    


	public String getSequenceNum() {
		return sequenceNum;
	}

	public void setSequenceNum(String sequenceNum) {
		this.sequenceNum = sequenceNum;
	}

	public String getExecuteState() {
		return executeState;
	}

	public void setExecuteState(String executeState) {
		this.executeState = executeState;
	}

	public String getExecuteTime() {
		return executeTime;
	}

	public void setExecuteTime(String executeTime) {
		this.executeTime = executeTime;
	}

	public String getPlanTime() {
		return planTime;
	}

	public void setPlanTime(String planTime) {
		this.planTime = planTime;
	}

	public String getExecuteName() {
		return executeName;
	}

	public void setExecuteName(String executeName) {
		this.executeName = executeName;
	}

	/**
	 * By JavaBeans naming, the boolean is/set pair exposes a property called cbChecked, not
	 * isCbChecked, to bean-based mappers.
	 */
	public boolean isCbChecked() {
		return isCbChecked;
	}

	/**
	 * The flag can never be null, unlike the string fields here. It reads false until this setter
	 * is called with true.
	 */
	public void setCbChecked(boolean isCbChecked) {
		this.isCbChecked = isCbChecked;
	}

	public String getIsExecute() {
		return isExecute;
	}

	public void setIsExecute(String isExecute) {
		this.isExecute = isExecute;
	}

	public String getOrderEffect() {
		return orderEffect;
	}

	public void setOrderEffect(String orderEffect) {
		this.orderEffect = orderEffect;
	}

	public String getProcessName() {
		return processName;
	}

	public void setProcessName(String processName) {
		this.processName = processName;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getProcessOperator() {
		return processOperator;
	}

	public void setProcessOperator(String processOperator) {
		this.processOperator = processOperator;
	}
	
	
	
}

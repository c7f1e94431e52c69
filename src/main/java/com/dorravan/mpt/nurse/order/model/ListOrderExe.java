/*
 * Holds one order-execution record: patient and admission ids, the action step and process type,
 * sample details, the executor, status codes and timing fields. Fields and accessors are
 * interleaved rather than grouped, which Java allows; every property is a String except
 * sampleCount, which is an int. The accessors assign and return fields directly with no checks, so
 * codes are compared as text and unset Strings read as null.
 */
package com.dorravan.mpt.nurse.order.model;

public class ListOrderExe {
    /**
     * 住院Id
     */
    private String inpatientId;

    /**
     * 患者Id
     */
    private String patientId;

    /**
     * This getter is declared ahead of its field; Java resolves fields regardless of declaration
     * order, so moving either has no effect.
     */
    public String getSubmitTime() {
        return submitTime;
    }

    private String submitTime;

    public void setSubmitTime(String submitTime) {
        this.submitTime = submitTime;
    }

    /**
     * The start time pairs with the getter below and the setter further down; the accessors are
     * spread across the class.
     */
    private String startTime;

    public String getStartTime() {
        return startTime;
    }

    /**
     * 医嘱开始日期
     */
    private String adviceDate;

    /**
     * 动作码 【补录：1 提交：2 抽血：3  送检：4  验证：5 转录：6】
     */
    private String checkStep;

    /**
     * 流程类型 【病理：1 输血：2 给药：3】
     */
    private String processType;

    /**
     * 送检日期
     */
    private String date;

    /**
     * 执行归类
     */
    private String exeClass;

    /**
     * 条码
     */
    private String barCode;

    /**
     * 标本
     */
    private String sampleType;

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    /**
     * 检查日志Id
     */
    private String orderExeId;

    public String getExecutorId() {
        return executorId;
    }

    public void setExecutorId(String executorId) {
        this.executorId = executorId;
    }

    /**
     * 执行人Id
     */
    private String executorId;

    public String getExecutorName() {
        return executorName;
    }

    public void setExecutorName(String executorName) {
        this.executorName = executorName;
    }

    /**
     * 执行人Name
     */
    private String executorName;

    /**
     * 业务状态 0-未执行 1-执行完成
     */
    private String bizState;

    /**
     * 流程编码：病理和给药
     */
    private String procedure;

    /**
     * 流程类型
     */
    private String processName;

    /**
     * 检查编号
     */
    private String orderSn;

    /**
     * 采样颜色
     */
    private String sampleCapColor;

    /**
     * 采样管数量
     */
    private int sampleCount;

    /**
     * 标本类型 0内部标本 1外部标本
     */
    private String derntifyType;

    /**
     * 序号
     */
    private String sequenceNum;

    /**
     * 是否长期医嘱 0临时 1长期
     */
    private String longFlag;

    /**
     * 执行情况备注
     */
    private String remark;

    /**
     * 是否配液 1-是 2-否
     */
    private String isDispensing;

    /**
     * 医嘱时间 精确到号
     */
    private String adviceTime;

    /**
     * 复制行ID
     */
    private String parentOrderSn;

    /**
     * The setters for orderExeId, exeClass and bizState sit here, apart from their getters further
     * down.
     */
    public void setOrderExeId(String orderExeId) {
        this.orderExeId = orderExeId;
    }

    public void setExeClass(String exeClass) {
        this.exeClass = exeClass;
    }

    /**
     * The status is text, so test it with equals; null here means no state was set, which differs
     * from the not-executed code.
     */
    public void setBizState(String bizState) {
        this.bizState = bizState;
    }

    public String getInpatientId() {
        return inpatientId;
    }

    public String getPatientId() {
        return patientId;
    }

    public void setPatientId(String patientId) {
        this.patientId = patientId;
    }

    public void setInpatientId(String inpatientId) {
        this.inpatientId = inpatientId;
    }

    /**
     * adviceTime sits beside adviceDate; the two are separate strings, and neither is derived from
     * the other.
     */
    public String getAdviceTime() {
        return adviceTime;
    }

    public void setAdviceTime(String adviceTime) {
        this.adviceTime = adviceTime;
    }

    public String getOrderExeId() {
        return orderExeId;
    }

    public String getBarCode() {
        return barCode;
    }

    public void setBarCode(String barCode) {
        this.barCode = barCode;
    }

    public String getExeClass() {
        return exeClass;
    }



    public String getBizState() {
        return bizState;
    }

    public String getProcedure() {
        return procedure;
    }

    public void setProcedure(String procedure) {
        this.procedure = procedure;
    }

    /**
     * The action step is a code held as text; match it with equals rather than by parsing it.
     */
    public String getCheckStep() {
        return checkStep;
    }

    public void setCheckStep(String checkStep) {
        this.checkStep = checkStep;
    }

    public String getDerntifyType() {
        return derntifyType;
    }

    public void setDerntifyType(String derntifyType) {
        this.derntifyType = derntifyType;
    }

    /**
     * processType holds the code and processName the text; the two are set separately and are not
     * kept in sync here.
     */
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

    public String getOrderSn() {
        return orderSn;
    }

    public void setOrderSn(String orderSn) {
        this.orderSn = orderSn;
    }

    public String getAdviceDate() {
        return adviceDate;
    }

    public void setAdviceDate(String adviceDate) {
        this.adviceDate = adviceDate;
    }

    public String getSequenceNum() {
        return sequenceNum;
    }

    public void setSequenceNum(String sequenceNum) {
        this.sequenceNum = sequenceNum;
    }

    /**
     * longFlag is text: equals("1") picks long-term orders, and null fails that test just as "0"
     * does.
     */
    public String getLongFlag() {
        return longFlag;
    }

    public void setLongFlag(String longFlag) {
        this.longFlag = longFlag;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getParentOrderSn() {
        return parentOrderSn;
    }

    public void setParentOrderSn(String parentOrderSn) {
        this.parentOrderSn = parentOrderSn;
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
     * sampleCount is a primitive int, so an unset count reads as 0 and cannot be told apart from
     * zero tubes.
     */
    public int getSampleCount() {
        return sampleCount;
    }

    /**
     * Negative values are accepted as given; no range check is made.
     */
    public void setSampleCount(int sampleCount) {
        this.sampleCount = sampleCount;
    }

    /**
     * The documented codes are 1 and 2 rather than 0 and 1; with equals("1") as the yes test, both
     * "2" and null fall to the other branch.
     */
    public String getIsDispensing() {
        return isDispensing;
    }

    public void setIsDispensing(String isDispensing) {
        this.isDispensing = isDispensing;
    }
}

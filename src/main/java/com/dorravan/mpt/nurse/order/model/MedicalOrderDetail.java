/*
 * Holds the detail lines of one medical order as eight free-text strings, including a sub-order
 * marker kept as "true" or "false" text rather than as a boolean.
 */
package com.dorravan.mpt.nurse.order.model;

/**
 * 医嘱详细内容
 */
public class MedicalOrderDetail {

    /**
     * 医嘱类型
     */
    private String orderType;

    /**
     * 医嘱内容 26号;  橙色液体;注意眼睛颜色;  幼稚园刺激大苏打发十六the;
     */
    private String orderContent;

    /**
     * 剂量  20片
     */
    private String dose;

    /**
     * 持续时间 1天
     */
    private String durationTime;

    /**
     * 执行时间 *-*-16:30:00
     */
    private String executeTime;

    /**
     * 计价属性 请假请假请假请假th;
     */
    private String valuationProperty;

    /**
     * 医生备注 十四点hgggggggggggghgggggggggggggggggfghhh;
     */
    private String doctorMemo;

    /**
     * 是否为子医嘱 true 是 false 否
     */
    private String isSubOrder;

    public String getOrderType() {
        return orderType;
    }

    public void setOrderType(String orderType) {
        this.orderType = orderType;
    }

    public String getOrderContent() {
        return orderContent;
    }

    public void setOrderContent(String orderContent) {
        this.orderContent = orderContent;
    }

    /**
     * The dose carries amount and unit together as text, so it cannot be summed or compared
     * numerically without splitting it first.
     */
    public String getDose() {
        return dose;
    }

    public void setDose(String dose) {
        this.dose = dose;
    }

    public String getDurationTime() {
        return durationTime;
    }

    public void setDurationTime(String durationTime) {
        this.durationTime = durationTime;
    }

    /**
     * The execution time is a pattern string, not a timestamp; parsing it as a full date would
     * fail on the wildcard parts.
     */
    public String getExecuteTime() {
        return executeTime;
    }

    public void setExecuteTime(String executeTime) {
        this.executeTime = executeTime;
    }

    public String getValuationProperty() {
        return valuationProperty;
    }

    public void setValuationProperty(String valuationProperty) {
        this.valuationProperty = valuationProperty;
    }

    public String getDoctorMemo() {
        return doctorMemo;
    }

    public void setDoctorMemo(String doctorMemo) {
        this.doctorMemo = doctorMemo;
    }

    /**
     * Boolean.parseBoolean on this value gives true only for "true" in any letter case; "false",
     * null and any other text all give false.
     */
    public String getIsSubOrder() {
        return isSubOrder;
    }

    public void setIsSubOrder(String isSubOrder) {
        this.isSubOrder = isSubOrder;
    }
}

/*
 * Plain holder for one batch-acceptance record: seven String properties with matching getters and
 * setters and no logic, laid out to mirror the JSON sample above the class so a bean-based JSON
 * mapper can fill or write it by property name. The codes are kept as text, so comparisons use
 * String.equals.
 */
package com.dorravan.mpt.nurse.order.model;

//{\"batchSN\":\"20140715111111\",\"exeState\":\"1\",\"bizState\":\"1\",\"medicationUserId\":\"0123456789\",\"medicationUserName\":\"张三\",\"barCode\":\"\",\"exeClass\":\"\"}
public class BatchAcceptModel {

    /**
     * 接收批次号 20140715111111
     */
    private String batchSN;

    /**
     * 1为接收设备的执行状态
     */
    private String exeState;

    /**
     * 1为接收设备的业务状态
     */
    private String bizState;

    /**
     * 接收人的userid 0123456789
     */
    private String medicationUserId;

    /**
     * 用户名称
     */
    private String medicationUserName;

    /**
     * 条码扫的
     */
    private String barCode;

    /**
     * 外单 1 内单 0
     */
    private String exeClass;

    public String getBatchSN() {
        return batchSN;
    }

    public void setBatchSN(String batchSN) {
        this.batchSN = batchSN;
    }

    /**
     * The execution state is text; compare it with equals against the code in its field comment
     * rather than as a number.
     */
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

    public String getMedicationUserId() {
        return medicationUserId;
    }

    public void setMedicationUserId(String medicationUserId) {
        this.medicationUserId = medicationUserId;
    }

    public String getMedicationUserName() {
        return medicationUserName;
    }

    public void setMedicationUserName(String medicationUserName) {
        this.medicationUserName = medicationUserName;
    }

    /**
     * An empty string is a legal value here, as in the JSON sample, so test for empty as well as
     * null.
     */
    public String getBarCode() {
        return barCode;
    }

    public void setBarCode(String barCode) {
        this.barCode = barCode;
    }

    public String getExeClass() {
        return exeClass;
    }

    public void setExeClass(String exeClass) {
        this.exeClass = exeClass;
    }

}

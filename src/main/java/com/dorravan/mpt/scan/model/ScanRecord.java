/*
 * Plain mutable record whose 14 String fields mirror the columns of the scanrecord table one to
 * one. ScanRecordDao fills it from a cursor and binds it to statements in the fixed order scanSN
 * first and orderType last. Date, time and flag are all kept as text, and no field is checked or
 * defaulted.
 */
package com.dorravan.mpt.scan.model;

/**
** 扫描对象
*/
public class ScanRecord {

    /**
     * ScanRecordDao uses this value as the primary key. If it is null, hasKey is false, so
     * greenDAO's save inserts the record rather than updating it.
     */
    private String scanSN;//流水号
    private String userId;//扫描人CODE
    private String scanCode;//扫描条码
    private String appCode;//APPCODE
    private String scanType;//扫描类型 住院号条码，病区条码
    private String ipid;//住院号
    private String funCode;//功能类型代码
    private String wardCode;//病区代码
    private String deptCode;//科室代码
    /**
     * The date and the time are stored as two separate strings, and this class enforces no format
     * on either.
     */
    private String scanningDate;//扫码日期
    private String scanningTime;//扫码时间
    /**
     * Held as a String, so checks must compare with "1" and "0" as text, not as numbers.
     */
    private String scanFlag;//1 已扫描   0 未扫描
    private String remark;//备注
    /**
     * Declared last, which matches its last column position, offset 13 and bind index 14, in
     * ScanRecordDao.
     */
    private String orderType;//医嘱类型

    public String getScanSN() {
        return scanSN;
    }

    public void setScanSN(String scanSN) {
        this.scanSN = scanSN;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getScanCode() {
        return scanCode;
    }

    public void setScanCode(String scanCode) {
        this.scanCode = scanCode;
    }

    public String getAppCode() {
        return appCode;
    }

    public void setAppCode(String appCode) {
        this.appCode = appCode;
    }

    public String getScanType() {
        return scanType;
    }

    public void setScanType(String scanType) {
        this.scanType = scanType;
    }

    public String getIpid() {
        return ipid;
    }

    public void setIpid(String ipid) {
        this.ipid = ipid;
    }

    public String getFunCode() {
        return funCode;
    }

    public void setFunCode(String funCode) {
        this.funCode = funCode;
    }

    public String getOrderType() {
        return orderType;
    }

    public void setOrderType(String orderType) {
        this.orderType = orderType;
    }

    public String getWardCode() {
        return wardCode;
    }

    public void setWardCode(String wardCode) {
        this.wardCode = wardCode;
    }

    public String getDeptCode() {
        return deptCode;
    }

    public void setDeptCode(String deptCode) {
        this.deptCode = deptCode;
    }

    public String getScanningDate() {
        return scanningDate;
    }

    public void setScanningDate(String scanningDate) {
        this.scanningDate = scanningDate;
    }

    public String getScanningTime() {
        return scanningTime;
    }

    public void setScanningTime(String scanningTime) {
        this.scanningTime = scanningTime;
    }

    public String getScanFlag() {
        return scanFlag;
    }

    public void setScanFlag(String scanFlag) {
        this.scanFlag = scanFlag;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}

/*
 * Record of one container under a named application that ties appName and containerName to a
 * certificate number, a key length and several int flags. Every field is independent with plain
 * accessors and no checks, so a default instance reads as zeros and nulls.
 */
package com.renlelio.mkey.sof.entity;

public class ContainerInfo {
    private String appName;
    private String containerName;
    /**
     * certNo is a long here, while NetResultVo carries certNo as a String, so copying between the
     * two needs a conversion.
     */
    private long certNo;
    /**
     * isCertExist, isCertImport, isDouble and certChangeFlag are ints, not booleans, and the
     * accessors pass any number through.
     */
    private int isCertExist;
    private int isCertImport;
    private String thresholdNo;
    private int isDouble;
    /**
     * algKeyLen has no range check, so zero or negative values are stored as given.
     */
    private int algKeyLen;
    private String certApplyNo;
    private int certChangeFlag;

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getContainerName() {
        return containerName;
    }

    public void setContainerName(String containerName) {
        this.containerName = containerName;
    }

    public long getCertNo() {
        return certNo;
    }

    public void setCertNo(long certNo) {
        this.certNo = certNo;
    }

    public int getIsCertExist() {
        return isCertExist;
    }

    public void setIsCertExist(int isCertExist) {
        this.isCertExist = isCertExist;
    }

    public int getIsCertImport() {
        return isCertImport;
    }

    public void setIsCertImport(int isCertImport) {
        this.isCertImport = isCertImport;
    }

    public String getThresholdNo() {
        return thresholdNo;
    }

    public void setThresholdNo(String thresholdNo) {
        this.thresholdNo = thresholdNo;
    }

    public int getIsDouble() {
        return isDouble;
    }

    public void setIsDouble(int isDouble) {
        this.isDouble = isDouble;
    }

    public int getAlgKeyLen() {
        return algKeyLen;
    }

    public void setAlgKeyLen(int algKeyLen) {
        this.algKeyLen = algKeyLen;
    }

    public String getCertApplyNo() {
        return certApplyNo;
    }

    public void setCertApplyNo(String certApplyNo) {
        this.certApplyNo = certApplyNo;
    }

    public int getCertChangeFlag() {
        return certChangeFlag;
    }

    public void setCertChangeFlag(int certChangeFlag) {
        this.certChangeFlag = certChangeFlag;
    }
}

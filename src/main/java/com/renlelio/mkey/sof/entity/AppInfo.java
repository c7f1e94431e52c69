/*
 * Mutable holder for one application's state, with a plain getter and setter per field and no
 * validation or conversion, so a fresh instance reads null for every string and 0 for every int
 * until set. appStatus, appIsUpload and isPinSet are raw ints rather than booleans or enums, and
 * the two time fields are kept as unparsed strings.
 */
package com.renlelio.mkey.sof.entity;

public class AppInfo {
    private String appName;
    private int appStatus;
    private int appIsUpload;
    private String businessUserName;
    private String businessNo;
    private String applicationNo;
    private int isPinSet;
    /**
     * The PIN is held as a plain String reference; setPin stores whatever it receives, null
     * included.
     */
    private String pin;
    /**
     * Both time fields stay opaque text here, so any comparison or parsing is left to callers.
     */
    private String pinCacheTimeST;
    private String pinLockTimeST;

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public int getAppStatus() {
        return appStatus;
    }

    public void setAppStatus(int appStatus) {
        this.appStatus = appStatus;
    }

    public int getAppIsUpload() {
        return appIsUpload;
    }

    public void setAppIsUpload(int appIsUpload) {
        this.appIsUpload = appIsUpload;
    }

    public String getBusinessUserName() {
        return businessUserName;
    }

    public void setBusinessUserName(String businessUserName) {
        this.businessUserName = businessUserName;
    }

    public String getBusinessNo() {
        return businessNo;
    }

    public void setBusinessNo(String businessNo) {
        this.businessNo = businessNo;
    }

    public String getApplicationNo() {
        return applicationNo;
    }

    public void setApplicationNo(String applicationNo) {
        this.applicationNo = applicationNo;
    }

    public int getIsPinSet() {
        return isPinSet;
    }

    public void setIsPinSet(int isPinSet) {
        this.isPinSet = isPinSet;
    }

    public String getPin() {
        return pin;
    }

    public void setPin(String pin) {
        this.pin = pin;
    }

    public String getPinCacheTimeST() {
        return pinCacheTimeST;
    }

    public void setPinCacheTimeST(String pinCacheTimeST) {
        this.pinCacheTimeST = pinCacheTimeST;
    }

    public String getPinLockTimeST() {
        return pinLockTimeST;
    }

    public void setPinLockTimeST(String pinLockTimeST) {
        this.pinLockTimeST = pinLockTimeST;
    }
}

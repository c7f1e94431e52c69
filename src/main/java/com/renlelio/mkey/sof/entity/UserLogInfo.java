/*
 * One operation log entry naming an application and a container, with a tag, an int operation type
 * and result, a string result code and description, and a time string. Fields are set one at a
 * time with no checks, so any value never set stays null or 0.
 */
package com.renlelio.mkey.sof.entity;

public class UserLogInfo {
    private String appName;
    private String containerName;
    private String logTag;
    private int operationType;
    /**
     * operationResult is an int while resultCode is a String; the two are set separately, and this
     * class does not keep them consistent.
     */
    private int operationResult;
    private String resultCode;
    private String resultDesc;
    /**
     * operationTime is a string and is never parsed here.
     */
    private String operationTime;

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

    public String getLogTag() {
        return logTag;
    }

    public void setLogTag(String logTag) {
        this.logTag = logTag;
    }

    public int getOperationType() {
        return operationType;
    }

    public void setOperationType(int operationType) {
        this.operationType = operationType;
    }

    public int getOperationResult() {
        return operationResult;
    }

    public void setOperationResult(int operationResult) {
        this.operationResult = operationResult;
    }

    public String getResultCode() {
        return resultCode;
    }

    public void setResultCode(String resultCode) {
        this.resultCode = resultCode;
    }

    public String getResultDesc() {
        return resultDesc;
    }

    public void setResultDesc(String resultDesc) {
        this.resultDesc = resultDesc;
    }

    public String getOperationTime() {
        return operationTime;
    }

    public void setOperationTime(String operationTime) {
        this.operationTime = operationTime;
    }
}

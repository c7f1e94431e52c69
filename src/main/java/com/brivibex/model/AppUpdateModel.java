/*
 * A bean of twelve string fields, each with a getter and a setter, filled from the update
 * description. Flag-like values such as isForceUpdate, changeAddress and isSecret are kept as
 * strings, so callers must compare text rather than booleans. A field missing from the source
 * stays null, so every reader has to handle null.
 */
package com.brivibex.model;

/**
 * appupdate.json的升级信息，可附带服务地址、加密与登录方式配置
 */
public class AppUpdateModel {

    private String version;
    private String remark;
    private String downloadUrl;
    /**
     * The file length is text, not a number, so any size check or progress calculation has to
     * parse it first and cope with a value that is not numeric.
     */
    private String fileLength;
    private String appId;
    private String isForceUpdate;
    private String additionalMode;
    /**
     * Travels with newProtocol, newAddress and newPort, which hold the parts of an endpoint as
     * separate strings; the port is text as well.
     */
    private String changeAddress;
    private String newProtocol;
    private String newAddress;
    private String newPort;
    /**
     * A string flag like isForceUpdate, with the same need for a text comparison.
     */
    private String isSecret;

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public String getFileLength() {
        return fileLength;
    }

    public void setFileLength(String fileLength) {
        this.fileLength = fileLength;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getIsForceUpdate() {
        return isForceUpdate;
    }

    public void setIsForceUpdate(String isForceUpdate) {
        this.isForceUpdate = isForceUpdate;
    }

    public String getAdditionalMode() {
        return additionalMode;
    }

    public void setAdditionalMode(String additionalMode) {
        this.additionalMode = additionalMode;
    }

    public String getChangeAddress() {
        return changeAddress;
    }

    public void setChangeAddress(String changeAddress) {
        this.changeAddress = changeAddress;
    }

    public String getNewProtocol() {
        return newProtocol;
    }

    public void setNewProtocol(String newProtocol) {
        this.newProtocol = newProtocol;
    }

    public String getNewAddress() {
        return newAddress;
    }

    public void setNewAddress(String newAddress) {
        this.newAddress = newAddress;
    }

    public String getNewPort() {
        return newPort;
    }

    public void setNewPort(String newPort) {
        this.newPort = newPort;
    }

    public String getIsSecret() {
        return isSecret;
    }

    public void setIsSecret(String isSecret) {
        this.isSecret = isSecret;
    }
}

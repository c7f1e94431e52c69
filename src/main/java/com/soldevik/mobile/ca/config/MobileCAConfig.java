/*
 * Plain bean for the whole CA configuration. It holds the CA type, the main service address as
 * separate protocol, host and port strings, the application and certificate-application
 * identifiers, OCR service details, patient pen and camera settings, two flags, and a map of named
 * per-service configurations. It does no parsing or checking: each accessor only reads or replaces
 * one field.
 */
package com.soldevik.mobile.ca.config;

import java.util.Map;

/**
 * CA总配置，由登录返回的caConfig解析而来
 */
public class MobileCAConfig {

    /** CA类型，见MobileCAConst.CAType */
    private String caType;

    private String protocol;
    private String host;
    /**
     * The port is kept as a String, so any caller that needs a number must parse it and handle an
     * empty or non-numeric value.
     */
    private String port;

    private String appId;
    private String appName;
    private String key;
    private String certApplyNO;

    /** OCR服务地址及标识 */
    private String iPAddress;
    private String serviceID;

    /** 病人端笔粗、笔色、是否开启自拍 */
    private String patientPenSize;
    private String patientPenColor;
    /**
     * openCamera is a String rather than a boolean, so callers compare its text instead of testing
     * a flag.
     */
    private String openCamera;

    /** 证书PIN是否按密码方式使用（不需再次输入确认） */
    private boolean pinUsePW;

    /** 申请证书是否需要短信验证码 */
    private boolean captchaFlag;

    /** 各服务配置，key见MobileCAConst.ServerType */
    private Map<String, MobileCAServerConfig> servers;

    public String getCaType() {
        return caType;
    }

    public void setCaType(String caType) {
        this.caType = caType;
    }

    public String getProtocol() {
        return protocol;
    }

    public void setProtocol(String protocol) {
        this.protocol = protocol;
    }

    public String getHost() {
        return host;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public String getPort() {
        return port;
    }

    public void setPort(String port) {
        this.port = port;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getCertApplyNO() {
        return certApplyNO;
    }

    public void setCertApplyNO(String certApplyNO) {
        this.certApplyNO = certApplyNO;
    }

    public String getiPAddress() {
        return iPAddress;
    }

    public void setiPAddress(String iPAddress) {
        this.iPAddress = iPAddress;
    }

    public String getServiceID() {
        return serviceID;
    }

    public void setServiceID(String serviceID) {
        this.serviceID = serviceID;
    }

    public String getPatientPenSize() {
        return patientPenSize;
    }

    public void setPatientPenSize(String patientPenSize) {
        this.patientPenSize = patientPenSize;
    }

    public String getPatientPenColor() {
        return patientPenColor;
    }

    public void setPatientPenColor(String patientPenColor) {
        this.patientPenColor = patientPenColor;
    }

    public String getOpenCamera() {
        return openCamera;
    }

    public void setOpenCamera(String openCamera) {
        this.openCamera = openCamera;
    }

    /**
     * pinUsePW and captchaFlag both read false until their setters are called.
     */
    public boolean isPinUsePW() {
        return pinUsePW;
    }

    public void setPinUsePW(boolean pinUsePW) {
        this.pinUsePW = pinUsePW;
    }

    public boolean isCaptchaFlag() {
        return captchaFlag;
    }

    public void setCaptchaFlag(boolean captchaFlag) {
        this.captchaFlag = captchaFlag;
    }

    /**
     * Returns the stored map itself, not a copy, and null until setServers is called; changes made
     * through it are seen by every holder of this config.
     */
    public Map<String, MobileCAServerConfig> getServers() {
        return servers;
    }

    public void setServers(Map<String, MobileCAServerConfig> servers) {
        this.servers = servers;
    }
}

/*
 * Carries a set of mobile configuration values as plain strings, each read and written through a
 * matching getter and setter with no validation or conversion. Flag-like values such as the
 * force-update and secret settings are strings too, so callers must read their contents
 * themselves. toString joins the fields into one readable line.
 */
package com.brivibex.model;

public class MobileConfigModel {

    /**
     * Every field starts as null until its setter is called, and nothing here checks, trims or
     * rejects the stored text.
     */
    private String scanQRCodePage;
    private String isForceUpdate;
    private String newAddress;
    /**
     * The port is kept as text, so any caller needing a number must parse it and handle a null or
     * non-numeric value.
     */
    private String newPort;
    private String newProtocol;
    private String changeAddress;
    private String additionalMode;
    private String isSecret;
    private String isJumpSeparation;

    /**
     * 二维码扫描页
     */
    public String getScanQRCodePage() {
        return scanQRCodePage;
    }

    public void setScanQRCodePage(String scanQRCodePage) {
        this.scanQRCodePage = scanQRCodePage;
    }

    /**
     * 是否强制更新
     */
    public String getIsForceUpdate() {
        return isForceUpdate;
    }

    public void setIsForceUpdate(String isForceUpdate) {
        this.isForceUpdate = isForceUpdate;
    }

    /**
     * 新地址
     */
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

    public String getNewProtocol() {
        return newProtocol;
    }

    public void setNewProtocol(String newProtocol) {
        this.newProtocol = newProtocol;
    }

    /**
     * 是否需要切换地址
     */
    public String getChangeAddress() {
        return changeAddress;
    }

    public void setChangeAddress(String changeAddress) {
        this.changeAddress = changeAddress;
    }

    public String getAdditionalMode() {
        return additionalMode;
    }

    public void setAdditionalMode(String additionalMode) {
        this.additionalMode = additionalMode;
    }

    public String getIsSecret() {
        return isSecret;
    }

    public void setIsSecret(String isSecret) {
        this.isSecret = isSecret;
    }

    public String getIsJumpSeparation() {
        return isJumpSeparation;
    }

    public void setIsJumpSeparation(String isJumpSeparation) {
        this.isJumpSeparation = isJumpSeparation;
    }

    /**
     * session 有效时间
     */
    public String getSessionEffectTime() {
        // Returns the stored string unchanged; this class fixes no unit or format for it.
        return sessionEffectTime;
    }

    public void setSessionEffectTime(String sessionEffectTime) {
        this.sessionEffectTime = sessionEffectTime;
    }

    /**
     * Declared after its accessors, which Java allows; like the other fields it stays null until
     * set.
     */
    private String sessionEffectTime;

    @Override
    public String toString() {
        // Lists every field except scanQRCodePage; a null field prints as the word null inside the
        // quotes, for example isSecret='null'.
        return "MobileConfigModel{" +
                "isForceUpdate='" + isForceUpdate + '\'' +
                ", newAddress='" + newAddress + '\'' +
                ", newPort='" + newPort + '\'' +
                ", newProtocol='" + newProtocol + '\'' +
                ", changeAddress='" + changeAddress + '\'' +
                ", additionalMode='" + additionalMode + '\'' +
                ", isSecret='" + isSecret + '\'' +
                ", isJumpSeparation='" + isJumpSeparation + '\'' +
                ", sessionEffectTime='" + sessionEffectTime + '\'' +
                '}';
    }

}

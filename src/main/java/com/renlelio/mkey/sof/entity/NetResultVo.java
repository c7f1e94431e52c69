/*
 * Flat container for a network response: result code and description, application and certificate
 * numbers, certificate and key strings, several short-named string values, and nested User and
 * Enterprise objects. Every scalar is a String, resultCode included, so unlike ResultVo it holds
 * no int code, and because it does not extend ResultVo it cannot be passed where a ResultVo is
 * expected. NetResultCallBack delivers instances to callers through both its success and its
 * failure method. Setters fill fields one at a time, so any field a response lacks stays null.
 */
package com.renlelio.mkey.sof.entity;

public class NetResultVo {
    /**
     * Because resultCode is a String, compare it with equals rather than ==, and convert it before
     * copying it into ResultVo's int resultCode.
     */
    private String resultCode;
    private String resultDesc;
    private String applicationNo;
    private String applicationState;
    private String mkeyState;
    /**
     * Parse certNo before putting it into ContainerInfo, whose certNo is a long; Long.parseLong
     * throws NumberFormatException on non-numeric text.
     */
    private String certNo;
    private String checkMark;
    /**
     * signCert, encCert and encKey are kept as strings without decoding; whoever reads them
     * handles any encoding.
     */
    private String signCert;
    private String encCert;
    private String encKey;
    /**
     * p1, r, s2, s3 and t2 are independent strings with the same plain accessors, and this class
     * sets no relation among them.
     */
    private String p1;
    private String r;
    private String s2;
    private String s3;
    private String t2;
    private String pubKeyBlobType;
    /**
     * The envelope here and the padding, parameter and symAlg values below are stored only as text
     * and are not applied to any cipher in this class.
     */
    private String sm4DigitalEnvelope;
    private String currentTime;
    private String ecsn;
    private String scsn;
    private String padding;
    private String parameter;
    /**
     * pfxCertPin is a plain String reference like every other field, and this class never clears
     * it.
     */
    private String pfxCertPin;
    private String protectedType;
    private String symAlg;
    /**
     * user and enterprise are stored and returned by reference, so changes made through getUser or
     * getEnterprise alter this response; both are null until set.
     */
    private User user;
    private Enterprise enterprise;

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

    public String getApplicationNo() {
        return applicationNo;
    }

    public void setApplicationNo(String applicationNo) {
        this.applicationNo = applicationNo;
    }

    public String getApplicationState() {
        return applicationState;
    }

    public void setApplicationState(String applicationState) {
        this.applicationState = applicationState;
    }

    public String getMkeyState() {
        return mkeyState;
    }

    public void setMkeyState(String mkeyState) {
        this.mkeyState = mkeyState;
    }

    public String getCertNo() {
        return certNo;
    }

    public void setCertNo(String certNo) {
        this.certNo = certNo;
    }

    public String getCheckMark() {
        return checkMark;
    }

    public void setCheckMark(String checkMark) {
        this.checkMark = checkMark;
    }

    public String getSignCert() {
        return signCert;
    }

    public void setSignCert(String signCert) {
        this.signCert = signCert;
    }

    public String getEncCert() {
        return encCert;
    }

    public void setEncCert(String encCert) {
        this.encCert = encCert;
    }

    public String getEncKey() {
        return encKey;
    }

    public void setEncKey(String encKey) {
        this.encKey = encKey;
    }

    public String getP1() {
        return p1;
    }

    public void setP1(String p1) {
        this.p1 = p1;
    }

    public String getR() {
        return r;
    }

    public void setR(String r) {
        this.r = r;
    }

    public String getS2() {
        return s2;
    }

    public void setS2(String s2) {
        this.s2 = s2;
    }

    public String getS3() {
        return s3;
    }

    public void setS3(String s3) {
        this.s3 = s3;
    }

    public String getT2() {
        return t2;
    }

    public void setT2(String t2) {
        this.t2 = t2;
    }

    public String getPubKeyBlobType() {
        return pubKeyBlobType;
    }

    public void setPubKeyBlobType(String pubKeyBlobType) {
        this.pubKeyBlobType = pubKeyBlobType;
    }

    public String getSm4DigitalEnvelope() {
        return sm4DigitalEnvelope;
    }

    public void setSm4DigitalEnvelope(String sm4DigitalEnvelope) {
        this.sm4DigitalEnvelope = sm4DigitalEnvelope;
    }

    public String getCurrentTime() {
        return currentTime;
    }

    public void setCurrentTime(String currentTime) {
        this.currentTime = currentTime;
    }

    public String getEcsn() {
        return ecsn;
    }

    public void setEcsn(String ecsn) {
        this.ecsn = ecsn;
    }

    public String getScsn() {
        return scsn;
    }

    public void setScsn(String scsn) {
        this.scsn = scsn;
    }

    public String getPadding() {
        return padding;
    }

    public void setPadding(String padding) {
        this.padding = padding;
    }

    public String getParameter() {
        return parameter;
    }

    public void setParameter(String parameter) {
        this.parameter = parameter;
    }

    public String getPfxCertPin() {
        return pfxCertPin;
    }

    public void setPfxCertPin(String pfxCertPin) {
        this.pfxCertPin = pfxCertPin;
    }

    public String getProtectedType() {
        return protectedType;
    }

    public void setProtectedType(String protectedType) {
        this.protectedType = protectedType;
    }

    public String getSymAlg() {
        return symAlg;
    }

    public void setSymAlg(String symAlg) {
        this.symAlg = symAlg;
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public Enterprise getEnterprise() {
        return enterprise;
    }

    public void setEnterprise(Enterprise enterprise) {
        this.enterprise = enterprise;
    }
}

/*
 * Extends ResultVo, so one object carries the inherited resultCode and resultDesc plus an
 * application number and the signing and encryption certificates, all as strings.
 */
package com.renlelio.mkey.sof.entity;

public class ApplyCertResultVo extends ResultVo {
    private String applicationNo;
    private String signCert;
    private String encCert;

    public String getApplicationNo() {
        return applicationNo;
    }

    public void setApplicationNo(String applicationNo) {
        this.applicationNo = applicationNo;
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
}

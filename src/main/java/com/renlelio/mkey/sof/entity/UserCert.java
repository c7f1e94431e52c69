/*
 * Pairs a signing certificate with an encryption certificate, both strings that can be set
 * independently or left null.
 */
package com.renlelio.mkey.sof.entity;

public class UserCert {
    private String signCert;
    private String encCert;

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

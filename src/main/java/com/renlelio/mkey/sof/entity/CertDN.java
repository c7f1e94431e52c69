/*
 * Bean of seven string fields for a certificate distinguished name, each with a getter and setter
 * and null until set.
 */
package com.renlelio.mkey.sof.entity;

public class CertDN {
    /**
     * CN and commonName are separate fields; setting one never updates the other, so callers must
     * choose which one to read.
     */
    private String CN;
    private String commonName;
    private String email;
    /**
     * L and S keep their one-letter names in the accessors as well, as getL/setL and getS/setS.
     */
    private String L;
    private String OU;
    private String org;
    private String S;

    public String getCN() {
        return CN;
    }

    public void setCN(String CN) {
        this.CN = CN;
    }

    public String getCommonName() {
        return commonName;
    }

    public void setCommonName(String commonName) {
        this.commonName = commonName;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getL() {
        return L;
    }

    public void setL(String L) {
        this.L = L;
    }

    public String getOU() {
        return OU;
    }

    public void setOU(String OU) {
        this.OU = OU;
    }

    public String getOrg() {
        return org;
    }

    public void setOrg(String org) {
        this.org = org;
    }

    public String getS() {
        return S;
    }

    public void setS(String S) {
        this.S = S;
    }
}

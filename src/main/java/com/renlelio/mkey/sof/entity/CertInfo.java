/*
 * Certificate summary holding version, serial, signature algorithm, validity dates and public key
 * as strings, with issuer and subject as nested CertDN objects. Setters store references as given,
 * so a CertDN passed in stays shared with the caller.
 */
package com.renlelio.mkey.sof.entity;

public class CertInfo {
    private String version;
    private String serial;
    private String signAlg;
    /**
     * The nested CertDN values are null until set, so check what getIssuer or getSubject return
     * before reading their fields.
     */
    private CertDN issuer;
    private CertDN subject;
    /**
     * subjectCN is stored apart from subject and is never derived from it here, so the two hold
     * different values if only one is set.
     */
    private String subjectCN;
    private String startDate;
    private String endDate;
    private String publicKey;

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getSerial() {
        return serial;
    }

    public void setSerial(String serial) {
        this.serial = serial;
    }

    public String getSignAlg() {
        return signAlg;
    }

    public void setSignAlg(String signAlg) {
        this.signAlg = signAlg;
    }

    public CertDN getIssuer() {
        return issuer;
    }

    public void setIssuer(CertDN issuer) {
        this.issuer = issuer;
    }

    public CertDN getSubject() {
        return subject;
    }

    public void setSubject(CertDN subject) {
        this.subject = subject;
    }

    public String getSubjectCN() {
        return subjectCN;
    }

    public void setSubjectCN(String subjectCN) {
        this.subjectCN = subjectCN;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public String getPublicKey() {
        return publicKey;
    }

    public void setPublicKey(String publicKey) {
        this.publicKey = publicKey;
    }
}

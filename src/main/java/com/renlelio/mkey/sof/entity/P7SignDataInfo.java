/*
 * Holds the inputs and output of a signing step: an Integer algorithm id, the certificate, plain
 * data and signature blob as strings, and Integer lengths for the certificate and the blob. The
 * lengths are set separately and are never computed from the strings.
 */
package com.renlelio.mkey.sof.entity;

public class P7SignDataInfo {
    /**
     * The boxed Integer fields are null until set, so unboxing one while unset throws
     * NullPointerException.
     */
    private Integer algorithm;
    private String cert;
    private Integer certLen;
    private String plainData;
    private String signBlob;
    private Integer signBlobLen;

    public Integer getAlgorithm() {
        return algorithm;
    }

    public void setAlgorithm(Integer algorithm) {
        this.algorithm = algorithm;
    }

    public String getCert() {
        return cert;
    }

    public void setCert(String cert) {
        this.cert = cert;
    }

    public Integer getCertLen() {
        return certLen;
    }

    public void setCertLen(Integer certLen) {
        this.certLen = certLen;
    }

    public String getPlainData() {
        return plainData;
    }

    public void setPlainData(String plainData) {
        this.plainData = plainData;
    }

    public String getSignBlob() {
        return signBlob;
    }

    public void setSignBlob(String signBlob) {
        this.signBlob = signBlob;
    }

    public Integer getSignBlobLen() {
        return signBlobLen;
    }

    public void setSignBlobLen(Integer signBlobLen) {
        this.signBlobLen = signBlobLen;
    }
}

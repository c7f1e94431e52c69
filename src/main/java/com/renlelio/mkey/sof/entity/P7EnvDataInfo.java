/*
 * Groups the parts of an enveloped-data operation: asymmetric and symmetric algorithm ids, a
 * certificate, the ciphertext and the encrypted key, with each byte array paired with an Integer
 * length. Nothing ties a length to its array, so callers set both, for example a 32-byte
 * cipherData with cipherDataLen 32.
 */
package com.renlelio.mkey.sof.entity;

public class P7EnvDataInfo {
    /**
     * Algorithm ids and lengths are boxed Integers that are null until set, and unboxing an unset
     * one into an int throws NullPointerException.
     */
    private Integer asyAlgorithm;
    private Integer symAlgorithm;
    /**
     * The array setters keep the caller's array itself and the getters return that same array, so
     * writes through either side change the stored data.
     */
    private byte[] cert;
    private Integer certLen;
    private byte[] cipherData;
    private Integer cipherDataLen;
    private byte[] keyCipherData;
    private Integer keyCipherDataLen;

    public Integer getAsyAlgorithm() {
        return asyAlgorithm;
    }

    public void setAsyAlgorithm(Integer asyAlgorithm) {
        this.asyAlgorithm = asyAlgorithm;
    }

    public Integer getSymAlgorithm() {
        return symAlgorithm;
    }

    public void setSymAlgorithm(Integer symAlgorithm) {
        this.symAlgorithm = symAlgorithm;
    }

    public byte[] getCert() {
        return cert;
    }

    public void setCert(byte[] cert) {
        this.cert = cert;
    }

    public Integer getCertLen() {
        return certLen;
    }

    public void setCertLen(Integer certLen) {
        this.certLen = certLen;
    }

    public byte[] getCipherData() {
        return cipherData;
    }

    public void setCipherData(byte[] cipherData) {
        this.cipherData = cipherData;
    }

    public Integer getCipherDataLen() {
        return cipherDataLen;
    }

    public void setCipherDataLen(Integer cipherDataLen) {
        this.cipherDataLen = cipherDataLen;
    }

    public byte[] getKeyCipherData() {
        return keyCipherData;
    }

    public void setKeyCipherData(byte[] keyCipherData) {
        this.keyCipherData = keyCipherData;
    }

    public Integer getKeyCipherDataLen() {
        return keyCipherDataLen;
    }

    public void setKeyCipherDataLen(Integer keyCipherDataLen) {
        this.keyCipherDataLen = keyCipherDataLen;
    }
}

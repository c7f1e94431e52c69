/*
 * Adds the signature, the certificate and the sign id to the shared error code and message; each
 * stays null when the task filling it finds no entry.
 */
package cn.org.bjca.signet.coss.bean;

/**
 * Result of a signing call.
 */
public class CossSignResult extends CossResultBase {
    private String signature;
    private String cert;
    private String signId;

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public String getCert() {
        return cert;
    }

    public void setCert(String cert) {
        this.cert = cert;
    }

    public String getSignId() {
        return signId;
    }

    public void setSignId(String signId) {
        this.signId = signId;
    }
}

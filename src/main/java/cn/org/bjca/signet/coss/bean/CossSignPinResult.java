/*
 * Carries the same signature, certificate and sign id as CossSignResult, plus the PIN. It extends
 * CossResultBase directly, not CossSignResult, so it cannot be passed where a CossSignResult is
 * expected.
 */
package cn.org.bjca.signet.coss.bean;

/**
 * Result of a signing call that also hands back the PIN used.
 */
public class CossSignPinResult extends CossResultBase {
    private String signature;
    private String cert;
    private String signId;
    /**
     * The tasks fill this from the USER_PIN entry of the result map.
     */
    private String pin;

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

    public String getPin() {
        return pin;
    }

    public void setPin(String pin) {
        this.pin = pin;
    }
}

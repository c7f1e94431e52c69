package cn.org.bjca.anysign.component.signatureview.model;

/**
 * A recognition answer: its return code and the recognised character codes ("0" ends a
 * candidate).
 */
public class VerifyResponse {
    private String retCode;
    private String[] charCodes;

    public String getRetCode() {
        return retCode;
    }

    public String[] getCharCodes() {
        return charCodes;
    }
}

/*
 * Adds to the shared error code and message a map from sign job id to signature; the getter hands
 * out the stored map itself, not a copy.
 */
package cn.org.bjca.signet.coss.bean;

import java.util.HashMap;

/**
 * Result of batch signing: signature by job id.
 */
public class CossBatchSignResult extends CossResultBase {
    private HashMap<String, String> signatureMap;

    public HashMap<String, String> getSignatureMap() {
        return signatureMap;
    }

    public void setSignatureMap(HashMap<String, String> signatureMap) {
        this.signatureMap = signatureMap;
    }
}

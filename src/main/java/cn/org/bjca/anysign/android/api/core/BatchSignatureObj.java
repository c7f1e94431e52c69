package cn.org.bjca.anysign.android.api.core;

import java.util.ArrayList;

/**
 * A signature placed at several positions of a document, one sign rule each.
 */
public class BatchSignatureObj extends SignatureObj {
    private ArrayList<SignRule> signRules;

    public BatchSignatureObj(int Cid, ArrayList<SignRule> signRules, Signer signer) {
        super(Cid, signRules != null && !signRules.isEmpty() ? signRules.get(0) : null, signer);
        this.signRules = signRules;
    }

    public ArrayList<SignRule> getSignRules() {
        return signRules;
    }
}

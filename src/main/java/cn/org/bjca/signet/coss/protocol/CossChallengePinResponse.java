/*
 * A plain bean that holds the server's sign-init answer in five string fields, each with a getter
 * and a setter. Every field stays null until it is set. Its fields match CossSignInitResponse one
 * for one, so values copy directly between the two types.
 */
package cn.org.bjca.signet.coss.protocol;

/**
 * Answer of the server to a sign init: the job or challenge to sign.
 */
public class CossChallengePinResponse {
    private String signId;
    /**
     * Holds the content to be signed exactly as the server sent it; this class does not decode or
     * check it.
     */
    private String data;
    private String algoPolicy;
    private String signType;
    private String memo;

    public String getSignId() {
        return signId;
    }

    public void setSignId(String signId) {
        this.signId = signId;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getAlgoPolicy() {
        return algoPolicy;
    }

    public void setAlgoPolicy(String algoPolicy) {
        this.algoPolicy = algoPolicy;
    }

    public String getSignType() {
        return signType;
    }

    public void setSignType(String signType) {
        this.signType = signType;
    }

    public String getMemo() {
        return memo;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }
}

/*
 * Holds the server's answer to a document signing init as four strings: sign id, data, sign
 * algorithm and memo. Each field stays null until set.
 */
package cn.org.bjca.signet.coss.component.core.bean.protocols;

/**
 * Answer of the server to a document signing init.
 */
public class UserSignDocuInitResponse {
    private String signId;
    private String data;
    /**
     * Unlike the other two response beans, this one has a single signAlgo in place of algoPolicy
     * and signType.
     */
    private String signAlgo;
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

    public String getSignAlgo() {
        return signAlgo;
    }

    public void setSignAlgo(String signAlgo) {
        this.signAlgo = signAlgo;
    }

    public String getMemo() {
        return memo;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }
}

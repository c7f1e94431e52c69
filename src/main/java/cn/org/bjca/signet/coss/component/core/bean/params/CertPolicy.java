/*
 * Holds one entry of AppPolicy's certificate list as four plain strings with a getter and setter
 * each. Values are kept exactly as set, with no checks or defaults.
 */
package cn.org.bjca.signet.coss.component.core.bean.params;

/**
 * One certificate policy of the app: generation type, algorithm, SIGN/AUTH and PIN policy.
 */
public class CertPolicy {
    /**
     * Every field stays null until its setter is called.
     */
    private String certGenType;
    private String algoPolicy;
    private String signType;
    /**
     * Rule for PIN use with this certificate, kept as raw text.
     */
    private String usePINPolicy;

    public String getCertGenType() {
        return certGenType;
    }

    public void setCertGenType(String certGenType) {
        this.certGenType = certGenType;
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

    public String getUsePINPolicy() {
        return usePINPolicy;
    }

    public void setUsePINPolicy(String usePINPolicy) {
        this.usePINPolicy = usePINPolicy;
    }
}

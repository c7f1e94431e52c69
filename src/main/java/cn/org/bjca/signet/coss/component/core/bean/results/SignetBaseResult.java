/*
 * Holds an error code and message as strings. Both stay null until set, unlike CossException,
 * whose code starts at 0x12200000.
 */
package cn.org.bjca.signet.coss.component.core.bean.results;

/**
 * Error code and message of an internal step.
 */
public class SignetBaseResult {
    private String errCode;
    private String errMsg;

    public String getErrCode() {
        return errCode;
    }

    public void setErrCode(String errCode) {
        this.errCode = errCode;
    }

    public String getErrMsg() {
        return errMsg;
    }

    public void setErrMsg(String errMsg) {
        this.errMsg = errMsg;
    }
}

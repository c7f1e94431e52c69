package cn.org.bjca.signet.coss.component.core.exception;

/**
 * An SDK error with the code and message that end up in ERR_CODE and ERR_MSG.
 */
public class CossException extends Exception {
    private String errCode = "0x12200000";
    private String errMsg;

    public CossException(String errMsg) {
        super(errMsg);
        this.errMsg = errMsg;
    }

    public CossException(String errCode, String errMsg) {
        super(errMsg);
        this.errCode = errCode;
        this.errMsg = errMsg;
    }

    public String getErrCode() {
        return errCode;
    }

    public String getErrMsg() {
        return errMsg;
    }
}

/*
 * Holds the outcome of one scan: an error code, its message and the scanned text. SignetQrApi
 * treats errCode "0x00000000" as success and then reads qrCode.
 */
package cn.org.bjca.signet.component.qr.bean;

/**
 * 扫码结果
 */
public class QrResultBean {
    private String errCode;
    private String errMsg;
    private String qrCode;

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

    public String getQrCode() {
        return qrCode;
    }

    public void setQrCode(String qrCode) {
        this.qrCode = qrCode;
    }
}

/*
 * Base result holding an int code, 0 until set, and a description; ApplyCertResultVo, PinResultVo,
 * SignResultVo and others extend it.
 */
package com.renlelio.mkey.sof.entity;

public class ResultVo {
    private int resultCode;
    private String resultDesc;

    public int getResultCode() {
        return resultCode;
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    public String getResultDesc() {
        return resultDesc;
    }

    public void setResultDesc(String resultDesc) {
        this.resultDesc = resultDesc;
    }
}

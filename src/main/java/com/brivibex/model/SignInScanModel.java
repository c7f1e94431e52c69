/*
 * A bean holding two strings, type and sn, each with a getter and a setter, filled from a scanned
 * code.
 */
package com.brivibex.model;

/**
 * 签到扫码内容：回调类型与编号
 */
public class SignInScanModel {

    private String type;
    private String sn;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getSn() {
        return sn;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }
}

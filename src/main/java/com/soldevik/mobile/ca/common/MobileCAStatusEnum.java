/*
 * Lists the CA connection states, each with a numeric code and a description.
 */
package com.soldevik.mobile.ca.common;

/**
 * CA对接状态列表
 */
public enum MobileCAStatusEnum {

    /**
     * 不可使用
     */
    DISABLE(0, "电子签名环境不可用"),

    /**
     * 基础数据缺失
     */
    BASE_INFO_LACK(2, "基础信息缺失"),

    /**
     * 用户未采集
     */
    NOT_HAVE_USER(10, "用户未采集"),

    /**
     * 用户注销
     */
    USER_CANCEL(13, "用户注销"),

    /**
     * 用户冻结
     */
    USER_FREEZE(15, "用户冻结"),

    /**
     * 暂未获取到有效证书
     */
    NOT_HAVE_CERT(20, "设备无有效证书"),

    /**
     * 有证书未验证
     */
    HAVE_CERT_NOT_VERIFY(50, "有证书未验证"),

    /**
     * 有证书已验证
     */
    HAVE_CERT_VERIFY(100, "有证书已验证"),
    /**
     * Status codes rise in declaration order, from DISABLE at 0 to HAVE_CERT_VERIFY at 100,
     * leaving gaps between values.
     */
    ;


    private int statusCode;
    private String description;

    MobileCAStatusEnum(int statusCode, String description) {
        this.statusCode = statusCode;
        this.description = description;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public String getDescription() {
        return description;
    }

}

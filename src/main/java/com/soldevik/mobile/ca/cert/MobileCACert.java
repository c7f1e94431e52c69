/*
 * Holds certificate data for one CA type. Only uniqueID, cert and caType have accessors, and
 * nothing in the class assigns the holder, serial number, issuer, time or algorithm fields, so
 * they stay null.
 */
package com.soldevik.mobile.ca.cert;

public class MobileCACert {
    // 证书唯一ID
    private String uniqueID;
    // 证书字符串
    private String cert;
    // CA类型
    private String caType;

    // 证书持有者
    private String name;
    // 证书持有者证件号码
    private String idCard;
    // 证书持有者手机号
    private String mobilePhone;
    // 证书序列号
    private String certSN;
    // 证书颁发者
    private String issuer;
    // 证书颁发时间
    private String issueTime;
    // 证书到期时间
    private String expiryTime;
    // 加密算法
    private String algo;

    /**
     * caType is set here, usually from a MobileCAConst.CAType value, and can be replaced later
     * with setCaType.
     */
    public MobileCACert(String caType) {
        this.caType = caType;
    }

    public String getCert() {
        return cert;
    }

    public void setCert(String cert) {
        this.cert = cert;
    }

    public String getUniqueID() {
        return uniqueID;
    }

    public void setUniqueID(String uniqueID) {
        this.uniqueID = uniqueID;
    }

    public String getCaType() {
        return caType;
    }

    public void setCaType(String caType) {
        this.caType = caType;
    }

}

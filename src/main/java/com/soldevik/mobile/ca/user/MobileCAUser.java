/*
 * Bean for the CA user: business user ID, CA unique ID, identity card, name, phone, certificate
 * PIN and current certificate, each set through its own setter. Getters exist for every field
 * except the certificate.
 */
package com.soldevik.mobile.ca.user;

import com.soldevik.mobile.ca.cert.MobileCACert;

/**
 * CA用户，由登录返回的caUser解析而来；验证成功后以json存于SharedPreferences "CAUser"
 */
public class MobileCAUser {

    /** 业务系统用户ID */
    private String userID;
    /** CA用户唯一标识 */
    private String uniqueID;
    private String idCard;
    private String name;
    private String mobilePhone;
    /** 证书PIN码 */
    private String pin;
    /** 当前证书 */
    private MobileCACert cert;

    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public String getUniqueID() {
        return uniqueID;
    }

    public void setUniqueID(String uniqueID) {
        this.uniqueID = uniqueID;
    }

    public String getIdCard() {
        return idCard;
    }

    public void setIdCard(String idCard) {
        this.idCard = idCard;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMobilePhone() {
        return mobilePhone;
    }

    public void setMobilePhone(String mobilePhone) {
        this.mobilePhone = mobilePhone;
    }

    public String getPin() {
        return pin;
    }

    public void setPin(String pin) {
        this.pin = pin;
    }

    /**
     * Stores the reference passed in, so later changes to that MobileCACert object show through
     * this user.
     */
    public void setCert(MobileCACert cert) {
        this.cert = cert;
    }
}

/*
 * Personal details for one user, held as strings plus an int cardType, each behind a plain getter
 * and setter with no validation. NetResultVo holds one by reference through getUser and setUser.
 */
package com.renlelio.mkey.sof.entity;

public class User {
    private String userName;
    /**
     * cardType is an int that defaults to 0; the setter stores any value without mapping it.
     */
    private int cardType;
    private String cardNo;
    private String mobile;
    private String email;
    /**
     * org and unit are independent strings, and neither is filled from the other.
     */
    private String org;
    private String unit;

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public int getCardType() {
        return cardType;
    }

    public void setCardType(int cardType) {
        this.cardType = cardType;
    }

    public String getCardNo() {
        return cardNo;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getOrg() {
        return org;
    }

    public void setOrg(String org) {
        this.org = org;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }
}

/*
 * A bean of fifteen string fields for the logged-in user. Only userId, userCode, userRealName and
 * wardCode have both a getter and a setter. wardName has only a setter, and the other ten fields
 * have only getters, so those ten can be filled only by direct field access.
 */
package com.dorravan.mpt.nurse.model;

/**
 * 登录用户
 */
public class UserLoginModel {

    private String userId;
    private String userCode;
    private String userRealName;
    private String sex;
    /**
     * Age is a string, so any numeric comparison needs parsing first.
     */
    private String age;
    private String mobile;
    private String userLevel;
    private String token;
    private String deviceId;
    private String iMEI;
    private String macAdd;
    private String loginTime;
    private String wardCode;
    private String wardName;
    private String deptCode;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserCode() {
        return userCode;
    }

    public void setUserCode(String userCode) {
        this.userCode = userCode;
    }

    public String getUserRealName() {
        return userRealName;
    }

    public void setUserRealName(String userRealName) {
        this.userRealName = userRealName;
    }

    public String getSex() {
        return sex;
    }

    public String getAge() {
        return age;
    }

    public String getMobile() {
        return mobile;
    }

    public String getUserLevel() {
        return userLevel;
    }

    public String getToken() {
        return token;
    }

    public String getDeviceId() {
        return deviceId;
    }

    /**
     * The getter is spelled getiMEI to follow the field name iMEI; renaming either one changes the
     * property name that bean-based tools see.
     */
    public String getiMEI() {
        return iMEI;
    }

    public String getMacAdd() {
        return macAdd;
    }

    public String getLoginTime() {
        return loginTime;
    }

    public String getWardCode() {
        return wardCode;
    }

    public void setWardCode(String wardCode) {
        this.wardCode = wardCode;
    }

    public void setWardName(String wardName) {
        this.wardName = wardName;
    }

    public String getDeptCode() {
        return deptCode;
    }
}

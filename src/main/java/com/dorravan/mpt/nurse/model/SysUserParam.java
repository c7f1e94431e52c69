/*
 * A bean of five strings that pairs a parameter code with its value and ties the pair to an app
 * id, a user code and a user id. Every field has a getter and a setter and starts null, and
 * nothing here checks the pairing.
 */
package com.dorravan.mpt.nurse.model;

/**
 * 用户参数配置
 */
public class SysUserParam {

    private String code;
    private String value;
    private String appId;
    private String userCode;
    private String userId;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getUserCode() {
        return userCode;
    }

    public void setUserCode(String userCode) {
        this.userCode = userCode;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}

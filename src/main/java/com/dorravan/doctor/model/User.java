/*
 * A plain bean of four string fields for the session user, each with a getter and a setter, all
 * null until set. The identifier keeps the spelling userID in its field and accessors, so code
 * that maps names must use that exact form.
 */
package com.dorravan.doctor.model;

/**
 * 医生会话用户，作为 JsonResult 数据里的 user 序列化
 */
public class User {

    private String userName;
    private String userID;
    /**
     * The duty type and duty name are stored separately and are not linked by any check in this
     * class.
     */
    private String dutyType;
    private String dutyName;

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public String getDutyType() {
        return dutyType;
    }

    public void setDutyType(String dutyType) {
        this.dutyType = dutyType;
    }

    public String getDutyName() {
        return dutyName;
    }

    public void setDutyName(String dutyName) {
        this.dutyName = dutyName;
    }
}

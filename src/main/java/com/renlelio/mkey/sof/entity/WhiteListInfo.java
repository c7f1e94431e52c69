/*
 * Pairs a phone string with an auth string; both are plain, unchecked and null until set.
 */
package com.renlelio.mkey.sof.entity;

public class WhiteListInfo {
    private String phone;
    private String auth;

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getAuth() {
        return auth;
    }

    public void setAuth(String auth) {
        this.auth = auth;
    }
}

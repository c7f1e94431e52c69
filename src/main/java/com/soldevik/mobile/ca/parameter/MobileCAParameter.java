/*
 * Bean for one CA call made from the page. It holds the caller's identity and phone number, the
 * data to sign with its keyword, the record number and record text, and whether to prompt when a
 * status check fails. Each accessor reads or replaces one field without checks.
 */
package com.soldevik.mobile.ca.parameter;

import android.content.Context;

/**
 * 页面调用CA方法时传入的参数（json解析而来），context由调用方设置
 */
public class MobileCAParameter {

    /**
     * Marked transient, so Java serialization, and json libraries such as Gson by default, leave
     * it out. It stays null after parsing until setContext is called.
     */
    private transient Context context;

    /** 业务系统用户ID */
    private String userID;
    private String idCard;
    private String name;
    private String mobilePhone;

    /** 待签数据（签名任务ID或base64文件） */
    private String signData;
    /** 签名关键字 */
    private String keyword;
    /** 病历流水号 */
    private String recSN;
    /** 病历原文 */
    private String xmlContent;

    /** 状态不满足时是否提示进行相应操作 */
    private boolean queryWhenStatusError;

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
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

    public String getSignData() {
        return signData;
    }

    public void setSignData(String signData) {
        this.signData = signData;
    }

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public String getRecSN() {
        return recSN;
    }

    public void setRecSN(String recSN) {
        this.recSN = recSN;
    }

    public String getXmlContent() {
        return xmlContent;
    }

    public void setXmlContent(String xmlContent) {
        this.xmlContent = xmlContent;
    }

    /**
     * Reads false unless set, so by default no prompt is requested.
     */
    public boolean isQueryWhenStatusError() {
        return queryWhenStatusError;
    }

    public void setQueryWhenStatusError(boolean queryWhenStatusError) {
        this.queryWhenStatusError = queryWhenStatusError;
    }
}

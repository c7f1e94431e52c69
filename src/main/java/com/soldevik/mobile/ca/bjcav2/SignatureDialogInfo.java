/*
 * Mutable holder with one getter and setter per field for the data a patient signing or approval
 * page needs: OCR service details, signer identity, record number and text, keyword,
 * face-detection flag and opinion. Every field starts as null or false, and each getter returns
 * exactly what was last set, with no checks.
 */
package com.soldevik.mobile.ca.bjcav2;

import android.content.Context;

/**
 * 病人端签署/审批页面所需信息
 */
public class SignatureDialogInfo {

    /**
     * Holds a strong reference for as long as this object lives, so an activity passed in here
     * stays reachable while the info is kept.
     */
    private Context context;
    /** OCR服务地址及标识 */
    private String iPAddress;
    private String appID;
    private String serviceID;
    /** 签署人 */
    private String name;
    private String idCard;
    /** 病历流水号及原文 */
    private String recSN;
    private String xmlContent;
    /** 签名关键字 */
    private String keyword;
    /**
     * Reads false until setOpenFaceDetection is called.
     */
    private boolean openFaceDetection;
    /** 审批意见 */
    private String opinion;

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public String getiPAddress() {
        return iPAddress;
    }

    public void setiPAddress(String iPAddress) {
        this.iPAddress = iPAddress;
    }

    public String getAppID() {
        return appID;
    }

    public void setAppID(String appID) {
        this.appID = appID;
    }

    public String getServiceID() {
        return serviceID;
    }

    public void setServiceID(String serviceID) {
        this.serviceID = serviceID;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIdCard() {
        return idCard;
    }

    public void setIdCard(String idCard) {
        this.idCard = idCard;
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

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public boolean isOpenFaceDetection() {
        return openFaceDetection;
    }

    public void setOpenFaceDetection(boolean openFaceDetection) {
        this.openFaceDetection = openFaceDetection;
    }

    public String getOpinion() {
        return opinion;
    }

    public void setOpinion(String opinion) {
        this.opinion = opinion;
    }
}

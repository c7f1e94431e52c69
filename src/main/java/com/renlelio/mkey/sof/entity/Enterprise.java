/*
 * Enterprise details plus one contact person, held as strings and one int behind plain getters and
 * setters with no validation. NetResultVo nests an instance and hands it out by reference through
 * getEnterprise.
 */
package com.renlelio.mkey.sof.entity;

public class Enterprise {
    private String entName;
    /**
     * The identifiers entCreditCode, entOrgCode, entRegNo and entTINNo are stored separately; none
     * is derived from another.
     */
    private String entCreditCode;
    private String entOrgCode;
    private String entRegNo;
    private String entTINNo;
    private String contactCardNo;
    /**
     * contactCardType is an int that defaults to 0 and is stored as given, without mapping to a
     * named type.
     */
    private int contactCardType;
    private String contactEmail;
    /**
     * The accessors match this field name exactly, as getContactMoblie and setContactMoblie, so
     * callers must use that spelling.
     */
    private String contactMoblie;

    public String getEntName() {
        return entName;
    }

    public void setEntName(String entName) {
        this.entName = entName;
    }

    public String getEntCreditCode() {
        return entCreditCode;
    }

    public void setEntCreditCode(String entCreditCode) {
        this.entCreditCode = entCreditCode;
    }

    public String getEntOrgCode() {
        return entOrgCode;
    }

    public void setEntOrgCode(String entOrgCode) {
        this.entOrgCode = entOrgCode;
    }

    public String getEntRegNo() {
        return entRegNo;
    }

    public void setEntRegNo(String entRegNo) {
        this.entRegNo = entRegNo;
    }

    public String getEntTINNo() {
        return entTINNo;
    }

    public void setEntTINNo(String entTINNo) {
        this.entTINNo = entTINNo;
    }

    public String getContactCardNo() {
        return contactCardNo;
    }

    public void setContactCardNo(String contactCardNo) {
        this.contactCardNo = contactCardNo;
    }

    public int getContactCardType() {
        return contactCardType;
    }

    public void setContactCardType(int contactCardType) {
        this.contactCardType = contactCardType;
    }

    public String getContactEmail() {
        return contactEmail;
    }

    public void setContactEmail(String contactEmail) {
        this.contactEmail = contactEmail;
    }

    public String getContactMoblie() {
        return contactMoblie;
    }

    public void setContactMoblie(String contactMoblie) {
        this.contactMoblie = contactMoblie;
    }
}

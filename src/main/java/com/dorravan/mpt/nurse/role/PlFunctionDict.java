/*
 * Holds one role-function record from the roleFunctions JSON array, filled by Gson in
 * InfusionFunctionService. Every field is a String, including those whose values look numeric or
 * flag-like, so no type conversion happens here. Gson matches JSON keys to field names, so
 * renaming a field silently stops it being filled. Keys missing from the JSON leave their fields
 * null. Implementing Serializable lets instances travel wherever Java serialization is used.
 */
package com.dorravan.mpt.nurse.role;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java derives one from the class structure. Adding, removing
 * or renaming any field therefore makes earlier serialized forms incompatible.
 */
public class PlFunctionDict implements Serializable {

    private String funSN;
    private String funCode;
    private String funName;
    private String funType;
    private String parentFunSN;
    /**
     * This displayName is separate from ActionFunction.getDisplayName, which reads Pljhgnhb
     * entries instead.
     */
    private String displayName;

    /**
     * These fields are kept exactly as received, with no checks or defaults applied.
     */
    private String appCode;
    private String appVer;
    private String funIcon;
    private String funClass;
    private String funClassMethod;
    private String urlFile;
    private String errorFile;
    private String successFile;
    private String phoneticPrefix;
    private String creator;
    private String creatorName;
    private String createTime;
    private String ordinal;
    /**
     * These flags stay raw strings, so callers must compare them against the exact text the server
     * sends. A missing key leaves null, not false.
     */
    private String isDefault;
    private String funFlag;
    private String isShow;
    private String isMessage;
    private String isValid;

    /**
     * Getters return the stored value unchanged, which may be null when the JSON lacked that key.
     */
    public String getFunSN() {
        return funSN;
    }

    /**
     * Gson assigns fields directly by reflection rather than through setters, so any logic added
     * to a setter would not run while parsing.
     */
    public void setFunSN(String funSN) {
        this.funSN = funSN;
    }

    public String getFunCode() {
        return funCode;
    }

    public void setFunCode(String funCode) {
        this.funCode = funCode;
    }

    public String getFunName() {
        return funName;
    }

    public void setFunName(String funName) {
        this.funName = funName;
    }

    public String getFunType() {
        return funType;
    }

    public void setFunType(String funType) {
        this.funType = funType;
    }

    public String getParentFunSN() {
        return parentFunSN;
    }

    public void setParentFunSN(String parentFunSN) {
        this.parentFunSN = parentFunSN;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getAppCode() {
        return appCode;
    }

    public void setAppCode(String appCode) {
        this.appCode = appCode;
    }

    public String getAppVer() {
        return appVer;
    }

    public void setAppVer(String appVer) {
        this.appVer = appVer;
    }

    public String getFunIcon() {
        return funIcon;
    }

    public void setFunIcon(String funIcon) {
        this.funIcon = funIcon;
    }

    public String getFunClass() {
        return funClass;
    }

    public void setFunClass(String funClass) {
        this.funClass = funClass;
    }

    public String getFunClassMethod() {
        return funClassMethod;
    }

    public void setFunClassMethod(String funClassMethod) {
        this.funClassMethod = funClassMethod;
    }

    public String getUrlFile() {
        return urlFile;
    }

    public void setUrlFile(String urlFile) {
        this.urlFile = urlFile;
    }

    public String getErrorFile() {
        return errorFile;
    }

    public void setErrorFile(String errorFile) {
        this.errorFile = errorFile;
    }

    public String getSuccessFile() {
        return successFile;
    }

    public void setSuccessFile(String successFile) {
        this.successFile = successFile;
    }

    public String getPhoneticPrefix() {
        return phoneticPrefix;
    }

    public void setPhoneticPrefix(String phoneticPrefix) {
        this.phoneticPrefix = phoneticPrefix;
    }

    public String getCreator() {
        return creator;
    }

    public void setCreator(String creator) {
        this.creator = creator;
    }

    public String getCreatorName() {
        return creatorName;
    }

    public void setCreatorName(String creatorName) {
        this.creatorName = creatorName;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getOrdinal() {
        return ordinal;
    }

    public void setOrdinal(String ordinal) {
        this.ordinal = ordinal;
    }

    public String getIsDefault() {
        return isDefault;
    }

    public void setIsDefault(String isDefault) {
        this.isDefault = isDefault;
    }

    public String getFunFlag() {
        return funFlag;
    }

    public void setFunFlag(String funFlag) {
        this.funFlag = funFlag;
    }

    public String getIsShow() {
        return isShow;
    }

    public void setIsShow(String isShow) {
        this.isShow = isShow;
    }

    public String getIsMessage() {
        return isMessage;
    }

    public void setIsMessage(String isMessage) {
        this.isMessage = isMessage;
    }

    public String getIsValid() {
        return isValid;
    }

    public void setIsValid(String isValid) {
        this.isValid = isValid;
    }
}

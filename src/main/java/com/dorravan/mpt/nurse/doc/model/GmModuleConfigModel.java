/*
 * Holds one public-health module configuration row as plain strings: its own ID, the owning bill
 * configuration ID, display name, template ID, display order, availability, user identity, mobile
 * availability and the bill SN. Each getter returns the field exactly as the matching setter
 * stored it. Nothing parses, defaults or validates a value, so null and unexpected codes pass
 * straight through to callers.
 */
package com.dorravan.mpt.nurse.doc.model;

/**
 * 公卫模块配置信息
 * @ClassName GmModuleConfigModel
 */
public class GmModuleConfigModel {

    /**
     * 公卫模块配置ID
     */
    private String moduleConfigSN;

    /**
     * 公卫表单配置ID
     */
    private String billConfigSN;

    /**
     * 模块名称
     */
    private String moduleName;

    /**
     * 模版ID
     */
    private String tplID;

    /**
     * 显示顺序
     */
    private String ordinal;

    /**
     * 是否可用： 0否，1是
     */
    private String available;

    /**
     * 使用者身份：1医生，2护士
     */
    private String userIdentity;

    /**
     * 适用于移动端
     */
    private String availableForMobile;

    /**
     * 公卫表单SN
     */
    private String gmBillSN;

    public String getModuleConfigSN() {
        return moduleConfigSN;
    }

    public void setModuleConfigSN(String moduleConfigSN) {
        this.moduleConfigSN = moduleConfigSN;
    }

    public String getBillConfigSN() {
        return billConfigSN;
    }

    public void setBillConfigSN(String billConfigSN) {
        this.billConfigSN = billConfigSN;
    }

    public String getModuleName() {
        return moduleName;
    }

    public void setModuleName(String moduleName) {
        this.moduleName = moduleName;
    }

    public String getTplID() {
        return tplID;
    }

    public void setTplID(String tplID) {
        this.tplID = tplID;
    }

    /**
     * Display order is text, so comparing two values as strings puts "10" before "9"; numeric
     * ordering needs a parse first.
     */
    public String getOrdinal() {
        return ordinal;
    }

    public void setOrdinal(String ordinal) {
        this.ordinal = ordinal;
    }

    /**
     * Availability is a code string such as "0" or "1", not a boolean, so callers compare it with
     * string equality; an unset value stays null.
     */
    public String getAvailable() {
        return available;
    }

    public void setAvailable(String available) {
        this.available = available;
    }

    /**
     * User identity is also a code string; an unset field stays null rather than defaulting to
     * either role.
     */
    public String getUserIdentity() {
        return userIdentity;
    }

    public void setUserIdentity(String userIdentity) {
        this.userIdentity = userIdentity;
    }

    public String getAvailableForMobile() {
        return availableForMobile;
    }

    public void setAvailableForMobile(String availableForMobile) {
        this.availableForMobile = availableForMobile;
    }

    public String getGmBillSN() {
        return gmBillSN;
    }

    public void setGmBillSN(String gmBillSN) {
        this.gmBillSN = gmBillSN;
    }
}

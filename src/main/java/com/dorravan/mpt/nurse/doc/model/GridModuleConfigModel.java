/*
 * Holds one grid-based public-health module configuration as plain strings. It mirrors
 * GmModuleConfigModel but is keyed by a grid configuration ID and a grid bill SN, and it has no
 * mobile-availability field. Accessors store and return values unchanged, so nothing here checks
 * codes or fills defaults.
 */
package com.dorravan.mpt.nurse.doc.model;

/**
 * 公卫模块配置信息
 * @ClassName GridModuleConfigModel
 */
public class GridModuleConfigModel {

    /**
     * 公卫模块配置ID
     */
    private String moduleConfigSN;

    /**
     * 公卫栅格配置ID
     */
    private String gridConfigSN;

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
     * 公卫表单SN
     */
    private String gridBillSN;

    public String getModuleConfigSN() {
        return moduleConfigSN;
    }

    public void setModuleConfigSN(String moduleConfigSN) {
        this.moduleConfigSN = moduleConfigSN;
    }

    public String getGridConfigSN() {
        return gridConfigSN;
    }

    public void setGridConfigSN(String gridConfigSN) {
        this.gridConfigSN = gridConfigSN;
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
     * As in the form-based model, order is held as text, and "10" sorts ahead of "9" unless it is
     * parsed to a number.
     */
    public String getOrdinal() {
        return ordinal;
    }

    public void setOrdinal(String ordinal) {
        this.ordinal = ordinal;
    }

    /**
     * Availability and user identity are code strings ("0"/"1" and "1"/"2"), so they are compared
     * as text values, not as numbers or booleans.
     */
    public String getAvailable() {
        return available;
    }

    public void setAvailable(String available) {
        this.available = available;
    }

    public String getUserIdentity() {
        return userIdentity;
    }

    public void setUserIdentity(String userIdentity) {
        this.userIdentity = userIdentity;
    }

    public String getGridBillSN() {
        return gridBillSN;
    }

    public void setGridBillSN(String gridBillSN) {
        this.gridBillSN = gridBillSN;
    }
}

/*
 * Describes one main health-education item: its code, name, display order and an all-selected flag
 * kept as a code string, alongside a boolean selected flag. Detail items in HealthEduConfigItem
 * point back to it through the same healthMainCode value.
 */
package com.dorravan.mpt.nurse.doc.model;

import java.io.Serializable;

/**
 * @ClassName HealthEduConfigMain
 */
public class HealthEduConfigMain implements Serializable {
    private static final long serialVersionUID = 1L;
    private String healthMainCode;// 健康宣教主项目编码
    private String healthMainName;// 健康宣教主项目名称
    private String ordinal;// 主项目序号
    private String checkAllFlag;// 是否全选，0是，默认为0
    private boolean isSelect;

    public String getHealthMainCode() {
        return healthMainCode;
    }

    public void setHealthMainCode(String healthMainCode) {
        this.healthMainCode = healthMainCode;
    }

    public String getHealthMainName() {
        return healthMainName;
    }

    public void setHealthMainName(String healthMainName) {
        this.healthMainName = healthMainName;
    }

    public String getOrdinal() {
        return ordinal;
    }

    public void setOrdinal(String ordinal) {
        this.ordinal = ordinal;
    }

    /**
     * checkAllFlag is a string code that is separate from the boolean isSelect, and setting one
     * never updates the other.
     */
    public String getCheckAllFlag() {
        return checkAllFlag;
    }

    public void setCheckAllFlag(String checkAllFlag) {
        this.checkAllFlag = checkAllFlag;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean isSelect) {
        this.isSelect = isSelect;
    }

}

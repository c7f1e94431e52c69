/*
 * Describes one health-education detail item, which is tied to its main item through
 * healthMainCode, together with a selected flag that is separate from the configured codes. It is
 * Serializable with a fixed version ID, so stored or passed instances stay readable as long as the
 * fields are unchanged.
 */
package com.dorravan.mpt.nurse.doc.model;

import java.io.Serializable;

/**
 * @ClassName HealthEduConfigItem
 */
public class HealthEduConfigItem implements Serializable {
    private static final long serialVersionUID = 1L;
    private String healthItemCode;//健康宣教项目编码
    private String healthMainCode;//健康宣教主项目编码
    private String healthItemName;//健康宣教项目名称
    private String ordinal;//明细项目序号
    private boolean isSelect;

    public String getHealthItemCode() {
        return healthItemCode;
    }

    public void setHealthItemCode(String healthItemCode) {
        this.healthItemCode = healthItemCode;
    }

    public String getHealthMainCode() {
        return healthMainCode;
    }

    public void setHealthMainCode(String healthMainCode) {
        this.healthMainCode = healthMainCode;
    }

    public String getHealthItemName() {
        return healthItemName;
    }

    public void setHealthItemName(String healthItemName) {
        this.healthItemName = healthItemName;
    }

    public String getOrdinal() {
        return ordinal;
    }

    public void setOrdinal(String ordinal) {
        this.ordinal = ordinal;
    }

    /**
     * The selection flag starts false for a new instance; isSelect and setSelect expose it as a
     * boolean property named "select".
     */
    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean isSelect) {
        this.isSelect = isSelect;
    }
}

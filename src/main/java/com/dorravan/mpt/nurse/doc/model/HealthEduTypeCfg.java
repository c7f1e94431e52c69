/*
 * Describes one health-education sub-type: its code, name, display order, and layout hints for how
 * many entries fit on one row and how wide each column is. Every value is a string, so order and
 * layout numbers must be parsed by whatever code lays out the items.
 */
package com.dorravan.mpt.nurse.doc.model;

import java.io.Serializable;

/**
 * @ClassName HealthEduTypeCfg
 */
public class HealthEduTypeCfg implements Serializable {

    private static final long serialVersionUID = 1L;
    private String healthTypeCfgCode;//健康宣教子类配置编码
    private String healthTypeCfgName;//健康宣教子类配置名称
    private String ordinal;//健康宣教子类显示顺序
    private String showColNum;//一行显示个数
    private String colWidth;//显示列宽

    public String getHealthTypeCfgCode() {
        return healthTypeCfgCode;
    }

    public void setHealthTypeCfgCode(String healthTypeCfgCode) {
        this.healthTypeCfgCode = healthTypeCfgCode;
    }

    public String getHealthTypeCfgName() {
        return healthTypeCfgName;
    }

    public void setHealthTypeCfgName(String healthTypeCfgName) {
        this.healthTypeCfgName = healthTypeCfgName;
    }

    public String getOrdinal() {
        return ordinal;
    }

    public void setOrdinal(String ordinal) {
        this.ordinal = ordinal;
    }

    /**
     * Column count and column width stay text here, and an empty or non-numeric value is accepted
     * unchanged.
     */
    public String getShowColNum() {
        return showColNum;
    }

    public void setShowColNum(String showColNum) {
        this.showColNum = showColNum;
    }

    public String getColWidth() {
        return colWidth;
    }

    public void setColWidth(String colWidth) {
        this.colWidth = colWidth;
    }
}

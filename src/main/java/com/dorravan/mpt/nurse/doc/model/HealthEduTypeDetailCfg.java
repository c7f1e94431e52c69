/*
 * Describes one selectable detail entry under a health-education sub-type, linked to
 * HealthEduTypeCfg through healthTypeCfgCode and also carrying the sub-type name. The
 * configuration flags for added items, default choice and required entry, together with order and
 * group number, are strings kept exactly as set. A separate boolean tracks whether the entry is
 * currently selected.
 */
package com.dorravan.mpt.nurse.doc.model;

import java.io.Serializable;

/**
 * @ClassName HealthEduTypeDetailCfg
 */
public class HealthEduTypeDetailCfg implements Serializable {
    private static final long serialVersionUID = 1L;
    private String typeDetailCode;//健康宣教类型明细编码
    private String healthTypeCfgCode;//健康宣教子项目明细配置编码
    private String typeDetailName;//健康宣教类型明细名称
    private String healthTypeCfgName;//健康宣教子项目明细配置名称
    private String isAddItem;//是否新增
    private String ordinal;//明细项目顺序
    private String groupNum;//分组序号
    private String defaultChk;//缺省选择
    private String mustCtl;//必填
    private boolean isSelect = false;

    /**
     * Selection starts explicitly false and is independent of defaultChk; nothing in this class
     * copies the configured default into it.
     */
    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean isSelect) {
        this.isSelect = isSelect;
    }

    public String getTypeDetailCode() {
        return typeDetailCode;
    }

    public void setTypeDetailCode(String typeDetailCode) {
        this.typeDetailCode = typeDetailCode;
    }

    public String getHealthTypeCfgCode() {
        return healthTypeCfgCode;
    }

    public void setHealthTypeCfgCode(String healthTypeCfgCode) {
        this.healthTypeCfgCode = healthTypeCfgCode;
    }

    public String getTypeDetailName() {
        return typeDetailName;
    }

    public void setTypeDetailName(String typeDetailName) {
        this.typeDetailName = typeDetailName;
    }

    public String getHealthTypeCfgName() {
        return healthTypeCfgName;
    }

    public void setHealthTypeCfgName(String healthTypeCfgName) {
        this.healthTypeCfgName = healthTypeCfgName;
    }

    public String getIsAddItem() {
        return isAddItem;
    }

    public void setIsAddItem(String isAddItem) {
        this.isAddItem = isAddItem;
    }

    public String getOrdinal() {
        return ordinal;
    }

    public void setOrdinal(String ordinal) {
        this.ordinal = ordinal;
    }

    /**
     * Group number is text, so two entries fall in the same group only when their strings match
     * exactly: "1" and "01" count as different groups.
     */
    public String getGroupNum() {
        return groupNum;
    }

    public void setGroupNum(String groupNum) {
        this.groupNum = groupNum;
    }

    public String getDefaultChk() {
        return defaultChk;
    }

    public void setDefaultChk(String defaultChk) {
        this.defaultChk = defaultChk;
    }

    /**
     * mustCtl is only stored here; this class never checks it against isSelect.
     */
    public String getMustCtl() {
        return mustCtl;
    }

    public void setMustCtl(String mustCtl) {
        this.mustCtl = mustCtl;
    }

}

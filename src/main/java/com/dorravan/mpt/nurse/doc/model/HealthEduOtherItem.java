/*
 * Pairs a health-education type configuration, used as the label, with a HealthEduEvaluationItem
 * used as its value. Both references start null and are stored as given.
 */
package com.dorravan.mpt.nurse.doc.model;

import java.io.Serializable;

/**
 * 冰箱留样 、 注意事项
 */
public class HealthEduOtherItem implements Serializable {
    private static final long serialVersionUID = 1L;

    private HealthEduTypeCfg nameItem;
    private HealthEduEvaluationItem valueItem;

    public HealthEduTypeCfg getNameItem() {
        return nameItem;
    }

    public void setNameItem(HealthEduTypeCfg nameItem) {
        this.nameItem = nameItem;
    }

    public HealthEduEvaluationItem getValueItem() {
        return valueItem;
    }

    public void setValueItem(HealthEduEvaluationItem valueItem) {
        this.valueItem = valueItem;
    }
}

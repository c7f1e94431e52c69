/*
 * Exposes a unique key, an ICU unit and a source type as strings through getters only, and nothing
 * in the class assigns them.
 */
package com.dorravan.mpt.nurse.order.model;

/**
 * ICU执行规则
 */
public class IcuExecuteRule {

    private String uniqueKey;
    private String icuUnit;
    private String sourceType;

    public String getUniqueKey() {
        return uniqueKey;
    }

    public String getIcuUnit() {
        return icuUnit;
    }

    public String getSourceType() {
        return sourceType;
    }
}

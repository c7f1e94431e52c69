/*
 * A bean with one string field and a getter but no setter.
 */
package com.dorravan.mpt.model;

/**
 * 班次
 */
public class DutyModel {

    private String dutyName;

    public String getDutyName() {
        return dutyName;
    }
}

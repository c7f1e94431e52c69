/*
 * A read-only bean of three dictionary strings; with no setters, the fields stay null unless they
 * are filled by direct field access.
 */
package com.dorravan.mpt.model;

/**
 * 系统字典项
 */
public class SystemDict {

    private String itemCode;
    private String itemName;
    private String itemDesc;

    public String getItemCode() {
        return itemCode;
    }

    public String getItemName() {
        return itemName;
    }

    public String getItemDesc() {
        return itemDesc;
    }
}

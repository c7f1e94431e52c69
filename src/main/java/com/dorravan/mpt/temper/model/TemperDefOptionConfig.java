/*
 * Groups a billConfigSN, an element's eleID and eleName, and a displayName as plain strings with
 * getters and setters. It matches TemperDefValueConfig field for field, except that it has no
 * ordinal.
 */
package com.dorravan.mpt.temper.model;

public class TemperDefOptionConfig {

    /**
     * The fields are protected, so subclasses and classes in the same package can write them
     * without going through the setters.
     */
    protected String billConfigSN;
    protected String eleID;
    protected String eleName;
    protected String displayName;

    public String getBillConfigSN() {
        return billConfigSN;
    }

    public void setBillConfigSN(String value) {
        this.billConfigSN = value;
    }

    public String getEleID() {
        return eleID;
    }

    public void setEleID(String value) {
        this.eleID = value;
    }

    public String getEleName() {
        return eleName;
    }

    public void setEleName(String value) {
        this.eleName = value;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String value) {
        this.displayName = value;
    }
}

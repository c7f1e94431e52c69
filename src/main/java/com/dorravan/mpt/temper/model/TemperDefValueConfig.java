/*
 * Groups a billConfigSN, an element's eleID and eleName, a displayName and an ordinal as plain
 * strings; TemperEleItem holds a list of these. No field is checked or derived when it is set.
 */
package com.dorravan.mpt.temper.model;

public class TemperDefValueConfig {

    protected String billConfigSN;
    protected String eleID;
    protected String eleName;
    protected String displayName;
    /**
     * ordinal is a String, so sorting by it compares text: "10" sorts before "9" unless the caller
     * parses it first.
     */
    protected String ordinal;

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

    public String getOrdinal() {
        return ordinal;
    }

    public void setOrdinal(String value) {
        this.ordinal = value;
    }
}

package com.renlatix.secseal;

/**
 * Verify settings of an EDC document (its main XML): whether the black list is checked, and where.
 */
public class EdcXmlInfo {
    public boolean mVerifyCrl = false;
    public String mCode = "";
    public String mCrl = "";
}

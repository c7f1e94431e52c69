package com.renlatix.secseal;

/**
 * One entry of an EDC document's extension XML: the issuer and the online verify addresses.
 */
public class EdcEXmlInfo {
    public String mIsser = "";
    public String mOnline = "";
}

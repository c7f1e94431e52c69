package com.renlatix.secseal;

/**
 * One seal of a loaded document as the seal engine reports it for the verify list.
 */
public class SealVerifyInfo {
    public String mSealName = "";
    public String mSignName = "";
    public String mIssuerName = "";
    public byte[] mByteImage = null;
    public byte[] mByteSignCert = null;
    public long mNStampTime = 0;
    public long mNStampLocalTime = 0;
}

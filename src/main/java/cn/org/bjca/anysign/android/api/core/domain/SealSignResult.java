package cn.org.bjca.anysign.android.api.core.domain;

import android.graphics.Bitmap;

/**
 * Result of one seal signature, handed to OnSealSignResultListener.
 */
public class SealSignResult {
    public int signIndex;
    public SignatureType signType;
    public int resultCode;
    public Bitmap signature;
    public byte[] eviPic;
    public String eviVideo;
    public String bjcaIdentityResult;
    public String bjcaIdentityResultMsg;
    public String transId;
}

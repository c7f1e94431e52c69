/*
 * Holds the result of one signature or comment, filled in field by field. getSignature just
 * returns the bitmap field, which is null until it is set.
 */
package cn.org.bjca.anysign.android.api.core.domain;

import android.graphics.Bitmap;

/**
 * Result of one signature or comment, handed to OnSignatureResultListener.
 */
public class SignResult {
    public int signIndex;
    public SignatureType signType;
    public int resultCode;
    public Bitmap signature;
    public byte[] eviPic;
    public String eviVideo;
    public String bjcaIdentityResult;
    public String bjcaIdentityResultMsg;
    public String transId;

    public Bitmap getSignature() {
        return signature;
    }
}

package cn.org.bjca.anysign.core.domain;

import android.graphics.Bitmap;

/**
 * Result of the stand-alone signature pad.
 */
public class BJCAAnySignSignResult {
    public int resultCode;
    public Bitmap signature;
    public byte[] eviPic;
    public String eviVideo;
    public String[] pointStack;
}

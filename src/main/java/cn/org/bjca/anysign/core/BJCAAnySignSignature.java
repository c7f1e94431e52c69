/*
 * Holds a hand-drawn signature: its bitmap, its Base64 PNG form, the recorded stroke points and
 * pen settings. copyBitmapSigToB64 moves the image from bitmap form to string form, after which
 * only the string remains.
 */
package cn.org.bjca.anysign.core;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * 描述：手写签名
 */

public class BJCAAnySignSignature {

    /**
     * 手写签名图片
     */
    protected String Image = null;

    /**
     * 手写位图对象
     */
    protected Bitmap signature = null;

    /**
     * 手写图片的URL格式，一般可以设置为：'image/png'
     */
    protected String ImageFMT;

    /**
     * 笔迹数据点：'{x1,y1},{x2,y2},...;\n{x1,y1},{x2,y2},...;\n...'
     */
    public String pointStrackString = null;

    /**
     * 此选项已被弃用，可不填写
     */
    @Deprecated
    public boolean antialias = true;

    /**
     * 设置画笔颜色
     */
    public int penColor = Color.BLACK;

    /**
     * 设置画笔大小
     */
    public int penSize = 6;

    /**
     * 是否需要识别
     */
    public boolean isdistinguish = false;



    /**
     * Compresses the bitmap to PNG at quality 100, encodes it as Base64 with NO_WRAP into Image
     * and sets ImageFMT to "image/png". The bitmap is recycled and nulled partway through, so any
     * caller that still needs pixels must copy them first. A null bitmap makes this a no-op, which
     * leaves Image unchanged.
     */
    protected void copyBitmapSigToB64() {
        if (signature == null) {
            return;
        }
        String str;
        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            signature.compress(Bitmap.CompressFormat.PNG, 100, baos);
            baos.flush();
            signature.recycle();
            signature = null;
            byte[] bytes = baos.toByteArray();
            str = Base64.encodeToString(bytes, Base64.NO_WRAP);
            Image = str;
            ImageFMT = "image/png";
            baos.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

    }
}

package com.quanetia.zkfinger;

/**
 * Unlike FingerprintService, both libraries load without a catch, so if either is absent the class
 * fails to initialize.
 */
public class IDFprService {
    public interface CBInterface {
        public int CheckSensor(int arg);
    }
    public static native int FP_Begin();
    public static native int FP_End();

    public static native void SetCallBack(CBInterface callback);
    public static native void ResetCallBack(CBInterface callback);

    /**
     * 提取特征
     * @param devabbr
     * @param rawflag
     * @param rawimage
     * @param width
     * @param height
     * @param feature 申请空间 2048 大小
     * @param fplen   申请空间 4 大小 (返回值)
     * @return 1-成功 0-失败
     */
    public static native int FP_FeatureExtract(byte devabbr, byte rawflag,byte[] rawimage, int width, int height, byte[] feature, int[] fplen);
    /**
     * The lengths are those returned through fplen by FP_FeatureExtract, and the match result is
     * written to score[0].
     */
    public static native int FP_FeatureMatch(int flen1, byte[] feature1, int flen2, byte[] feature2, float[] score);
    public static native int FP_ImageMatch(byte[] rawimage1, byte[] image12,float[] score);
    public static native int FP_GetQualityScore(byte[] rawimage, byte[] score);
    public static native int FP_GetVersion(byte[] version);

    static{
        System.loadLibrary("zksensorcore");
        System.loadLibrary("IDFpr2");
    }
}

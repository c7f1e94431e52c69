/*
 * Wraps the native IDFprService calls behind the capture-only flag in ZKFingerConfig. When the
 * flag is set, every method returns -1 without calling native code; otherwise it returns the
 * native result unchanged. imageMatch2 chains two feature extractions and one feature match.
 */
package com.quanetia.zkfinger;

public class ZKIDFprService {
    public static int init()
    {
        return  ZKFingerConfig.isOnlyCapture() ? -1 : IDFprService.FP_Begin();
    }

    public static int free()
    {
        return ZKFingerConfig.isOnlyCapture() ? -1 :  IDFprService.FP_End();
    }

    /*************
     *
     * @param bitmapImage
     * @param temp
     * @param score  1:相同
     */
    public static int imageMatch(byte[] bitmapImage,byte[] temp,float[] score)
    {
        return ZKFingerConfig.isOnlyCapture()  ? -1 : IDFprService.FP_ImageMatch(bitmapImage,temp,score);
    }

    public static int gtQualityScore(byte[] bitmapImage,byte[] score)
    {
        return  ZKFingerConfig.isOnlyCapture()?-1: IDFprService.FP_GetQualityScore( bitmapImage,score);
    }

    public static int getVersion(byte[] libVersion)
    {
        return  ZKFingerConfig.isOnlyCapture()?-1: IDFprService.FP_GetVersion(libVersion);
    }

    /*************
     *
     * @param rawimage1
     * @param rawimage2
     * @param score   1:相同
     */

    public static int imageMatch2(byte[] rawimage1, byte[] rawimage2, float[] score){
        if (ZKFingerConfig.isOnlyCapture()) return -1;
        int ret = 0;
        // Both images are extracted as 360x256 raw data with flag 11; no size is taken from the
        // inputs.
        int rawflag = 11;
        int width = 360;
        int height = 256;
        byte[] feature1 = new byte[2048];
        byte[] feature2 = new byte[2048];
        int[] lenFeature1 = new int[1];
        int[] lenFeature2 = new int[1];

        // Reset first, so a failed extraction leaves 0 in score[0] as well as returning 0.
        score[0] = 0;
        // Each length starts at the 2048-byte buffer capacity; extraction writes the real feature
        // length into element 0, which FP_FeatureMatch then receives.
        lenFeature1[0] = 2048;
        lenFeature2[0] = 2048;
        ret = IDFprService.FP_FeatureExtract((byte)-1, (byte)rawflag,rawimage1, width, height, feature1,lenFeature1);
        // Extraction returns 1 on success; any other value ends here with 0, which differs from
        // the -1 of capture-only mode.
        if (1 != ret)
        {
            return 0;
        }
        ret = IDFprService.FP_FeatureExtract((byte)-1, (byte)rawflag,rawimage2, width, height, feature2,lenFeature2);
        if (1 != ret)
        {
            return 0;
        }
        ret = IDFprService.FP_FeatureMatch(lenFeature1[0], feature1, lenFeature2[0], feature2, score);
        return ret;
    }
}

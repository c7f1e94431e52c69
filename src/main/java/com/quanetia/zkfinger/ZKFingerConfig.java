/*
 * Holds static, process-wide fingerprint settings: the library name read by FingerprintService's
 * static initializer and a capture-only flag that makes ZKIDFprService return -1.
 */
package com.quanetia.zkfinger;

public class ZKFingerConfig {
    private static final String SDKVersion= "2.0.1\t2019.10.17";
    /**
     * FingerprintService splits this on commas and loads each name when that class initializes, so
     * set it before then.
     */
    private static String libzkfingername = "zkfinger10";
    private static boolean bOnlyCapture = false;
    public static String version()
    {
        return SDKVersion;
    }

    /****
     * 只取图不提特征
     * @param bFlag
     */
    public static void setOnlyCapture(boolean bFlag)
    {
        bOnlyCapture = bFlag;
    }

    public static boolean isOnlyCapture()
    {
        return bOnlyCapture;
    }

    /**
     * 设置指纹算法库名称
     *
     * @param libName
     */
    public static void setZKFingerLibName(String libName) {
        libzkfingername = libName;
    }

    /**
     * 获取指纹算法库名称
     *
     * @return libname
     */
    public static String getZKFingerLibName() {
        return libzkfingername;
    }
}

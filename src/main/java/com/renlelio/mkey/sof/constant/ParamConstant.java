package com.renlelio.mkey.sof.constant;

/**
 * Fields are static but not final, so they are not compile-time constants. They cannot be switch
 * case labels, and a reassignment anywhere is seen by every later reader. The groups reuse 1, 2
 * and 3, so a bare number does not show which group it belongs to.
 */
public class ParamConstant {

    /**
     * 默认加密证书类型 p7信封
     */
    public static int ENC_P7 = 1;

    /**
     * 默认加密证书类型 国密
     */
    public static int ENC_GM = 2;

    /**
     * 默认加密证书类型 pfx
     */
    public static int ENC_PFX = 3;

    /**
     * 证件类型 身份证
     */
    public static int CARD_IDENTITY = 1;

    /**
     * 证件类型 军官证
     */
    public static int CARD_OFFICER = 2;

    /**
     * 证件类型 护照
     */
    public static int CARD_PASSPORT = 3;

    /**
     * 证件类型 士官证
     */
    public static int CARD_SOLDBUCH = 4;

    /**
     * 证书状态 锁定
     */
    public static long CERTSTATUS_LOCKED = 1L;

    /**
     * 证书状态 解锁
     */
    public static long CERTSTATUS_UNLOCKED = 2L;

    /**
     * 证书状态 吊销
     */
    public static long CERTSTATUS_REVOKE = 3L;

    /**
     * 算法密钥长度 非对成  256
     */
    public static int ALG_KEY_LEN_256 = 256;

    /**
     * 算法密钥长度 非对成  1024
     */
    public static int ALG_KEY_LEN_1024 = 1024;

    /**
     * Asymmetric key length 2048, the largest of the three lengths here.
     */
    public static int ALG_KEY_LEN_2048 = 2048;

    public static String MKeyDefultPin = "666666";

    /**
     * 无PIN无缓存
     */
    public static String PIN_TYPE_WITHOUT_NO_CACHE = "WTNC";

    /**
     * 无PIN有缓存
     */
    public static String PIN_TYPE_WITHOUT_CACHE = "WTC";

    /**
     * 有PIN无缓存
     */
    public static String PIN_TYPE_WITH_NO_CACHE = "WNC";

    /**
     * 证书操作返回码 成功  0
     */
    public static int SUCESS = 0;

    /**
     * 证书操作返回码 证书延期  1
     */
    public static int DELAY_CERT = 1;

    /**
     * 证书操作返回码 证书更新  2
     */
    public static int UPDATE_CERT = 2;

    /**
     * 证书操作返回码 证书信息更新  3
     */
    public static int UPDATE_CERT_INFO = 3;

    /**
     * RA审核结果 成功
     * 00
     */
    public static String ADOPT = "00";

    /**
     * RA审核结果 失败
     * 01
     */
    public static String NOT_PASS = "01";

}

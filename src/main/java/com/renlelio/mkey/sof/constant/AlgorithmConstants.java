/*
 * Maps algorithm, container and certificate-attribute codes to integer IDs, and converts the
 * string names callers pass into those IDs or into their family, mode and hash parts. Combined IDs
 * are built bitwise from their parts. For example, SM3_RSA 0x00010001 is RSA 0x00010000 OR SM3
 * 0x00000001, and SM4_CBC 0x00000402 joins the SM4 family bit 0x400 with the CBC mode bit 0x02.
 * The static lookup methods share no state and match names exactly and case-sensitively. Those
 * returning int give 0 for an unmatched input, and those returning String give null.
 */
package com.renlelio.mkey.sof.constant;

public class AlgorithmConstants {
    /**
     * Access-right values: SECURE_ANYONE_ACCOUNT 0xFF has every low bit set, including the 0x10
     * bit of SECURE_USER_ACCOUNT, while SECURE_NEVER_ACCOUNT sets none.
     */
    public static final int SECURE_ANYONE_ACCOUNT = 0x000000FF; /*任何人均有权限*/

    public static final int SECURE_NEVER_ACCOUNT = 0x00000000; /*任何人都无权限*/

    public static final int SECURE_USER_ACCOUNT = 0x00000010; /*需要用户身份验权或更高权限*/

    // MD算法ID
    /**
     * sm3
     */
    public static final int SM3 = 0x00000001;

    /**
     * sha1
     */
    public static final int SHA1 = 0x00000002;

    /**
     * sha256
     */
    public static final int SHA256 = 0x00000004;

    // 非对称算法ID

    /**
     * RSA算法
     */
    public static final int RSA = 0x00010000;

    /**
     * SM2算法，方式1
     */
    public static final int SM2_1 = 0x00020100;

    /**
     * SM2算法，方式2
     */
    public static final int SM2_2 = 0x00020200;

    /**
     * SM2算法，方式3
     */
    public static final int SM2_3 = 0x00020400;

    /**
     * 门限密钥
     **/
    public static final int THRESHOLD = 0x00030100;

    // 非对称算法+MD
    /**
     * MD与RSA算法的组合
     */
    public static final int SM3_RSA = 0x00010001;

    /**
     * MD与SM2算法的组合
     */
    public static final int SM3_SM2 = 0x00020101;

    /**
     * MD与RSA算法的组合SHA1与RSA
     */
    public static final int SHA1_RSA = 0x00010002;

    /**
     * MD与RSA算法的组合SHA256与RSA
     */
    public static final int SHA256_RSA = 0x00010004;

    /**
     * MD与THRESHOLD算法的组合SM3与THRESHOLD
     */
    public static final int SM3_THRESHOLD = 0x00030101;

    public static final int SM3_WITH_SM2 = 401;

    // 对称算法ID
    /**
     * 对称算法SM4-ECB模式
     */
    public static final int SM4_ECB = 0x00000401;

    /**
     * 对称算法SM4-CBC模式
     */
    public static final int SM4_CBC = 0x00000402;

    /**
     * 对称算法SM4-CFB模式
     */
    public static final int SM4_CFB = 0x00000404;

    /**
     * 对称算法SM4-OFB模式
     */
    public static final int SM4_OFB = 0x00000408;

    /**
     * 对称算法SM4-MAC模式
     */
    public static final int SM4_MAC = 0x00000410;

    /**
     * 对称算法AES-ECB模式
     */
    public static final int AES_ECB = 0x00001001;

    /**
     * 对称算法AES-CBC模式
     */
    public static final int AES_CBC = 0x00001002;

    /**
     * 对称算法AES-CFB模式
     */
    public static final int AES_CFB = 0x00001004;

    /**
     * 对称算法AES-OFB模式
     */
    public static final int AES_OFB = 0x00001008;

    /**
     * 对称算法AES-MAC模式
     */
    public static final int AES_MAC = 0x00001010;

    /**
     * 对称算法DES-ECB模式
     */
    public static final int DES_ECB = 0x00002001;

    /**
     * 对称算法DES-CBC模式
     */
    public static final int DES_CBC = 0x00002002;

    /**
     * 对称算法DES-CFB模式
     */
    public static final int DES_CFB = 0x00002004;

    /**
     * 对称算法DES-OFB模式
     */
    public static final int DES_OFB = 0x00002008;

    /**
     * 对称算法DES_MAC模式
     */
    public static final int DES_MAC = 0x00002010;

    /**
     * 对称算法3DES-ECB模式
     */
    public static final int DES3_ECB = 0x00004001;

    /**
     * 对称算法3DES-CBC模式
     */
    public static final int DES3_CBC = 0x00004002;

    /**
     * 对称算法3DES-CFB模式
     */
    public static final int DES3_CFB = 0x00004004;

    /**
     * 对称算法3DES-OFB模式
     */
    public static final int DES3_OFB = 0x00004008;

    /**
     * 对称算法3DES_MAC模式
     */
    public static final int DES3_MAC = 0x00004010;

    // 容器类型
    /**
     * 空的容器对象
     */
    public static final int CONTAINERTYPE_NULL = 0;

    /**
     * RSA的容器对象
     */
    public static final int CONTAINERTYPE_RSA = 1;

    /**
     * SM2的容器对象
     */
    public static final int CONTAINERTYPE_SM2 = 2;

    /**
     * 门限容器对象
     */
    public static final int CONTAINERTYPE_Threshold = 3;

    // 证书属性值
    public static final int CERT_VERSION = 501;

    /**
     * Certificate attribute selectors are plain decimal codes starting at 501, outside the hex bit
     * scheme used by the algorithm IDs above.
     */
    public static final int CERT_SERIAL = 502;

    public static final int CERT_ISSUER = 503;

    public static final int CERT_NOTBEFORE_TIME = 505;

    public static final int CERT_NOTAFTER_TIME = 506;

    public static final int CERT_SUBJECT = 507;

    public static final int CERT_DER_PUBLIC_KEY = 508;

    public static final int CERT_ISSUER_CN = 509;

    public static final int CERT_ISSUER_O = 510;

    public static final int CERT_ISSUER_OU = 511;

    public static final int CERT_SUBJECT_CN = 512;

    public static final int CERT_SUBJECT_O = 513;

    public static final int CERT_SUBJECT_OU = 514;

    public static final int CERT_SUBJECT_EMAIL = 515;

    /**
     * Attribute codes are not contiguous: 504 and 516 are absent, and the issuer email, S and L
     * codes run 519, 518, 517, so always name a code by its constant rather than deriving it by
     * offset from another.
     */
    public static final int CERT_ISSUER_EMAIL = 519;

    public static final int CERT_ISSUER_S = 518;

    public static final int CERT_ISSUER_L = 517;

    public static final int CERT_SUBJECT_L = 520;

    public static final int CERT_SUBJECT_S = 521;

    /**
     * 获取算法ID通过 非对称算法+MD的名称
     * 
     * @param signAlgName
     *            非对称算法+MD的名称
     * @return 非对称算法+MD 的整型ID
     */
    public static int getAsyAlgBySignAlgName(String signAlgName) {
        // Starts at 0, so a name no case matches falls through the default branch and returns 0, a
        // value no algorithm ID in this class uses.
        int result = 0;

        // A Java switch on a String throws NullPointerException for a null name, unlike the
        // equals-based lookups below, which return null or 0; only the five combined signature
        // names match, e.g. "SHA256_RSA" gives 0x00010004.
        switch(signAlgName) {
            case "SM3_RSA":
                result = SM3_RSA;
                break;
            case "SM3_SM2":
                result = SM3_SM2;
                break;
            case "SHA1_RSA":
                result = SHA1_RSA;
                break;
            case "SHA256_RSA":
                result = SHA256_RSA;
                break;
            case "SM3_THRESHOLD":
                result = SM3_THRESHOLD;
                break;
            default:
                break;
        }

        return result;
    }

    /**
     * 获取算法ID<br>
     * 非对称算法
     * 
     * @param asyAlgName
     *            非对称算法名称
     * @return 非对称算法id
     */
    public static int getAsyAlgByAsyAlgName(String asyAlgName) {
        int result = 0;

        // Same null rule as the switch above; "SM2_2" gives 0x00020200, while a combined signature
        // name such as "SM3_SM2" matches no case here and gives 0.
        switch(asyAlgName) {
            case "RSA":
                result = RSA;
                break;
            case "SM2_1":
                result = SM2_1;
                break;
            case "SM2_2":
                result = SM2_2;
                break;
            case "SM2_3":
                result = SM2_3;
                break;
            case "THRESHOLD":
                result = THRESHOLD;
                break;
            default:
                break;
        }

        return result;
    }

    /**
     * 获取非对称的名称 <br>
     * 
     * @param asyAlgName
     *            非对称算法名称
     * @return 非对称算法名称
     */
    public static String getAsyNameByAsyAlgName(String asyAlgName) {
        String result = null;
        // The three SM2 variants collapse to the family name "SM2", so the result cannot tell
        // SM2_1 from SM2_3; a null or unknown name leaves result null.
        if ("RSA".equals(asyAlgName)) {
            result = "RSA";
        } else if ("SM2_1".equals(asyAlgName) || "SM2_2".equals(asyAlgName) || "SM2_3".equals(asyAlgName)) {
            result = "SM2";
        } else if ("THRESHOLD".equals(asyAlgName)) {
            result = "THRESHOLD";
        }
        return result;
    }

    /**
     * 获取非对称的名称 <br>
     * 
     * @param signAlgName
     *            非对称算法+MD名称
     * @return 非对称算法名称
     */
    public static String getAsyNameBySignAlgName(String signAlgName) {
        String result = null;
        // RSA is reported for all three hash pairings, e.g. "SHA1_RSA" gives "RSA"; besides
        // "SM3_SM2", the bare name "SM2_1" is also reported as "SM2", but "SM2_2" and "SM2_3" fall
        // through to null.
        if ("SM3_RSA".equals(signAlgName) || "SHA1_RSA".equals(signAlgName) || "SHA256_RSA".equals(signAlgName)) {
            result = "RSA";
        } else if ("SM3_SM2".equals(signAlgName) || "SM2_1".equals(signAlgName)) {
            result = "SM2";
        } else if ("SM3_THRESHOLD".equals(signAlgName)) {
            result = "THRESHOLD";
        }
        return result;
    }

    /**
     * 获取MD算法的ID
     * 
     * @param signAlgName
     *            非对称算法+MD名称
     * @return MD算法的ID
     */
    public static int getHashAlgBySignAlgName(String signAlgName) {
        int result = 0;
        // Every SM3-based pairing yields SM3 (0x00000001); these branches must stay aligned with
        // getHashNameBySignAlgName so the ID and the name agree for the same input.
        if ("SM3_RSA".equals(signAlgName) || "SM3_SM2".equals(signAlgName) || "SM3_THRESHOLD".equals(signAlgName)) {
            result = SM3;
        } else if ("SHA1_RSA".equals(signAlgName)) {
            result = SHA1;
        } else if ("SHA256_RSA".equals(signAlgName)) {
            result = SHA256;
        }
        return result;
    }

    /**
     * 获取MD算法的名称
     * 
     * @param signAlgName
     *            非对称算法+MD名称
     * @return MD算法的名称
     */
    public static String getHashNameBySignAlgName(String signAlgName) {
        String result = null;
        // Mirrors getHashAlgBySignAlgName branch for branch but returns the hash name instead of
        // its ID, e.g. "SM3_THRESHOLD" gives "SM3" and an unknown name gives null.
        if ("SM3_RSA".equals(signAlgName) || "SM3_SM2".equals(signAlgName) || "SM3_THRESHOLD".equals(signAlgName)) {
            result = "SM3";
        } else if ("SHA1_RSA".equals(signAlgName)) {
            result = "SHA1";
        } else if ("SHA256_RSA".equals(signAlgName)) {
            result = "SHA256";
        }
        return result;
    }

    /**
     * 获取MD算法的ID
     * 
     * @param hashAlgName
     *            MD算法的名称
     * @return MD算法的ID
     */
    public static int getHashNameByHashAlg(String hashAlgName) {
        int result = 0;
        // Maps a hash name to its ID, e.g. "SHA256" gives 0x00000004; a null name throws
        // NullPointerException from the String switch.
        switch(hashAlgName) {
            case "SM3":
                result = SM3;
                break;
            case "SHA1":
                result = SHA1;
                break;
            case "SHA256":
                result = SHA256;
                break;
            default:
                break;
        }
        return result;
    }

    /**
     * 获取对称算法的ID
     * 
     * @param symmAlgName
     *            对称算法
     * @return 对称算法的ID
     */
    public static int getSymmAlgBySymmAlgName(String symmAlgName) {
        int result = 0;
        // Triple DES names use the prefix "3DES_", so "3DES_CBC" maps to DES3_CBC (0x00004002)
        // while the constant's own spelling "DES3_CBC" matches nothing and returns 0; a null name
        // throws NullPointerException.
        switch(symmAlgName) {
            case "DES_CBC":
                result = DES_CBC;
                break;
            case "DES_CFB":
                result = DES_CFB;
                break;
            case "DES_ECB":
                result = DES_ECB;
                break;
            case "DES_MAC":
                result = DES_MAC;
                break;
            case "DES_OFB":
                result = DES_OFB;
                break;
            case "SM4_CBC":
                result = SM4_CBC;
                break;
            case "SM4_CFB":
                result = SM4_CFB;
                break;
            case "SM4_ECB":
                result = SM4_ECB;
                break;
            case "SM4_MAC":
                result = SM4_MAC;
                break;
            case "SM4_OFB":
                result = SM4_OFB;
                break;
            case "AES_CBC":
                result = AES_CBC;
                break;
            case "AES_CFB":
                result = AES_CFB;
                break;
            case "AES_ECB":
                result = AES_ECB;
                break;
            case "AES_MAC":
                result = AES_MAC;
                break;
            case "AES_OFB":
                result = AES_OFB;
                break;
            case "3DES_CBC":
                result = DES3_CBC;
                break;
            case "3DES_CFB":
                result = DES3_CFB;
                break;
            case "3DES_ECB":
                result = DES3_ECB;
                break;
            case "3DES_MAC":
                result = DES3_MAC;
                break;
            case "3DES_OFB":
                result = DES3_OFB;
                break;
            default:
                break;

        }
        return result;
    }

    /**
     * 根据对称算法ID 获取 对称算法名称
     * 
     * @param symmAlg
     *            对称算法ID
     * @return 对称算法 名称
     */
    public static String getSymmNameBySymmAlg(int symmAlg) {
        String name = null;
        // Works from the numeric ID and checks each family's five mode values; e.g. 0x00001002
        // (AES_CBC) gives "AES", and any other value, including 0 from a failed name lookup, gives
        // null.
        if (symmAlg == AES_CBC || symmAlg == AES_CFB || symmAlg == AES_ECB || symmAlg == AES_MAC
                || symmAlg == AES_OFB) {
            name = "AES";
        } else if (symmAlg == SM4_CBC || symmAlg == SM4_CFB || symmAlg == SM4_ECB || symmAlg == SM4_MAC
                || symmAlg == SM4_OFB) {
            name = "SM4";
        } else if (symmAlg == DES_CBC || symmAlg == DES_CFB || symmAlg == DES_ECB || symmAlg == DES_MAC
                || symmAlg == DES_OFB) {
            name = "DES";
        } else if (symmAlg == DES3_CBC || symmAlg == DES3_CFB || symmAlg == DES3_ECB || symmAlg == DES3_MAC
                || symmAlg == DES3_OFB) {
            name = "3DES";
        }
        return name;
    }

    /**
     * 获取对称算法名称
     * 
     * @param symmAlgName
     *            对称算法+模式名称
     * @return 对称算法名称
     */
    public static String getSymmNameBySymmAlgName(String symmAlgName) {
        String result = null;
        // Same family mapping as getSymmNameBySymmAlg but keyed by name, so for each of the twenty
        // accepted names it agrees with getSymmNameBySymmAlg(getSymmAlgBySymmAlgName(name));
        // unknown or null input gives null.
        if ("AES_CBC".equals(symmAlgName) || "AES_CFB".equals(symmAlgName) || "AES_ECB".equals(symmAlgName)
                || "AES_OFB".equals(symmAlgName) || "AES_MAC".equals(symmAlgName)) {
            result = "AES";
        } else if ("DES_CBC".equals(symmAlgName) || "DES_CFB".equals(symmAlgName) || "DES_ECB".equals(symmAlgName)
                || "DES_OFB".equals(symmAlgName) || "DES_MAC".equals(symmAlgName)) {
            result = "DES";
        } else if ("3DES_ECB".equals(symmAlgName) || "3DES_CBC".equals(symmAlgName) || "3DES_CFB".equals(symmAlgName)
                || "3DES_OFB".equals(symmAlgName) || "3DES_MAC".equals(symmAlgName)) {
            result = "3DES";
        } else if ("SM4_CBC".equals(symmAlgName) || "SM4_CFB".equals(symmAlgName) || "SM4_ECB".equals(symmAlgName)
                || "SM4_OFB".equals(symmAlgName) || "SM4_MAC".equals(symmAlgName)) {
            result = "SM4";
        }
        return result;
    }

    /**
     * 获取对称算法 工作模式的 字符串
     * 
     * @param symmAlgName
     *            对称算法+模式名称
     * @return 工作模式
     */
    public static String getModeNameBySymmAlgName(String symmAlgName) {
        String result = null;
        // Returns only the mode suffix shared across the four families, e.g. "3DES_OFB" gives
        // "OFB" and "SM4_MAC" gives "MAC", so MAC is reported like a cipher mode; null or unknown
        // input gives null.
        if ("AES_CBC".equals(symmAlgName) || "DES_CBC".equals(symmAlgName) || "3DES_CBC".equals(symmAlgName)
                || "SM4_CBC".equals(symmAlgName)) {
            result = "CBC";
        } else if ("AES_CFB".equals(symmAlgName) || "DES_CFB".equals(symmAlgName) || "3DES_CFB".equals(symmAlgName)
                || "SM4_CFB".equals(symmAlgName)) {
            result = "CFB";
        } else if ("AES_ECB".equals(symmAlgName) || "DES_ECB".equals(symmAlgName) || "3DES_ECB".equals(symmAlgName)
                || "SM4_ECB".equals(symmAlgName)) {
            result = "ECB";
        } else if ("AES_OFB".equals(symmAlgName) || "DES_OFB".equals(symmAlgName) || "3DES_OFB".equals(symmAlgName)
                || "SM4_OFB".equals(symmAlgName)) {
            result = "OFB";
        } else if ("AES_MAC".equals(symmAlgName) || "DES_MAC".equals(symmAlgName) || "3DES_MAC".equals(symmAlgName)
                || "SM4_MAC".equals(symmAlgName)) {
            result = "MAC";
        }
        return result;
    }
}

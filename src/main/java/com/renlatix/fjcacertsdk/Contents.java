/*
 * Shared constants: the file name and keys of the certificate SharedPreferences, the encryption
 * key and flag keys used by CommonUtils and CertSDKInstance, result and request codes, and cipher
 * and digest flag values.
 */
package com.renlatix.fjcacertsdk;

public class Contents {

    /**
     * Name of the preferences file that holds the entries keyed below; deleting the certificate
     * clears the whole file.
     */
    public static final String certMessage="certMessage";

    public static final String  certName="certName";
    public static final String  certIdCard="certIdCard";
    public static final String  certMobile="certMobile";
    public static final String  certBegin="certBegin";
    public static final String  certEnd="certEnd";
    public static final String  certBfz="certBfz";
    public static final String  certSn="certSn";
    public static final String  certNo="certNo";
    public static final String  certQrcode="certQrcode";

    /**
     * StringEncryptUtil receives this key both when encrypting and when decrypting stored values,
     * so reads and writes use the same key.
     */
    public static final String certEncryptedKey = "YOUR_ENCRYPTION_KEY";
    /**
     * A non-empty value under this key marks the stored details as encrypted; the next key does
     * the same for the SN.
     */
    public static  final String cert_EncryptedState = "certEncrypted";
    public static  final String certSn_EncryptedState = "certSnEncrypted";

    public static String certLibHasCleaned = "certLibHasCleaned";

    public static final int  bjcyCertValue=501;
    public static final String ERROR0009="0009";
    public static final int applyCertWhite = 0x0321;
    public static final int applyCertPki = 0x0322;


    public static final int KTSGD_SM3			= 0x00000001;
    public static final int KTSGD_SHA1			= 0x00000002;
    public static final int KTSGD_SHA256		= 0x00000004;

    /**
     * Each cipher value ORs a family bit with a mode bit; for example SM4_CBC is 0x400 | 0x002 =
     * 0x402, so mode bits repeat across families.
     */
    public static final int KTSGD_SSF33_ECB	= 0x00000201;
    public static final int KTSGD_SSF33_CBC	= 0x00000202;
    public static final int KTSGD_SSF33_CFB	= 0x00000204;
    public static final int KTSGD_SSF33_OFB	= 0x00000208;
    public static final int KTSGD_SSF33_MAC	= 0x00000210;

    public static final int KTSGD_SM4_ECB		= 0x00000401;
    public static final int KTSGD_SM4_CBC		= 0x00000402;
    public static final int KTSGD_SM4_CFB		= 0x00000404;
    public static final int KTSGD_SM4_OFB		= 0x00000408;
    public static final int KTSGD_SM4_MAC		= 0x00000410;

    public static final int KTSGD_SM1_ECB		= 0x00000101;
    public static final int KTSGD_SM1_CBC		= 0x00000102;
    public static final int KTSGD_SM1_CFB		= 0x00000104;
    public static final int KTSGD_SM1_OFB		= 0x00000108;
    public static final int KTSGD_SM1_MAC		= 0x00000110;

    public static final int PKCS7Type1 = 1;
    public static final int PKCS7Type2 = 2;
    public static final int PKCS7Type3 = 3;
}

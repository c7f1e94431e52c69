/*
 * Wraps a native certificate SDK (KTSDK) and a PIN-protected key object so Android screens can
 * initialise the SDK, open the certificate device, log in, sign data (raw RSA/SM2 or PKCS#7) and
 * read certificate fields. Most device calls follow the same sequence: optionally set the device
 * environment from the package name, a device id and a certificate id kept in SharedPreferences;
 * open the device; pick a certificate slot; read and parse it; query or sign; then close. The
 * device and certificate methods write their results into a caller-supplied String array and
 * return null on success or a message describing the failure. The static business fields must be
 * filled before init or any call that sets the environment.
 */
package com.renlatix.fjcacertsdk;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import com.renlelio.mkey.sof.factory.MKeyFactory;
import com.renlelio.mkey.sof.mkey.MKeyWithPin;
import com.renlatix.ktsdk.KTSDK;
import com.renlatix.utils.AppConfig;

import java.io.File;
import java.security.MessageDigest;

public class BjcyUtils {
    public static final int certCommon = 0x02;

    public static final int certBegin = 0x0b;

    public static final int certEnd = 0x0c;

    public static final String certHm = "1 2 156 10260 4 1 1";//证书证件号码 oid

    public static final String certFail = "fail";

    /**
     * Business user name. Together with mBusinessNO and mBusinessKey it must be set before init,
     * which hashes all three into the key PIN. Signing and lookup methods also pass it to
     * KTSDK_Device_SetMKEnv as the user id, either alone or as the prefix before # and the user's
     * value.
     */
    public static String mBusinessUserName = "";

    public static String mBusinessNO = "";

    /**
     * Read only by the two init methods, where it is part of the SHA-1 input but is not passed to
     * initialize itself.
     */
    public static String mBusinessKey = "";

    public static String mCertApplyNO = "";

    public static final String algorithm = "SM2_1";

    public static final int algKeyLen = 256;

    public static final boolean isDouble = false;

    /**
     * Renders each byte as two lowercase hex digits, so n bytes give 2n characters. The 0xff mask
     * removes sign extension: byte -1 becomes 255 and prints as ff, not ffffffff. A 20-byte SHA-1
     * digest therefore yields 40 characters. An empty array returns an empty string.
     */
    public static String bytes2hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        String tmp;
        for (byte b : bytes) {
            tmp = Integer.toHexString(b & 0xff);
            // Integer.toHexString drops leading zeros, so 0x0a yields a. Padding keeps every byte
            // at two characters and the output length fixed.
            if (tmp.length() == 1) {
                tmp = "0" + tmp;
            }
            sb.append(tmp);
        }
        return sb.toString();
    }

    /**
     * Initialises the SDK subsystems, then gets the PIN key object and initialises it with the
     * business user name, the business number and a derived PIN. Returns null when the factory
     * yields no instance or SHA-1 is unavailable. The static business fields must already be set,
     * because both the digest and initialize read them.
     */
    public static MKeyWithPin init(Context context) {
        KTSDK.KTSDK_Initialize();
        KTSDK.KTCore_Initialize();
        KTSDK.KTSDK_LDAP_Initialize();
        // Device initialisation takes the app's native library directory and package name, so it
        // needs a real Context.
        KTSDK.KTSDK_Device_Initialize(context.getApplicationInfo().nativeLibraryDir, context.getPackageName());
        MKeyWithPin mKeyWithPin = MKeyFactory.getMKeyWithPinInstance();
        if (mKeyWithPin != null) {
            // The PIN is derived, not entered. For example, busiNo=B1, businessUserName=U1 and
            // key=K1 give the string busiNo=B1&businessUserName=U1&key=K1, whose SHA-1 digest is
            // hex-encoded below. Any change to field order or separators changes the PIN.
            String initStr = "busiNo=" + mBusinessNO + "&businessUserName=" + mBusinessUserName + "&key=" + mBusinessKey;
            byte[] bsMd = null;
            try {
                // 用 SHA-1 计算信息摘要
                MessageDigest sha1 = MessageDigest.getInstance("SHA-1");
                // getBytes() uses the platform default charset, which on Android is UTF-8, so
                // non-ASCII business values are hashed as UTF-8 bytes.
                sha1.update(initStr.getBytes());
                bsMd = sha1.digest();
            } catch (Exception e) {
                e.printStackTrace();
                // A digest failure returns null without initialising the key object, the same
                // result the caller sees when no instance exists.
                return null;
            }
            String codePin = bytes2hex(bsMd);
            // initialize receives the business user name and number unchanged. Only the derived
            // PIN depends on mBusinessKey.
            mKeyWithPin.setContext(context).initialize(mBusinessUserName, mBusinessNO, codePin);
        } else {
            mKeyWithPin = null;
        }
        return mKeyWithPin;
    }

    /**
     * Per-user variant of init. The name passed to the key object and hashed into the PIN is
     * mBusinessUserName followed by # and strSfz, e.g. APP#X1. This has the same form as the user
     * id the per-user methods below pass to KTSDK_Device_SetMKEnv. Unlike the other overload, it
     * skips the LDAP initialisation.
     */
    public static MKeyWithPin init(Context context, String strSfz) {
        KTSDK.KTSDK_Initialize();
        KTSDK.KTCore_Initialize();
        KTSDK.KTSDK_Device_Initialize(context.getApplicationInfo().nativeLibraryDir, context.getPackageName());
        MKeyWithPin mKeyWithPin = MKeyFactory.getMKeyWithPinInstance();
        String businessUserName = mBusinessUserName + "#" + strSfz;
        if (mKeyWithPin != null) {
            // Same PIN derivation as the single-argument init, but businessUserName already
            // carries the # suffix, so the digest differs for each strSfz.
            String initStr = "busiNo=" + mBusinessNO + "&businessUserName=" + businessUserName + "&key=" + mBusinessKey;
            byte[] bsMd = null;
            try {
                // 用 SHA-1 计算信息摘要
                MessageDigest sha1 = MessageDigest.getInstance("SHA-1");
                sha1.update(initStr.getBytes());
                bsMd = sha1.digest();
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
            String codePin = bytes2hex(bsMd);
            mKeyWithPin.setContext(context).initialize(businessUserName, mBusinessNO, codePin);
        } else {
            mKeyWithPin = null;
        }
        return mKeyWithPin;
    }

    /**
     * Initialises only the core and device layers, without the LDAP layer or the key object, for
     * callers that only need the KTSDK device calls.
     */
    public static void initKTSDK(Context context) {
        KTSDK.KTSDK_Initialize();
        KTSDK.KTCore_Initialize();
        KTSDK.KTSDK_Device_Initialize(context.getApplicationInfo().nativeLibraryDir, context.getPackageName());
    }

    /**
     * Checks a password against the device. Returns null on success. Otherwise it returns either
     * an open-failure message with the SDK's error text or a wrong-password message whose wording
     * depends on the remaining retry count.
     */
    public static String login(String Pass) {
        String errorInfo = null;
        int iRet = KTSDK.KTSDK_Device_Open2(501);
        // Returns null only when the device opened and login succeeded. The device is closed in
        // both branches.
        if (iRet == 0 && KTSDK.KTSDK_Device_Login(Pass, true) != 0) {
            // The retry count is read while the device is still open. A negative count gives a
            // plain wrong-password message. Zero says attempts are exhausted and a new certificate
            // must be applied for. A count such as 3 gives a message naming 3 remaining tries.
            int iRetry = KTSDK.KTSDK_Device_GetRemainRetryCount(true);
            KTSDK.KTSDK_Device_Close();
            if (iRetry < 0) {
                errorInfo = "登录口令错误";
            } else if (iRetry == 0) {
                errorInfo = "口令尝试次数已用尽，请重新申请证书";
            } else {
                errorInfo = "登录口令错误,剩余尝试次数" + iRetry + "次";
            }
        } else {
            if (iRet != 0) {
                errorInfo = "打开设备失败：" + KTSDK.KTSDK_GetErrorString();
            }
            KTSDK.KTSDK_Device_Close();
        }
        return errorInfo;
    }

    /**
     * Reads one extension value from the certificate in slot 1 into values[0], looked up by the
     * space-separated OID string keyOid, in the same form as certHm. It makes no
     * KTSDK_Device_SetMKEnv call itself. Returns null on success.
     */
    public static String getInfoByOid(String[] values, String keyOid) {
        String errorInfo = null;
        int iRet = KTSDK.KTSDK_Device_Open2(501);
        if (iRet == 0) {
            // Only slot 1 is read; the returned certificate count is not consulted.
            KTSDK.KTSDK_Device_GetCertNo();
            iRet = KTSDK.KTSDK_Device_SetCurrentCert(1);
            if (iRet == 0) {
                byte[] ocer = KTSDK.KTSDK_Device_ReadCert();
                if (ocer != null && ocer.length != 0) {
                    iRet = KTSDK.KTSDK_ParseCert(ocer);
                    if (iRet != 0) {
                        errorInfo = "ParseCert失败:" + KTSDK.KTSDK_GetErrorString();
                    } else {
                        String info = KTSDK.KTSDK_GetCertInfoByOid(keyOid);
                        // An empty result counts as failure, so a present but empty extension is
                        // reported the same way as a missing one.
                        if (CommonUtils.isEmpty(info)) {
                            errorInfo = "获取扩展项失败:" + KTSDK.KTSDK_GetErrorString();
                        } else {
                            // values needs at least one element. It is left untouched on any
                            // failure.
                            values[0] = info;
                        }
                    }
                } else {
                    errorInfo = "证书不存在";
                }
            } else {
                errorInfo = KTSDK.KTSDK_GetErrorString();
            }

        } else {
            errorInfo = KTSDK.KTSDK_GetErrorString();
        }
        // Close runs on every path here, including when open failed.
        KTSDK.KTSDK_Device_Close();
        return errorInfo;
    }

    /**
     * Signs sourceData with the device certificate whose certHm value equals userName, after
     * logging in with Pass. On success values[0] holds the Base64 signature and values[1] the
     * Base64 certificate, so values needs two elements. The certificate id comes from the per-user
     * preferences named certMessage plus userName. The environment user id is
     * mBusinessUserName#userName.
     */
    public static String singData(Context context, String userName, String Pass, String sourceData, String[] values) {
        byte[] sourceb = null;
        try {
            // The text is signed as GBK bytes, so a verifier needs the same GBK encoding to
            // reproduce them. An encoding error returns a fixed message before any device access.
            sourceb = sourceData.getBytes("GBK");
        } catch (Exception e) {
            return "get bytes error";
        }

        String errorInfo = null;
        // The device id from CommonUtils.getId goes to SetMKEnv. Unlike the PKCS7Sign overloads,
        // an empty id is not rejected here.
        String imei = CommonUtils.getId(context);

        String local_dev_name = "/data/data/" + context.getPackageName();
        String local_com_name = context.getPackageName();
        SharedPreferences sharedPreferences;
        sharedPreferences = context.getSharedPreferences("certMessage" + userName, Context.MODE_PRIVATE);
        String strCertId;
        // certNo is stored either encrypted or plain. A non-empty certEncrypted marker selects
        // decryption through CommonUtils.decryptedSPInfo. A missing plain certNo gives null and
        // the not-found message below.
        if (!CommonUtils.isEmpty(sharedPreferences.getString("certEncrypted", null))) {
            strCertId = CommonUtils.decryptedSPInfo(context, sharedPreferences.getString("certNo", null));
        } else {
            strCertId = sharedPreferences.getString("certNo", null);
        }

        if (strCertId == null) {
            errorInfo = "证书不存在";
            return errorInfo;
        }

        // The environment is set before Open2 and passes the app data directory, the package name,
        // the device id, the stored certificate id and the composed user id. The same order is
        // used in every overload that calls it.
        KTSDK.KTSDK_Device_SetMKEnv(local_dev_name, local_com_name, imei, strCertId, mBusinessUserName + "#" + userName);
        int iRet = KTSDK.KTSDK_Device_Open2(501);
        if (iRet == 0) {
            // A negative count is an error. A count of zero skips the loop and ends in the
            // not-found message.
            int iAllCertNo = KTSDK.KTSDK_Device_GetCertNo();
            if (iAllCertNo < 0) {
                errorInfo = KTSDK.KTSDK_GetErrorString();
                KTSDK.KTSDK_Device_Close();
                errorInfo = "获取cert no失败:" + errorInfo;
                return errorInfo;
            }
            boolean isFind = false;
            byte[] ocer = null;
            // 查找证件号与 userName 一致的证书
            EndCert:
            for (int i = 1; i <= iAllCertNo; i++) {
                iRet = KTSDK.KTSDK_Device_SetCurrentCert(i);
                if (iRet == 0) {
                    ocer = KTSDK.KTSDK_Device_ReadCert();
                    if (ocer != null && ocer.length != 0) {
                        iRet = KTSDK.KTSDK_ParseCert(ocer);
                        if (iRet == 0) {
                            String name = KTSDK.KTSDK_GetCertInfoByOid(certHm);
                            if (userName.equals(name)) {
                                isFind = true;
                                // Breaking here leaves ocer holding the matching certificate,
                                // which was also the last one parsed. The SM2 signing call and the
                                // returned Base64 certificate both use it.
                                break EndCert;
                            }
                        }
                    }
                }
            }

            if (!isFind) {
                KTSDK.KTSDK_Device_Close();
                return "找不到该用户对应的证书";
            }

            // Login happens only after a matching certificate is found, so a user with no match
            // never uses up a password attempt.
            iRet = KTSDK.KTSDK_Device_Login(Pass, true);
            if (iRet != 0) {
                int iRetry = KTSDK.KTSDK_Device_GetRemainRetryCount(true);
                KTSDK.KTSDK_Device_Close();
                if (iRetry < 0) {
                    return "登录口令错误";
                } else if (iRetry == 0) {
                    return "口令尝试次数已用尽，请重新申请证书";
                } else {
                    return "登录口令错误,剩余尝试次数" + iRetry + "次";
                }
            }
            byte[] byResult = null;
            String strResult;
            // The algorithm is chosen from the parsed certificate. RSA signing takes only the
            // data, while SM2 signing also receives the certificate bytes.
            if (!KTSDK.KTSDK_IsSM2Cert()) { //判断RSA 还是 SM2
                byResult = KTSDK.KTSDK_Device_RSASign(sourceb);
                strResult = KTSDK.KTSDK_Base64Encode(byResult);
            } else {
                byResult = KTSDK.KTSDK_Device_SM2Sign(sourceb, ocer);
                strResult = KTSDK.KTSDK_Base64Encode(byResult);
            }
            // A signing failure is detected through a null or empty Base64 result.
            if (CommonUtils.isEmpty(strResult)) {
                errorInfo = "数据签名失败:" + KTSDK.KTSDK_GetErrorString();
                KTSDK.KTSDK_Device_Close();
                return errorInfo;
            }
            String betws = KTSDK.KTSDK_Base64Encode(ocer);
            values[0] = strResult;
            values[1] = betws;
            // The success path closes without an explicit logout, unlike the PKCS7Sign overloads.
            KTSDK.KTSDK_Device_Close();
        } else {
            errorInfo = "打开设备失败：" + KTSDK.KTSDK_GetErrorString();
        }
        return errorInfo;
    }

    /**
     * Single-user variant. The certificate id comes from the shared certMessage preferences, the
     * environment user id is mBusinessUserName alone, and signing uses the certificate in slot 1
     * without a search. It logs in before touching certificates, so a wrong Pass uses up an
     * attempt even if no certificate can be read. The output layout matches the per-user overload:
     * values[0] is the signature and values[1] the certificate.
     */
    public static String singData(Context context, String Pass, String sourceData, String[] values) {
        byte[] sourceb = null;
        try {
            sourceb = sourceData.getBytes("GBK");
        } catch (Exception e) {
            return "get bytes error";
        }

        String errorInfo = null;
        String imei = CommonUtils.getId(context);

        String local_dev_name = "/data/data/" + context.getPackageName();
        String local_com_name = context.getPackageName();
        SharedPreferences sharedPreferences;
        sharedPreferences = context.getSharedPreferences("certMessage", Context.MODE_PRIVATE);
        String strCertId;
        if (!CommonUtils.isEmpty(sharedPreferences.getString("certEncrypted", null))) {
            strCertId = CommonUtils.decryptedSPInfo(context, sharedPreferences.getString("certNo", null));
        } else {
            strCertId = sharedPreferences.getString("certNo", null);
        }

        if (strCertId == null) {
            errorInfo = "证书不存在";
            return errorInfo;
        }

        KTSDK.KTSDK_Device_SetMKEnv(local_dev_name, local_com_name, imei, strCertId, mBusinessUserName);
        int iRet = KTSDK.KTSDK_Device_Open2(501);
        if (iRet == 0) {
            // A missing or empty device serial number aborts before login, with the SDK error
            // text.
            String strDevSN = KTSDK.KTSDK_Device_GetDevSN();
            if (strDevSN == null || strDevSN.length() == 0) {
                errorInfo = "打开dev sn失败：" + KTSDK.KTSDK_GetErrorString();
                KTSDK.KTSDK_Device_Close();
            } else {
                iRet = KTSDK.KTSDK_Device_Login(Pass, true);
                if (iRet != 0) {
                    int iRetry = KTSDK.KTSDK_Device_GetRemainRetryCount(true);
                    KTSDK.KTSDK_Device_Close();
                    if (iRetry < 0) {
                        return "登录口令错误";
                    } else if (iRetry == 0) {
                        return "口令尝试次数已用尽，请重新申请证书";
                    } else {
                        return "登录口令错误,剩余尝试次数" + iRetry + "次";
                    }
                } else {
                    iRet = KTSDK.KTSDK_Device_GetCertNo();
                    if (iRet < 0) {
                        errorInfo = KTSDK.KTSDK_GetErrorString();
                        KTSDK.KTSDK_Device_Close();
                        errorInfo = "获取cert no失败:" + errorInfo;
                        return errorInfo;
                    }

                    // Slot 1 is selected no matter how many certificates were counted.
                    iRet = KTSDK.KTSDK_Device_SetCurrentCert(1);
                    if (iRet != 0) {
                        errorInfo = KTSDK.KTSDK_GetErrorString();
                        KTSDK.KTSDK_Device_Close();
                        errorInfo = "设置cert失败:" + errorInfo;
                        return errorInfo;
                    } else {
                        byte[] ocer = KTSDK.KTSDK_Device_ReadCert();
                        if (ocer == null || ocer.length == 0) {
                            errorInfo = KTSDK.KTSDK_GetErrorString();
                            KTSDK.KTSDK_Device_Close();
                            errorInfo = "读取证书失败:" + errorInfo;
                            return errorInfo;
                        } else {
                            iRet = KTSDK.KTSDK_ParseCert(ocer);
                            if (iRet != 0) {
                                errorInfo = KTSDK.KTSDK_GetErrorString();
                                KTSDK.KTSDK_Device_Close();
                                errorInfo = "ParseCert失败:" + errorInfo;
                                return errorInfo;
                            } else {
                                byte[] byResult = null;
                                String strResult;
                                if (!KTSDK.KTSDK_IsSM2Cert()) { //判断RSA 还是 SM2
                                    byResult = KTSDK.KTSDK_Device_RSASign(sourceb);
                                    strResult = KTSDK.KTSDK_Base64Encode(byResult);
                                } else {
                                    byResult = KTSDK.KTSDK_Device_SM2Sign(sourceb, ocer);
                                    strResult = KTSDK.KTSDK_Base64Encode(byResult);
                                }
                                if (CommonUtils.isEmpty(strResult)) {
                                    errorInfo = "数据签名失败:" + KTSDK.KTSDK_GetErrorString();
                                    KTSDK.KTSDK_Device_Close();
                                    return errorInfo;
                                }
                                String betws = KTSDK.KTSDK_Base64Encode(ocer);
                                values[0] = strResult;
                                values[1] = betws;
                                KTSDK.KTSDK_Device_Close();
                                errorInfo = null;
                            }
                        }
                    }
                }
            }
        } else {
            errorInfo = "打开设备失败：" + KTSDK.KTSDK_GetErrorString();
        }
        return errorInfo;
    }

    /**
     * Same flow as the Pass overload, but it signs caller-supplied bytes with no charset
     * conversion. The value handed to KTSDK_Device_Login is strSfz.
     */
    public static String singData(Context context, String strSfz, byte[] sourceData, String[] values) {
        String errorInfo = null;
        String imei = CommonUtils.getId(context);

        String local_dev_name = "/data/data/" + context.getPackageName();
        String local_com_name = context.getPackageName();
        SharedPreferences sharedPreferences;
        sharedPreferences = context.getSharedPreferences("certMessage", Context.MODE_PRIVATE);
        String strCertId;
        if (!CommonUtils.isEmpty(sharedPreferences.getString("certEncrypted", null))) {
            strCertId = CommonUtils.decryptedSPInfo(context, sharedPreferences.getString("certNo", null));
        } else {
            strCertId = sharedPreferences.getString("certNo", null);
        }

        if (strCertId == null) {
            errorInfo = "证书不存在";
            return errorInfo;
        }

        KTSDK.KTSDK_Device_SetMKEnv(local_dev_name, local_com_name, imei, strCertId, mBusinessUserName);
        int iRet = KTSDK.KTSDK_Device_Open2(501);
        if (iRet == 0) {
            String strDevSN = KTSDK.KTSDK_Device_GetDevSN();
            if (strDevSN == null || strDevSN.length() == 0) {
                errorInfo = "打开dev sn失败：" + KTSDK.KTSDK_GetErrorString();
                KTSDK.KTSDK_Device_Close();
            } else {
                // The login value is strSfz. Failure handling and retry-count messages match the
                // password overloads.
                iRet = KTSDK.KTSDK_Device_Login(strSfz, true);
                if (iRet != 0) {
                    int iRetry = KTSDK.KTSDK_Device_GetRemainRetryCount(true);
                    KTSDK.KTSDK_Device_Close();
                    if (iRetry < 0) {
                        return "登录口令错误";
                    } else if (iRetry == 0) {
                        return "口令尝试次数已用尽，请重新申请证书";
                    } else {
                        return "登录口令错误,剩余尝试次数" + iRetry + "次";
                    }
                } else {
                    iRet = KTSDK.KTSDK_Device_GetCertNo();
                    if (iRet < 0) {
                        errorInfo = KTSDK.KTSDK_GetErrorString();
                        KTSDK.KTSDK_Device_Close();
                        errorInfo = "获取cert no失败:" + errorInfo;
                        return errorInfo;
                    }

                    iRet = KTSDK.KTSDK_Device_SetCurrentCert(1);
                    if (iRet != 0) {
                        errorInfo = KTSDK.KTSDK_GetErrorString();
                        KTSDK.KTSDK_Device_Close();
                        errorInfo = "设置cert失败:" + errorInfo;
                        return errorInfo;
                    } else {
                        byte[] ocer = KTSDK.KTSDK_Device_ReadCert();
                        if (ocer == null || ocer.length == 0) {
                            errorInfo = KTSDK.KTSDK_GetErrorString();
                            KTSDK.KTSDK_Device_Close();
                            errorInfo = "读取证书失败:" + errorInfo;
                            return errorInfo;
                        } else {
                            iRet = KTSDK.KTSDK_ParseCert(ocer);
                            if (iRet != 0) {
                                errorInfo = KTSDK.KTSDK_GetErrorString();
                                KTSDK.KTSDK_Device_Close();
                                errorInfo = "ParseCert失败:" + errorInfo;
                                return errorInfo;
                            } else {
                                byte[] byResult = null;
                                String strResult;
                                if (!KTSDK.KTSDK_IsSM2Cert()) { //判断RSA 还是 SM2
                                    // sourceData is signed as given, so the caller controls the
                                    // exact bytes.
                                    byResult = KTSDK.KTSDK_Device_RSASign(sourceData);
                                    strResult = KTSDK.KTSDK_Base64Encode(byResult);
                                } else {
                                    byResult = KTSDK.KTSDK_Device_SM2Sign(sourceData, ocer);
                                    strResult = KTSDK.KTSDK_Base64Encode(byResult);
                                }
                                if (CommonUtils.isEmpty(strResult)) {
                                    errorInfo = "数据签名失败:" + KTSDK.KTSDK_GetErrorString();
                                    KTSDK.KTSDK_Device_Close();
                                    return errorInfo;
                                }
                                String betws = KTSDK.KTSDK_Base64Encode(ocer);
                                values[0] = strResult;
                                values[1] = betws;
                                KTSDK.KTSDK_Device_Close();
                                errorInfo = null;
                            }
                        }
                    }
                }
            }
        } else {
            errorInfo = "打开设备失败：" + KTSDK.KTSDK_GetErrorString();
        }
        return errorInfo;
    }

    /**
     * PKCS#7 form of per-user signing. It finds the certificate whose certHm value equals
     * userName, logs in, then asks the SDK for a PKCS#7 signature over the GBK bytes, passing
     * p7Flag through unchanged. Only values[0] is written, with the Base64 PKCS#7 data; no
     * separate certificate is returned.
     */
    public static String PKCS7Sign(Context context, String userName, String Pass, boolean p7Flag, String sourceData, String[] values) {
        byte[] sourceb = null;
        try {
            sourceb = sourceData.getBytes("GBK");
        } catch (Exception e) {
            return "get bytes error";
        }

        String errorInfo = null;
        String imei = CommonUtils.getId(context);
        // An empty device id stops here, before any preference or device access.
        if (CommonUtils.isEmpty(imei)) {
            errorInfo = "获取strImei失败";
            return errorInfo;
        }

        String local_dev_name = "/data/data/" + context.getPackageName();
        String local_com_name = context.getPackageName();
        SharedPreferences sharedPreferences;
        sharedPreferences = context.getSharedPreferences("certMessage" + userName, Context.MODE_PRIVATE);
        String strCertId;
        if (!CommonUtils.isEmpty(sharedPreferences.getString("certEncrypted", null))) {
            strCertId = CommonUtils.decryptedSPInfo(context, sharedPreferences.getString("certNo", null));
        } else {
            strCertId = sharedPreferences.getString("certNo", null);
        }

        if (strCertId == null) {
            errorInfo = "证书不存在";
            return errorInfo;
        }

        KTSDK.KTSDK_Device_SetMKEnv(local_dev_name, local_com_name, imei, strCertId, mBusinessUserName + "#" + userName);
        int iRet = KTSDK.KTSDK_Device_Open2(501);
        if (iRet != 0) {
            errorInfo = "打开设备失败：" + KTSDK.KTSDK_GetErrorString();
            return errorInfo;
        }
        int iAllCertNo = KTSDK.KTSDK_Device_GetCertNo();
        if (iAllCertNo < 0) {
            errorInfo = KTSDK.KTSDK_GetErrorString();
            KTSDK.KTSDK_Device_Close();
            errorInfo = "获取cert no失败:" + errorInfo;
            return errorInfo;
        }
        boolean isFind = false;
        // 查找证件号与 userName 一致的证书
        for (int i = 1; i <= iAllCertNo; i++) {
            iRet = KTSDK.KTSDK_Device_SetCurrentCert(i);
            if (iRet == 0) {
                byte[] ocer = KTSDK.KTSDK_Device_ReadCert();
                if (ocer != null && ocer.length != 0) {
                    iRet = KTSDK.KTSDK_ParseCert(ocer);
                    if (iRet == 0) {
                        String name = KTSDK.KTSDK_GetCertInfoByOid(certHm);
                        if (userName.equals(name)) {
                            isFind = true;
                            break;
                        }
                    }
                }
            }
        }

        if (!isFind) {
            KTSDK.KTSDK_Device_Close();
            // This not-found message also tells the user to apply for a new certificate, unlike
            // the singData wording.
            return "找不到该用户对应的证书，请重新申请证书";
        }

        iRet = KTSDK.KTSDK_Device_Login(Pass, true);
        if (iRet != 0) {
            int iRetry = KTSDK.KTSDK_Device_GetRemainRetryCount(true);
            KTSDK.KTSDK_Device_Close();
            if (iRetry < 0) {
                return "登录口令错误";
            } else if (iRetry == 0) {
                return "口令尝试次数已用尽，请重新申请证书";
            } else {
                return "登录口令错误,剩余尝试次数" + iRetry + "次";
            }
        }
        // Logout comes before Close on both the success and the failure path.
        byte[] byResult = KTSDK.KTSDK_SignDataByP7(p7Flag, sourceb);
        if (byResult != null && byResult.length != 0) {
            values[0] = KTSDK.KTSDK_Base64Encode(byResult);
            KTSDK.KTSDK_Device_Logout();
            KTSDK.KTSDK_Device_Close();
            // errorInfo is still null here, so this return means success.
            return errorInfo;
        }
        errorInfo = KTSDK.KTSDK_GetErrorString();
        KTSDK.KTSDK_Device_Logout();
        KTSDK.KTSDK_Device_Close();
        errorInfo = "PKCS7签名失败:" + errorInfo;
        return errorInfo;
    }

    /**
     * Single-user PKCS#7 signing. It uses the shared certMessage preferences and mBusinessUserName
     * as the environment user id, logs in with Pass, then signs the GBK bytes into values[0]. It
     * never selects or reads a slot; it only checks that the certificate count is not negative
     * before signing. Failures are collected in errorInfo and returned once at the end rather than
     * through early returns.
     */
    public static String PKCS7Sign(Context context, String Pass, boolean p7Flag, String sourceData, String[] values) {
        byte[] sourceb = null;
        try {
            sourceb = sourceData.getBytes("GBK");
        } catch (Exception e) {
            return "get bytes error";
        }

        String errorInfo = null;
        String imei = CommonUtils.getId(context);
        if (CommonUtils.isEmpty(imei)) {
            errorInfo = "获取strImei失败";
            return errorInfo;
        }

        String local_dev_name = "/data/data/" + context.getPackageName();
        String local_com_name = context.getPackageName();
        SharedPreferences sharedPreferences;
        sharedPreferences = context.getSharedPreferences("certMessage", Context.MODE_PRIVATE);
        String strCertId;
        if (!CommonUtils.isEmpty(sharedPreferences.getString("certEncrypted", null))) {
            strCertId = CommonUtils.decryptedSPInfo(context, sharedPreferences.getString("certNo", null));
        } else {
            strCertId = sharedPreferences.getString("certNo", null);
        }

        if (strCertId == null) {
            errorInfo = "证书不存在";
            return errorInfo;
        }

        KTSDK.KTSDK_Device_SetMKEnv(local_dev_name, local_com_name, imei, strCertId, mBusinessUserName);
        int iRet = KTSDK.KTSDK_Device_Open2(501);
        if (iRet != 0) {
            errorInfo = "打开设备失败：" + KTSDK.KTSDK_GetErrorString();
        } else {
            iRet = KTSDK.KTSDK_Device_Login(Pass, true);
            if (iRet != 0) {
                int iRetry = KTSDK.KTSDK_Device_GetRemainRetryCount(true);
                KTSDK.KTSDK_Device_Close();
                if (iRetry < 0) {
                    errorInfo = "登录口令错误";
                } else if (iRetry == 0) {
                    errorInfo = "口令尝试次数已用尽，请重新申请证书";
                } else {
                    errorInfo = "登录口令错误,剩余尝试次数" + iRetry + "次";
                }
            } else if (KTSDK.KTSDK_Device_GetCertNo() < 0) {
                errorInfo = KTSDK.KTSDK_GetErrorString();
                KTSDK.KTSDK_Device_Close();
                errorInfo = "获取cert no失败:" + errorInfo;
            } else {
                byte[] byResult = KTSDK.KTSDK_SignDataByP7(p7Flag, sourceb);
                if (byResult != null && byResult.length != 0) {
                    values[0] = KTSDK.KTSDK_Base64Encode(byResult);
                    KTSDK.KTSDK_Device_Logout();
                    KTSDK.KTSDK_Device_Close();
                } else {
                    errorInfo = KTSDK.KTSDK_GetErrorString();
                    KTSDK.KTSDK_Device_Logout();
                    KTSDK.KTSDK_Device_Close();
                    errorInfo = "PKCS7签名失败:" + errorInfo;
                }
            }
        }
        return errorInfo;
    }

    /**
     * Reads the issuer DN of the slot-1 certificate and stores in values[0] the text after the
     * DN's last equals sign. For example, C=CN,O=Org,CN=Demo CA splits into C, CN,O, Org,CN and
     * Demo CA, so values[0] becomes Demo CA. A value that itself contains = is cut at that
     * character.
     */
    public static String getCertDN(String[] values) {
        String errorInfo = null;
        int iRet = KTSDK.KTSDK_Device_Open2(501);
        if (iRet == 0) {
            KTSDK.KTSDK_Device_GetCertNo();
            iRet = KTSDK.KTSDK_Device_SetCurrentCert(1);
            if (iRet == 0) {
                byte[] ocer = KTSDK.KTSDK_Device_ReadCert();
                if (ocer != null && ocer.length != 0) {
                    iRet = KTSDK.KTSDK_ParseCert(ocer);
                    if (iRet != 0) {
                        errorInfo = "ParseCert失败:" + KTSDK.KTSDK_GetErrorString();
                    } else {
                        String str = KTSDK.KTSDK_GetCertIssuerDN();
                        if (CommonUtils.isEmpty(str)) {
                            errorInfo = "获取颁发者失败:" + KTSDK.KTSDK_GetErrorString();
                        } else {
                            // With no equals sign the split has one element, so the whole DN is
                            // returned.
                            String[] ss = str.split("=");
                            values[0] = ss[ss.length - 1];
                        }
                    }
                } else {
                    errorInfo = "证书不存在";
                }
            } else {
                errorInfo = KTSDK.KTSDK_GetErrorString();
            }
        } else {
            errorInfo = KTSDK.KTSDK_GetErrorString();
        }
        KTSDK.KTSDK_Device_Close();
        return errorInfo;
    }

    /**
     * Fills four slots from the slot-1 certificate: values[0] the certificate as Base64, values[1]
     * notBefore, values[2] notAfter and values[3] the common name. Each lookup runs only if the
     * previous one succeeded. On failure the earlier slots keep their values and the return names
     * the first field that failed.
     */
    public static String getCertTimeName(String[] values) {
        String errorInfo = null;
        int iRet = KTSDK.KTSDK_Device_Open2(501);
        if (iRet == 0) {
            KTSDK.KTSDK_Device_GetCertNo();
            iRet = KTSDK.KTSDK_Device_SetCurrentCert(1);
            if (iRet == 0) {
                byte[] ocer = KTSDK.KTSDK_Device_ReadCert();
                if (ocer != null && ocer.length != 0) {
                    // Flag 2 is Base64.NO_WRAP, so the text has no line breaks. values[0] is
                    // filled before parsing, so it holds the certificate even when parsing fails.
                    String betws = Base64.encodeToString(ocer, 2);
                    values[0] = betws;
                    iRet = KTSDK.KTSDK_ParseCert(ocer);
                    if (iRet != 0) {
                        errorInfo = "ParseCert失败:" + KTSDK.KTSDK_GetErrorString();
                    } else {
                        String time = KTSDK.KTSDK_GetCertNotBefore();
                        if (CommonUtils.isEmpty(time)) {
                            errorInfo = "获取证书开始时间失败:" + KTSDK.KTSDK_GetErrorString();
                        } else {
                            values[1] = time;

                            time = KTSDK.KTSDK_GetCertNotAfter();
                            if (CommonUtils.isEmpty(time)) {
                                errorInfo = "获取证书结束时间失败:" + KTSDK.KTSDK_GetErrorString();
                            } else {
                                values[2] = time;

                                time = KTSDK.KTSDK_GetCertCN();
                                if (CommonUtils.isEmpty(time)) {
                                    errorInfo = "获取通用名失败:" + KTSDK.KTSDK_GetErrorString();
                                } else {
                                    values[3] = time;
                                }
                            }
                        }
                    }
                } else {
                    errorInfo = "没有证书不存在";
                }
            } else {
                errorInfo = KTSDK.KTSDK_GetErrorString();
            }
        } else {
            errorInfo = KTSDK.KTSDK_GetErrorString();
        }

        KTSDK.KTSDK_Device_Close();
        return errorInfo;
    }

    /**
     * Reads from the slot-1 certificate the common name into values[0] and the certHm extension
     * into values[1], then notBefore and notAfter into values[2] and values[3]. It stops at the
     * first empty field. values needs four elements.
     */
    public static String getSfzNameDate(String[] values) {
        String errorInfo = null;
        int iRet = KTSDK.KTSDK_Device_Open2(501);
        if (iRet == 0) {
            KTSDK.KTSDK_Device_GetCertNo();
            iRet = KTSDK.KTSDK_Device_SetCurrentCert(1);
            if (iRet == 0) {
                byte[] ocer = KTSDK.KTSDK_Device_ReadCert();
                if (ocer != null && ocer.length != 0) {
                    iRet = KTSDK.KTSDK_ParseCert(ocer);

                    if (iRet != 0) {
                        errorInfo = "ParseCert失败:" + KTSDK.KTSDK_GetErrorString();
                    } else {

                        String name = KTSDK.KTSDK_GetCertCN();
                        if (CommonUtils.isEmpty(name)) {
                            errorInfo = "获取证书名称失败:" + KTSDK.KTSDK_GetErrorString();
                        } else {
                            values[0] = name;

                            name = KTSDK.KTSDK_GetCertInfoByOid(certHm);
                            if (CommonUtils.isEmpty(name)) {
                                errorInfo = "获取身份证号失败:" + KTSDK.KTSDK_GetErrorString();
                            } else {
                                values[1] = name;

                                String time = KTSDK.KTSDK_GetCertNotBefore();
                                if (CommonUtils.isEmpty(time)) {
                                    errorInfo = "获取证书开始时间失败:" + KTSDK.KTSDK_GetErrorString();
                                } else {
                                    values[2] = time;

                                    time = KTSDK.KTSDK_GetCertNotAfter();
                                    if (CommonUtils.isEmpty(time)) {
                                        errorInfo = "获取证书结束时间失败:" + KTSDK.KTSDK_GetErrorString();
                                    } else {
                                        values[3] = time;
                                    }
                                }
                            }
                        }

                    }
                } else {
                    errorInfo = "证书不存在";
                }
            } else {
                errorInfo = KTSDK.KTSDK_GetErrorString();
            }
        } else {
            errorInfo = KTSDK.KTSDK_GetErrorString();
        }

        KTSDK.KTSDK_Device_Close();

        return errorInfo;
    }

    /**
     * Same field layout as the device-based overload, but it parses a certificate given as Base64
     * text instead of reading the device. It neither opens the device nor sets an environment.
     */
    public static String getSfzNameDate(String Base64cer, String[] values) {
        String errorInfo = null;
        // Decoding uses the SDK's own Base64 decoder, unlike getBase64CertMes, which uses
        // android.util.Base64.
        byte[] ocer = KTSDK.KTSDK_Base64Decode(Base64cer);
        int iRet = KTSDK.KTSDK_ParseCert(ocer);
        if (iRet != 0) {
            errorInfo = "ParseCert失败:" + KTSDK.KTSDK_GetErrorString();
            KTSDK.KTSDK_Device_Close();
            return errorInfo;
        }

        String name = KTSDK.KTSDK_GetCertCN();
        if (CommonUtils.isEmpty(name)) {
            errorInfo = "获取证书名称失败:" + KTSDK.KTSDK_GetErrorString();
        } else {
            values[0] = name;

            name = KTSDK.KTSDK_GetCertInfoByOid(certHm);
            if (CommonUtils.isEmpty(name)) {
                errorInfo = "获取身份证号失败:" + KTSDK.KTSDK_GetErrorString();
            } else {
                values[1] = name;

                String time = KTSDK.KTSDK_GetCertNotBefore();
                if (CommonUtils.isEmpty(time)) {
                    errorInfo = "获取证书开始时间失败:" + KTSDK.KTSDK_GetErrorString();
                } else {
                    values[2] = time;

                    time = KTSDK.KTSDK_GetCertNotAfter();
                    if (CommonUtils.isEmpty(time)) {
                        errorInfo = "获取证书结束时间失败:" + KTSDK.KTSDK_GetErrorString();
                    } else {
                        values[3] = time;
                    }
                }
            }
        }

        return errorInfo;
    }

    /**
     * Per-user lookup of validity and serial number. It finds the certificate whose certHm value
     * equals userName and writes notBefore, notAfter and the serial number into values[0] to
     * values[2]. A match with a missing field still counts as found, so the method returns that
     * field's error rather than the not-found message.
     */
    public static String getValidityDateSn(Context context, String userName, String[] values) {
        String errorInfo = null;
        String imei = CommonUtils.getId(context);

        String local_dev_name = "/data/data/" + context.getPackageName();
        String local_com_name = context.getPackageName();
        SharedPreferences sharedPreferences;
        sharedPreferences = context.getSharedPreferences("certMessage" + userName, Context.MODE_PRIVATE);
        String strCertId;
        if (!CommonUtils.isEmpty(sharedPreferences.getString("certEncrypted", null))) {
            strCertId = CommonUtils.decryptedSPInfo(context, sharedPreferences.getString("certNo", null));
        } else {
            strCertId = sharedPreferences.getString("certNo", null);
        }

        if (strCertId == null) {
            errorInfo = "证书不存在";
            return errorInfo;
        }

        KTSDK.KTSDK_Device_SetMKEnv(local_dev_name, local_com_name, imei, strCertId, mBusinessUserName + "#" + userName);
        int iRet = KTSDK.KTSDK_Device_Open2(501);
        if (iRet != 0) {
            errorInfo = "打开设备失败：" + KTSDK.KTSDK_GetErrorString();
            return errorInfo;
        }
        int iAllCertNo = KTSDK.KTSDK_Device_GetCertNo();
        if (iAllCertNo < 0) {
            errorInfo = KTSDK.KTSDK_GetErrorString();
            KTSDK.KTSDK_Device_Close();
            errorInfo = "获取cert no失败:" + errorInfo;
            return errorInfo;
        }
        boolean isFind = false;
        // 查找证件号与 userName 一致的证书并读取有效期和序列号
        for (int i = 1; i <= iAllCertNo; i++) {
            iRet = KTSDK.KTSDK_Device_SetCurrentCert(i);
            if (iRet == 0) {
                byte[] ocer = KTSDK.KTSDK_Device_ReadCert();
                if (ocer != null && ocer.length != 0) {
                    iRet = KTSDK.KTSDK_ParseCert(ocer);
                    if (iRet == 0) {
                        String name = KTSDK.KTSDK_GetCertInfoByOid(certHm);
                        if (userName.equals(name)) {
                            isFind = true;
                            String time = KTSDK.KTSDK_GetCertNotBefore();
                            if (CommonUtils.isEmpty(time)) {
                                errorInfo = "获取证书开始时间失败:" + KTSDK.KTSDK_GetErrorString();
                            } else {
                                values[0] = time;

                                time = KTSDK.KTSDK_GetCertNotAfter();
                                if (CommonUtils.isEmpty(time)) {
                                    errorInfo = "获取证书结束时间失败:" + KTSDK.KTSDK_GetErrorString();
                                } else {
                                    values[1] = time;

                                    String strSN = KTSDK.KTSDK_GetCertSN();
                                    if (CommonUtils.isEmpty(strSN)) {
                                        errorInfo = "获取sn失败:" + KTSDK.KTSDK_GetErrorString();
                                    } else {
                                        values[2] = strSN;
                                    }
                                }
                            }
                            // The loop stops at the first match whether or not every field was
                            // read, so later certificates with the same value are never examined.
                            break;
                        }
                    }
                }
            }
        }

        if (!isFind) {
            KTSDK.KTSDK_Device_Close();
            return "找不到该用户对应的证书";
        }

        // Returns null when every field was read, otherwise the first field error recorded in the
        // loop.
        KTSDK.KTSDK_Device_Close();
        return errorInfo;
    }

    /**
     * Slot-1 version with no environment setup. It writes values[0] notBefore, values[1] notAfter
     * and values[2] the serial number, in order, until one comes back empty.
     */
    public static String getValidityDateSn(String[] values) {
        String errorInfo = null;
        int iRet = KTSDK.KTSDK_Device_Open2(501);
        if (iRet == 0) {
            KTSDK.KTSDK_Device_GetCertNo();
            iRet = KTSDK.KTSDK_Device_SetCurrentCert(1);
            if (iRet == 0) {
                byte[] ocer = KTSDK.KTSDK_Device_ReadCert();
                if (ocer != null && ocer.length != 0) {
                    iRet = KTSDK.KTSDK_ParseCert(ocer);
                    if (iRet != 0) {
                        errorInfo = "ParseCert失败:" + KTSDK.KTSDK_GetErrorString();
                    } else {

                        String time = KTSDK.KTSDK_GetCertNotBefore();
                        if (CommonUtils.isEmpty(time)) {
                            errorInfo = "获取证书开始时间失败:" + KTSDK.KTSDK_GetErrorString();
                        } else {
                            values[0] = time;

                            time = KTSDK.KTSDK_GetCertNotAfter();
                            if (CommonUtils.isEmpty(time)) {
                                errorInfo = "获取证书结束时间失败:" + KTSDK.KTSDK_GetErrorString();
                            } else {
                                values[1] = time;

                                String strSN = KTSDK.KTSDK_GetCertSN();
                                if (CommonUtils.isEmpty(strSN)) {
                                    errorInfo = "获取sn失败:" + KTSDK.KTSDK_GetErrorString();
                                } else {
                                    values[2] = strSN;
                                }
                            }
                        }
                    }
                } else {
                    errorInfo = "没有证书不存在";
                }
            } else {
                errorInfo = KTSDK.KTSDK_GetErrorString();
            }
        } else {
            errorInfo = KTSDK.KTSDK_GetErrorString();
        }

        KTSDK.KTSDK_Device_Close();

        return errorInfo;
    }

    /**
     * Writes only the serial number of the slot-1 certificate into values[0]. It uses the same
     * open, select, read, parse and close sequence as the other slot-1 readers.
     */
    public static String getSn(String[] values) {
        String errorInfo = null;
        int iRet = KTSDK.KTSDK_Device_Open2(501);
        if (iRet == 0) {
            KTSDK.KTSDK_Device_GetCertNo();
            iRet = KTSDK.KTSDK_Device_SetCurrentCert(1);
            if (iRet == 0) {
                byte[] ocer = KTSDK.KTSDK_Device_ReadCert();
                if (ocer != null && ocer.length != 0) {
                    iRet = KTSDK.KTSDK_ParseCert(ocer);
                    if (iRet != 0) {
                        errorInfo = "ParseCert失败:" + KTSDK.KTSDK_GetErrorString();
                    } else {
                        String strSN = KTSDK.KTSDK_GetCertSN();
                        if (CommonUtils.isEmpty(strSN)) {
                            errorInfo = "获取sn失败:" + KTSDK.KTSDK_GetErrorString();
                        } else {
                            values[0] = strSN;
                        }
                    }
                } else {
                    errorInfo = "证书不存在";
                }
            } else {
                errorInfo = KTSDK.KTSDK_GetErrorString();
            }
        } else {
            errorInfo = KTSDK.KTSDK_GetErrorString();
        }

        KTSDK.KTSDK_Device_Close();

        return errorInfo;
    }

    /**
     * Reports a certificate as present when the shared certMessage preferences hold a non-empty
     * certName. The device is not consulted.
     */
    public static boolean hasCert(Activity activity) {
        SharedPreferences sharedPreferences = activity.getSharedPreferences("certMessage", Context.MODE_PRIVATE);
        String name = sharedPreferences.getString("certName", null);
        return !CommonUtils.isEmpty(name);
    }

    /**
     * Per-user counterpart. It reads the preferences named certMessage plus userName, the same
     * file the per-user signing methods use for the certificate id.
     */
    public static boolean hasCert(Activity activity, String userName) {
        SharedPreferences sharedPreferences = activity.getSharedPreferences("certMessage" + userName, Context.MODE_PRIVATE);
        String name = sharedPreferences.getString("certName", null);
        return !CommonUtils.isEmpty(name);
    }

    /**
     * Parses a Base64 certificate string and fills five slots: values[0] the certHm value,
     * values[1] notBefore, values[2] notAfter, values[3] the common name and values[4] the result
     * of KTSDK_GetCertDN. values needs five elements. android.util.Base64.decode throws
     * IllegalArgumentException on malformed input instead of returning an empty array.
     */
    public static String getBase64CertMes(String strBase64cert, String[] values) {
        String errorInfo = null;
        byte[] cert = Base64.decode(strBase64cert, Base64.NO_WRAP);
        if (cert == null || cert.length == 0) {
            errorInfo = "没有证书不存在";
            return errorInfo;
        }

        int iRet = KTSDK.KTSDK_ParseCert(cert);
        if (iRet != 0) {
            errorInfo = "ParseCert失败:" + KTSDK.KTSDK_GetErrorString();
            KTSDK.KTSDK_Device_Close();
            return errorInfo;
        }

        // 身份证号
        String strSn = KTSDK.KTSDK_GetCertInfoByOid(certHm);
        // A missing certHm value does not abort. Its error text is stored in values[0] instead,
        // and the method can still return null, so callers must inspect values[0] to tell the two
        // cases apart.
        if (CommonUtils.isEmpty(strSn)) {
            values[0] = "获取身份证号失败:" + KTSDK.KTSDK_GetErrorString();
        } else {
            values[0] = strSn;
        }

        String time = KTSDK.KTSDK_GetCertNotBefore();
        if (CommonUtils.isEmpty(time)) {
            // From here on, the first empty field returns at once and leaves the later slots
            // unwritten.
            errorInfo = "获取证书开始时间失败:" + KTSDK.KTSDK_GetErrorString();
            return errorInfo;
        } else {
            values[1] = time;
        }

        String nTime = KTSDK.KTSDK_GetCertNotAfter();
        if (CommonUtils.isEmpty(nTime)) {
            errorInfo = "获取证书结束时间失败:" + KTSDK.KTSDK_GetErrorString();
            return errorInfo;
        } else {
            values[2] = nTime;
        }

        String name = KTSDK.KTSDK_GetCertCN();
        if (CommonUtils.isEmpty(name)) {
            errorInfo = "获取通用名失败:" + KTSDK.KTSDK_GetErrorString();
            return errorInfo;
        } else {
            values[3] = name;
        }
        String issuerDN = KTSDK.KTSDK_GetCertDN();
        if (CommonUtils.isEmpty(issuerDN)) {
            // The last field only records its error; no return is needed because nothing follows.
            errorInfo = "获取通用名O失败:" + KTSDK.KTSDK_GetErrorString();
        } else {
            values[4] = issuerDN;
        }

        return errorInfo;
    }

    /**
     * Resets local certificate data only when strData is exactly 未初始化; any other value, null
     * included, does nothing and returns false. When it runs, it deletes matching files from the
     * app's files directory, clears the shared certMessage preferences and clears the stored
     * password and fingerprint settings in AppConfig. It then returns true whether or not the
     * deletions succeeded.
     */
    public static boolean deleteCyData(Context context, String strData) {
        boolean isHaveClear = false;
        if ("未初始化".equals(strData)) {
            isHaveClear = true;
            String filepath = context.getFilesDir().getPath();
            File appDitectury = new File(filepath);
            File[] files = appDitectury.listFiles();
            // Files are matched by fixed name fragments or by the exact name ccit.db3. Other files
            // are left alone, and the File.delete results are not checked.
            for (File temp : files) {
                if (temp.getName().contains("FqOqOZ+4ZNkVPtcfVJbK3kLBxckURSoRPEK78B5DQQ=")) {
                    temp.delete();
                } else if ("ccit.db3".equals(temp.getName())) {
                    temp.delete();
                } else if ((temp.getName().contains("zPqSd9zMPhgeQddXvx0Bxq37b2UNxtPh1XpLygx0OWg="))) {
                    temp.delete();
                }
            }

            SharedPreferences sharedPreferences = context.getSharedPreferences("certMessage", Context.MODE_PRIVATE);
            // commit writes synchronously. Only the shared certMessage file is cleared here; the
            // per-user files named certMessage plus userName are left in place.
            sharedPreferences.edit().clear().commit();
            AppConfig.getInstance(context).setPasswordEncrypted("");
            AppConfig.getInstance(context).setFingerprintsIdString("");
            AppConfig.getInstance(context).setFingerprintsLoginOpen(false);
        }

        return isHaveClear;
    }
}

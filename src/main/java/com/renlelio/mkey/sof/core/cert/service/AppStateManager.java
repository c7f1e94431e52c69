/*
 * Server calls come in two styles: the void methods hand their outcome to a NetResultCallBack,
 * while the two thresholdSign overloads, requestDecryptKey and modifyPinByThreshold return a
 * NetResultVo. Certificate work comes in user and enterprise pairs: the apply calls carry a
 * PKCS#10 request, the request calls carry a public key, and the update-info calls carry a
 * requestId and signCert.
 */
package com.renlelio.mkey.sof.core.cert.service;

import android.content.Context;

import com.renlelio.mkey.sof.entity.Enterprise;
import com.renlelio.mkey.sof.entity.NetResultVo;
import com.renlelio.mkey.sof.entity.User;
import com.renlelio.mkey.sof.interfaces.NetResultCallBack;

/**
 * The mkey_itf server: application state, certificate apply and issue, certificate changes,
 * threshold signing and decryption, and the phone white list. The NetResultVo methods are
 * synchronous and run off the main thread.
 */
public interface AppStateManager {

    void setContext(Context context);

    boolean isAvailable();

    void checkApplicationState(String businessNo, String businessUserName, String mKeyId, NetResultCallBack callback);

    void checkApplicationValidity(String businessNo, String mKeyId, String appName, NetResultCallBack callback);

    /**
     * The parameter order differs from applyEnterpriseCert: here keyUsage is an int and p10
     * follows certApplyNo, while the enterprise form takes keyUsage as a String and puts p10 right
     * after the enterprise.
     */
    void applyUserCert(User user, String containerName, int keyUsage, int validity, String certMode, String logTag,
            String certApplyNo, String p10, String busiNo, int doubleCert, String appName, NetResultCallBack callback);

    void applyEnterpriseCert(Enterprise enterprise, String p10, String containerName, String keyUsage, int validity,
            String certMode, String logTag, String certApplyNo, String busiNo, int doubleCert, String appName,
            NetResultCallBack callback);

    /**
     * algType is an int here but a String in requestEnterpriseCert, and publicKey comes after
     * certApplyNo here but right after the enterprise there, so arguments cannot be copied across
     * by position.
     */
    void requestUserCert(User user, String containerName, int algType, String certMode, String serverPath, String appName,
            String certApplyNo, String publicKey, String busiNo, int keyUsage, String applicationNo, NetResultCallBack callback);

    void requestEnterpriseCert(Enterprise enterprise, String publicKey, String containerName, String algType,
            String certMode, String serverPath, String appName, String certApplyNo, String busiNo, int keyUsage,
            String applicationNo, NetResultCallBack callback);

    void applyThresholdKey(String busiNo, String appName, String containerName, String certApplyNo, NetResultCallBack callback);

    void updateCert(String busiNo, String appName, String containerName, String applicationNo, String p10,
            NetResultCallBack callback);

    void updateCertStatus(String busiNo, String appName, String certNo, String status, NetResultCallBack callback);

    /**
     * certNo is a long here but a String in updateCertStatus.
     */
    void queryCertOwnerInfo(String appName, String serverPath, String containerName, String certApplyNo, String busiNo,
            long certNo, NetResultCallBack callback);

    void updateUserCertInfo(long requestId, String signCert, String certApplyNo, String busiNo, User user, String remark,
            String serverPath, String appName, NetResultCallBack callback);

    void updateEntCertInfo(long requestId, String signCert, String certApplyNo, String busiNo, Enterprise enterprise,
            String remark, String serverPath, String appName, NetResultCallBack callback);

    void sendVerificationCode(String busiNo, String phone, NetResultCallBack callback);

    void checkWhiteList(String busiNo, String phone, String auth, NetResultCallBack callback);

    /**
     * Overloaded by count: this form takes five Strings and no PIN, while the next takes seven,
     * including pin, hash and thresholdNo.
     */
    NetResultVo thresholdSign(String busiNo, String applicationNo, String appName, String signValue, String keyIndex);

    NetResultVo thresholdSign(String appName, String containerName, String certNo, String signValue, String hash,
            String pin, String thresholdNo);

    NetResultVo requestDecryptKey(String keyId, String tokenNo, String cert, String cipher, String pin, String thresholdNo);

    NetResultVo modifyPinByThreshold(String containerName, String appId, String mKeyId, String newPin, String oldPin,
            String thresholdNo);
}

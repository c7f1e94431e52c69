/*
 * Each of the three signing forms, PKCS#1 and PKCS#7 attached and detached, comes as a synchronous
 * call that takes the PIN and returns a SignResultVo, plus two PIN-less calls (Async and Callback)
 * that report through a SignDataCallBack. The three verify methods return booleans, and only
 * verifySignature takes the certificate as an argument.
 */
package com.renlelio.mkey.sof.core.apply.service;

import android.content.Context;

import com.renlelio.mkey.sof.entity.SignResultVo;
import com.renlelio.mkey.sof.interfaces.SignDataCallBack;

/** Signing and verifying with the open container (PKCS#1 and PKCS#7). */
public interface DeviceInfoProvider {

    void setSessionInfo(String userCertNo, String containerName, String uk, Long accessToken, String nick, Long ck,
            String signAlgNameRawStr, String SignAlgoName);

    void setAppHandle(Long sessionHandle);

    void setContext(Context context);

    SignResultVo signPlain(String input, String sealPin);

    void signPlainAsync(String input, SignDataCallBack callBack);

    void signP1Callback(String inputData, SignDataCallBack callBack);

    SignResultVo signP7Attached(String inputData, String pin);

    void signP7AttachedAsync(String input, SignDataCallBack callBack);

    void signP7AttachedCallback(String input, SignDataCallBack callBack);

    SignResultVo signP7Detached(String inputData, String pin);

    void signP7DetachedAsync(String inputData, SignDataCallBack callBack);

    void signP7DetachedCallback(String inputData, SignDataCallBack callBack);

    boolean verifySignature(String signData, String originData, String cert);

    boolean verifyP7Attached(String p7SignData);

    boolean verifyP7Detached(String p7SignData, String input);

    void finalize();
}

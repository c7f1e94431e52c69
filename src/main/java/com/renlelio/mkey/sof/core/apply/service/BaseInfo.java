/*
 * Of the two decryptions, decryptByPin takes a PIN and returns the plain text directly, while
 * decryptAsync and decryptAsyncNoCache take no PIN and hand their result to a
 * PriKeyDecryptCallBack instead of returning it.
 */
package com.renlelio.mkey.sof.core.apply.service;

import com.renlelio.mkey.sof.interfaces.PriKeyDecryptCallBack;

/** Public-key encryption and private-key decryption of the open container. */
public interface BaseInfo {

    void setSessionInfo(String cert, String loginName, String tokenNo, Long sessionID, String operatorId, Long keyId,
            String asymAlgorithmName);

    void setAppHandle(Long sessionId);

    String decryptByPin(String encData, String pin);

    void decryptAsync(String encData, PriKeyDecryptCallBack callback);

    void decryptAsyncNoCache(String encData, PriKeyDecryptCallBack callback);

    String encryptWithPublicKey(String cert, String inputData);

    void finalize();
}

/*
 * analyzeP7Sign, analyzeP7Envelop and encapP7Envelop return their result as a String. decrypt and
 * decryptWithPin take no PIN argument and report through a DisEnvDataCallBack.
 */
package com.renlelio.mkey.sof.core.apply.service;

import com.renlelio.mkey.sof.interfaces.DisEnvDataCallBack;

/** PKCS#7 envelopes and signed data of the open container. */
public interface HandshakeProvider {

    void setSessionInfo(String userId, Long appHandle, String asymAlg, String appName, Long containerHandle, String tag,
            Long deviceHandle);

    void setAppHandle(Long handle);

    String analyzeP7Sign(String p7Sign, int signDataType, int p7Type);

    String analyzeP7Envelop(String pin, String p7);

    String encapP7Envelop(String cert, String symAlgName, String message);

    void decrypt(String p7Data, DisEnvDataCallBack callBack);

    void decryptWithPin(String p7Data, DisEnvDataCallBack callBack);

    void finalize();
}

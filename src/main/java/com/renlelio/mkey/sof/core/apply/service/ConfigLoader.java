/*
 * exportSessionKey and importSessionKey report through an ExportSessionKeyCallBack.
 * importSessionKeyWithPin takes a PIN and returns success as a boolean. encryptData and
 * decryptData map one String to another and take no key argument of their own.
 */
package com.renlelio.mkey.sof.core.apply.service;

import com.renlelio.mkey.sof.interfaces.ExportSessionKeyCallBack;

/** Session keys of the open container: export, import, encrypt and decrypt. */
public interface ConfigLoader {

    void setSessionInfo(String userId, String appId, Long sessionTimeout, String deviceId, Long containerHandle,
            String cacheKey, String algName);

    void setAppHandle(Long sessionTimeout);

    void exportSessionKey(String optionId, ExportSessionKeyCallBack callBack);

    void importSessionKey(String sessionKey, ExportSessionKeyCallBack exportSessionKeyCallBack);

    boolean importSessionKeyWithPin(String sessionKey, String pin);

    String encryptData(String dataStr);

    String decryptData(String dataStr);

    void finalize();
}

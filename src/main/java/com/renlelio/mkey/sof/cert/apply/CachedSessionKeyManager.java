/*
 * Extends SessionKeyManager without changing its behaviour. The data methods and
 * importSessionKeyWithPin call straight through to the base class. The two asynchronous methods
 * wrap the caller's callback in ForwardExportCallback or ForwardImportCallback, which pass each
 * ResultVo on unchanged. The base class still chooses the PIN flow, so exportSessionKey here still
 * ends in CacheExportCallback and importSessionKey ends in NoCacheExportCallback.
 */
package com.renlelio.mkey.sof.cert.apply;

import com.renlelio.mkey.sof.core.cert.service.AppStateManager;
import com.renlelio.mkey.sof.interfaces.ExportSessionKeyCallBack;
import com.renlelio.mkey.sof.provider.ServiceManager;

public class CachedSessionKeyManager extends SessionKeyManager {
    private AppStateManager pinCache = ServiceManager.getDefaultInstance().getAppStateManager();

    public CachedSessionKeyManager() {
    }

    @Override
    public String decryptData(String encryptDataStr) {
        return super.decryptData(encryptDataStr);
    }

    @Override
    public void exportSessionKey(String sessionKey, ExportSessionKeyCallBack exportSessionKeyCallBack) {
        super.exportSessionKey(sessionKey, new ForwardExportCallback(this, exportSessionKeyCallBack));
    }

    @Override
    public boolean importSessionKeyWithPin(String sessionKey, String pin) {
        return super.importSessionKeyWithPin(sessionKey, pin);
    }

    @Override
    public String encryptData(String inputData) {
        return super.encryptData(inputData);
    }

    @Override
    public void importSessionKey(String sessionKey, ExportSessionKeyCallBack exportSessionKeyCallBack) {
        super.importSessionKey(sessionKey, new ForwardImportCallback(this, exportSessionKeyCallBack));
    }

    @Override
    public void finalize() {
        super.finalize();
    }
}

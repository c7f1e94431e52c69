/*
 * Receives the outcome of the dialog-based PIN check started by
 * SessionKeyManager.importSessionKey. It imports the session key in the mode that leaves the
 * cached application PIN alone. Whatever handlePinResult returns, success or error, goes straight
 * to the caller's callback, and unlike CacheExportCallback it never stores the PIN.
 */
package com.renlelio.mkey.sof.cert.apply;

import android.content.Context;

import com.renlelio.mkey.sof.constant.ParamConstant;
import com.renlelio.mkey.sof.entity.PinResultVo;
import com.renlelio.mkey.sof.entity.ResultVo;
import com.renlelio.mkey.sof.interfaces.CheckPinResultCallBack;
import com.renlelio.mkey.sof.interfaces.ExportSessionKeyCallBack;

class NoCacheExportCallback implements CheckPinResultCallBack {
    final SessionKeyManager manager;
    private final String sessionKey;
    private final ExportSessionKeyCallBack callback;

    NoCacheExportCallback(final SessionKeyManager manager, final String sessionKey, final ExportSessionKeyCallBack callback) {
        this.manager = manager;
        this.sessionKey = sessionKey;
        this.callback = callback;
    }

    @Override
    public void checkPinResultCallBack(Context context, PinResultVo pinResultVo) {
        final String noCache = ParamConstant.PIN_TYPE_WITHOUT_NO_CACHE;
        final ResultVo resultVo = this.manager.handlePinResult(noCache, this.sessionKey,
                pinResultVo);
        this.callback.exportSessionKeyCallBack(resultVo);
    }
}

/*
 * Receives the outcome of the PIN check started by SessionKeyManager.exportSessionKey. It then
 * imports the session key through the manager's handlePinResult, using the mode that also
 * refreshes the PIN cached in the container store's AppInfo, and hands the result to the caller's
 * callback. After a successful import it also stores the PIN when the PIN check reports that its
 * cache is no longer effective.
 */
package com.renlelio.mkey.sof.cert.apply;

import android.content.Context;

import com.renlelio.mkey.sof.constant.ParamConstant;
import com.renlelio.mkey.sof.constant.ResultCodeConstant;
import com.renlelio.mkey.sof.entity.PinResultVo;
import com.renlelio.mkey.sof.entity.ResultVo;
import com.renlelio.mkey.sof.interfaces.CheckPinResultCallBack;
import com.renlelio.mkey.sof.interfaces.ExportSessionKeyCallBack;

class CacheExportCallback implements CheckPinResultCallBack {
    final SessionKeyManager manager;
    private final String sessionKey;
    private final ExportSessionKeyCallBack callback;

    CacheExportCallback(final SessionKeyManager manager, final String sessionKey, final ExportSessionKeyCallBack callback) {
        this.manager = manager;
        this.sessionKey = sessionKey;
        this.callback = callback;
    }

    @Override
    public void checkPinResultCallBack(final Context context, final PinResultVo pinResultVo) {
        final String pwdState = ParamConstant.PIN_TYPE_WITHOUT_CACHE;
        final ResultVo v = this.manager.handlePinResult(pwdState, this.sessionKey, pinResultVo);
        this.callback.exportSessionKeyCallBack(v);
        // The caller is notified before the PIN is stored, so it already has the result if
        // storePin fails; storing happens only when the import returned SAR_OK.
        if (v.getResultCode() == ResultCodeConstant.SAR_OK.getResultCode() && !pinResultVo.isCacheEffective()) {
            this.manager.cacheStore.storePin(this.manager.appId, pinResultVo.getSetPin());
        }
    }
}

/*
 * CachedSessionKeyManager puts this callback adapter in front of the caller's import callback. It
 * hands every ResultVo to the wrapped callback unchanged and keeps a reference to the manager that
 * created it.
 */
package com.renlelio.mkey.sof.cert.apply;

import com.renlelio.mkey.sof.entity.ResultVo;
import com.renlelio.mkey.sof.interfaces.ExportSessionKeyCallBack;

class ForwardImportCallback implements ExportSessionKeyCallBack {
    final CachedSessionKeyManager manager;
    private final ExportSessionKeyCallBack callback;

    ForwardImportCallback(final CachedSessionKeyManager manager, final ExportSessionKeyCallBack callback) {
        this.manager = manager;
        this.callback = callback;
    }

    @Override
    public void exportSessionKeyCallBack(ResultVo resultVo) {
        this.callback.exportSessionKeyCallBack(resultVo);
    }
}

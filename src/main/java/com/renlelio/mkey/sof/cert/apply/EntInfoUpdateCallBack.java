/*
 * Wraps the caller's enterprise-information callback so that the progress dialog shown by
 * CheckPinHandler is dismissed, using the manager's context, before the result is forwarded
 * unchanged.
 */
package com.renlelio.mkey.sof.cert.apply;

import com.renlelio.mkey.sof.entity.ApplyCertResultVo;
import com.renlelio.mkey.sof.interfaces.UpdateEntInfoCallBack;

class EntInfoUpdateCallBack implements UpdateEntInfoCallBack {
    final CheckPinHandler owner;
    private final UpdateEntInfoCallBack callback;

    EntInfoUpdateCallBack(CheckPinHandler owner, UpdateEntInfoCallBack callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void updateEntInfoCallBack(ApplyCertResultVo certResultVo) {
        CertApplyManager.dismissProcessDialog(owner.owner.context);
        callback.updateEntInfoCallBack(certResultVo);
    }
}

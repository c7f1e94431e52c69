/*
 * Wraps a user apply callback so the manager's progress dialog is dismissed, using the context of
 * the owning UserCertNotExistCallback's manager, before the result is passed on unchanged.
 */
package com.renlelio.mkey.sof.cert.apply;

import com.renlelio.mkey.sof.entity.ApplyCertResultVo;
import com.renlelio.mkey.sof.interfaces.ApplyUserCertCallBack;

class ClearCacheUserCallback implements ApplyUserCertCallBack {
    final UserCertNotExistCallback owner;
    private final ApplyUserCertCallBack userCallback;

    ClearCacheUserCallback(UserCertNotExistCallback owner, ApplyUserCertCallBack userCallback) {
        this.owner = owner;
        this.userCallback = userCallback;
    }

    @Override
    public void applyUserCertCallBack(ApplyCertResultVo applyCertResult) {
        // The dialog is closed before the caller's handler runs.
        CertApplyManager.dismissProcessDialog(owner.owner.context);
        userCallback.applyUserCertCallBack(applyCertResult);
    }
}

/*
 * Wraps the caller's user-information callback so that the progress dialog shown by
 * CheckPinHandler is dismissed, using the manager's context, before the result is forwarded
 * unchanged.
 */
package com.renlelio.mkey.sof.cert.apply;

import com.renlelio.mkey.sof.entity.ApplyCertResultVo;
import com.renlelio.mkey.sof.interfaces.UpdateUserInfoCallBack;

class UserInfoUpdateCallBack implements UpdateUserInfoCallBack {
    final CheckPinHandler owner;
    private final UpdateUserInfoCallBack callback;

    UserInfoUpdateCallBack(CheckPinHandler owner, UpdateUserInfoCallBack callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void updateUserInfoCallBack(ApplyCertResultVo certResultVo) {
        CertApplyManager.dismissProcessDialog(owner.owner.context);
        callback.updateUserInfoCallBack(certResultVo);
    }
}

/*
 * Continues an enterprise or user information update after a PIN check. On success the PIN from
 * the check is stored on the owner and a progress dialog is shown. updateCertInfoWithPin then runs
 * with the matching caller callback wrapped, so the dialog is dismissed before the caller sees the
 * result. On failure the update is reported as failed through the callback chosen by isUser and
 * logged with status 2.
 */
package com.renlelio.mkey.sof.cert.apply;

import android.content.Context;

import com.renlelio.mkey.sof.constant.ResultCodeConstant;
import com.renlelio.mkey.sof.entity.PinResultVo;
import com.renlelio.mkey.sof.interfaces.CheckPinResultCallBack;
import com.renlelio.mkey.sof.interfaces.UpdateEntInfoCallBack;
import com.renlelio.mkey.sof.interfaces.UpdateUserInfoCallBack;
import com.renlelio.mkey.sof.utils.log.OperationLog;

class CheckPinHandler implements CheckPinResultCallBack {
    final CertApplyManager owner;
    private final UpdateEntInfoCallBack entCallback;
    private final boolean isUser;
    private final String userId;
    private final long time;
    private final String pin;
    private final int keyIndex;
    private final UpdateUserInfoCallBack userCallback;

    CheckPinHandler(CertApplyManager owner, UpdateEntInfoCallBack entCallback, boolean isUser, String userId, long time,
                    String pin, int keyIndex, UpdateUserInfoCallBack userCallback) {
        this.owner = owner;
        this.entCallback = entCallback;
        this.isUser = isUser;
        this.userId = userId;
        this.time = time;
        this.pin = pin;
        this.keyIndex = keyIndex;
        this.userCallback = userCallback;
    }

    @Override
    public void checkPinResultCallBack(Context context, PinResultVo pinResultVo) {

        if (pinResultVo.getResultCode() == ResultCodeConstant.SAR_OK.getResultCode()) {
            // owner.pin takes the PIN returned by the check; the update call below is given the
            // pin passed to this handler.
            owner.pin = pinResultVo.getSetPin();
            owner.showProgress(owner.context);
            // entCallback takes precedence. Only the callback in use is wrapped; the other is
            // passed through unchanged, and in the user branch that means entCallback, which is
            // null there.
            if (entCallback != null) {
                owner.updateCertInfoWithPin(isUser, userId, time,
                        pin, keyIndex, userCallback,
                        new EntInfoUpdateCallBack(this, entCallback));
            } else if (userCallback != null) {
                owner.updateCertInfoWithPin(isUser, userId, time,
                        pin, keyIndex, new UserInfoUpdateCallBack(this, userCallback), entCallback);
            }
        } else {
            String resultCode;
            String resultDesc;
            // On failure the branch follows isUser, not which callback is set, so the callback for
            // that side must be non-null. The log gets the code as hexadecimal text, while
            // applyResult gets the integer.
            if (isUser) {
                resultCode = Integer.toString(ResultCodeConstant.SAR_CERT_UPDATE_USER_INFO_FAILED.getResultCode(), 16);
                resultDesc = ResultCodeConstant.SAR_CERT_UPDATE_USER_INFO_FAILED.getResultDesc();
                owner.applyResult.setResultCode(ResultCodeConstant.SAR_CERT_UPDATE_USER_INFO_FAILED.getResultCode());
                owner.applyResult.setResultDesc(ResultCodeConstant.SAR_CERT_UPDATE_USER_INFO_FAILED.getResultDesc());
                userCallback.updateUserInfoCallBack(owner.applyResult);
            } else {
                resultCode = Integer.toString(ResultCodeConstant.SAR_CERT_UPDATE_ENT_INFO_FAILED.getResultCode(), 16);
                resultDesc = ResultCodeConstant.SAR_CERT_UPDATE_ENT_INFO_FAILED.getResultDesc();
                owner.applyResult.setResultCode(ResultCodeConstant.SAR_CERT_UPDATE_ENT_INFO_FAILED.getResultCode());
                owner.applyResult.setResultDesc(ResultCodeConstant.SAR_CERT_UPDATE_ENT_INFO_FAILED.getResultDesc());
                entCallback.updateEntInfoCallBack(owner.applyResult);
            }
            OperationLog.record(owner.appName, owner.containerName, owner.logTag,
                    owner.operationType, 2, resultCode, resultDesc);
        }
    }
}

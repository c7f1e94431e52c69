/*
 * Adapts a PIN check result to the certificate apply flow. It keeps the caller's choice of user or
 * enterprise path, the certificate, the PIN and both result callbacks from construction, then
 * hands them all, with the PinResultVo, to CertApplyManager.handlePinResult.
 */
package com.renlelio.mkey.sof.cert.apply;

import android.content.Context;

import com.renlelio.mkey.sof.entity.PinResultVo;
import com.renlelio.mkey.sof.interfaces.ApplyEnterpriseCertCallBack;
import com.renlelio.mkey.sof.interfaces.ApplyUserCertCallBack;
import com.renlelio.mkey.sof.interfaces.CheckPinResultCallBack;

class CheckPinCallback implements CheckPinResultCallBack {
    final CertApplyManager flow;
    private final boolean isUserInfo;
    private final String certBase64;
    private final String pin;
    private final ApplyEnterpriseCertCallBack entCallback;
    private final ApplyUserCertCallBack userCallback;

    CheckPinCallback(CertApplyManager flow, boolean isUserInfo, String certBase64, String pin, ApplyEnterpriseCertCallBack entCallback, ApplyUserCertCallBack userCallback) {
        this.flow = flow;
        this.isUserInfo = isUserInfo;
        this.certBase64 = certBase64;
        this.pin = pin;
        this.entCallback = entCallback;
        this.userCallback = userCallback;
    }

    @Override
    public void checkPinResultCallBack(Context context, PinResultVo pinResultVo) {
        flow.handlePinResult(isUserInfo, certBase64, pinResultVo, pin, entCallback, userCallback);
    }
}

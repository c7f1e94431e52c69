/*
 * Wraps a set-PIN result. After a successful set it reads the certificate extension info with the
 * new PIN through CertApplyManager.getCertExtInfo and marks the flow's PIN as verified when that
 * read succeeds. The result is always passed on to the wrapped callback.
 */
package com.renlelio.mkey.sof.cert.apply;

import android.content.Context;

import com.renlelio.mkey.sof.constant.ResultCodeConstant;
import com.renlelio.mkey.sof.constant.SecureResultConstant;
import com.renlelio.mkey.sof.entity.PinResultVo;
import com.renlelio.mkey.sof.interfaces.SetPinResultCallBack;

class SetPinCallback implements SetPinResultCallBack {
    final CertApplyManager flow;
    private final SetPinResultCallBack pinCallback;

    SetPinCallback(CertApplyManager flow, SetPinResultCallBack pinCallback) {
        this.flow = flow;
        this.pinCallback = pinCallback;
    }

    @Override
    public void setPinResultCallBack(Context context, PinResultVo pinResultVo) {
        if (pinResultVo.getResultCode() == ResultCodeConstant.SAR_OK.getResultCode()) {
            int resultCode = flow.getCertExtInfo(pinResultVo.getSetPin());
            // The set-PIN success code is overwritten by the extension-info code, so the caller
            // sees OK only if both steps succeeded.
            pinResultVo.setResultCode(resultCode);
            if (resultCode == SecureResultConstant.SAR_OK.getResultCode()) {
                flow.isPinVerified = true;
            }
        }
        pinCallback.setPinResultCallBack(context, pinResultVo);
    }
}

/*
 * Completes a plain (P1) signature once the PIN dialog started by SofSignerImpl.signPlainAsync
 * reports back. A good PIN goes to signer.signWithPin, and a bad one is logged as a failed
 * operation. In both cases the caller's callback receives the signer's shared callbackResult once.
 */
package com.renlelio.mkey.sof.cert.apply;

import android.content.Context;

import com.renlelio.mkey.sof.entity.PinResultVo;
import com.renlelio.mkey.sof.interfaces.CheckPinResultCallBack;
import com.renlelio.mkey.sof.interfaces.SignDataCallBack;
import com.renlelio.mkey.sof.utils.LogHelper;
import com.renlelio.mkey.sof.utils.log.OperationLog;

class PinCheckForP1Callback implements CheckPinResultCallBack {
    final SofSignerImpl signer;
    private final String inputData;
    private final SignDataCallBack callBack;

    PinCheckForP1Callback(SofSignerImpl signer, String input, SignDataCallBack callBack) {
        this.signer = signer;
        this.inputData = input;
        this.callBack = callBack;
    }

    @Override
    public void checkPinResultCallBack(Context context, PinResultVo pinResultVo) {
        LogHelper.error("-----pinResultVo----->", pinResultVo.getResultDesc() + "...");
        if (pinResultVo.getResultCode() == 0) {
            signer.callbackResult = signer.signWithPin(inputData, pinResultVo);
        } else {
            // On failure the code and description overwrite the existing callbackResult object, so
            // fields set on it by an earlier call, such as a certificate, stay in place.
            signer.callbackResult.setResultCode(pinResultVo.getResultCode());
            signer.callbackResult.setResultDesc(pinResultVo.getResultDesc());
            String hex = Integer.toString(pinResultVo.getResultCode(), 16);
            OperationLog.record(signer.containerName, signer.appName, signer.keyIndex, signer.operationType, 2, hex, pinResultVo.getResultDesc());
        }

        callBack.signDataCallBack(signer.callbackResult);
    }
}

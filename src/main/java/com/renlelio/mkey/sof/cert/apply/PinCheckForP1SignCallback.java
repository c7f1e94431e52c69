/*
 * Completes a plain (P1) signature after the non-dialog PIN check started by
 * SofSignerImpl.signP1Callback. A good PIN is signed through signer.signWithPin, which depends on
 * the signer's signMode and operationType still holding the values that method set. A successful
 * signature also updates the signer's PIN cache fields, which releaseCache later reads. A rejected
 * PIN gets a fresh result carrying the PIN check's code.
 */
package com.renlelio.mkey.sof.cert.apply;

import android.content.Context;

import com.renlelio.mkey.sof.constant.ParamConstant;
import com.renlelio.mkey.sof.constant.ResultCodeConstant;
import com.renlelio.mkey.sof.entity.PinResultVo;
import com.renlelio.mkey.sof.entity.SignResultVo;
import com.renlelio.mkey.sof.interfaces.CheckPinResultCallBack;
import com.renlelio.mkey.sof.interfaces.SignDataCallBack;
import com.renlelio.mkey.sof.utils.log.OperationLog;

class PinCheckForP1SignCallback implements CheckPinResultCallBack {
    final SofSignerImpl signer;
    private final String inputData;
    private final SignDataCallBack callBack;

    PinCheckForP1SignCallback(SofSignerImpl signer, String inputData, SignDataCallBack callBack) {
        this.signer = signer;
        this.inputData = inputData;
        this.callBack = callBack;
    }

    @Override
    public void checkPinResultCallBack(Context context, PinResultVo pinVo) {

        if (pinVo.getResultCode() == ResultCodeConstant.SAR_OK.getResultCode()) {
            SignResultVo signResultVo = signer.signWithPin(inputData,pinVo);
            if (signResultVo.getResultCode() ==ResultCodeConstant.SAR_OK.getResultCode()) {
                // When the PIN result says its cache is not effective, the entered PIN is kept in
                // cachedPin with the without-cache type so releaseCache can store it later;
                // otherwise the type is cleared. A failed signature leaves both fields as they
                // were.
                if (!pinVo.isCacheEffective()) {
                    signer.pinCacheType = ParamConstant.PIN_TYPE_WITHOUT_CACHE;
                    signer.cachedPin = pinVo.getSetPin();
                } else {
                    signer.pinCacheType = "";
                }
            }
            callBack.signDataCallBack(signResultVo);
        } else{
            SignResultVo signResultVo = new SignResultVo();
            signResultVo.setResultCode(pinVo.getResultCode());
            signResultVo.setResultDesc(pinVo.getResultDesc());
            callBack.signDataCallBack(signResultVo);
            String hex = Integer.toString(pinVo.getResultCode(), 16);
            OperationLog.record(signer.containerName, signer.appName, signer.keyIndex, signer.operationType, 2, hex, pinVo.getResultDesc());
        }

    }

}

/*
 * Completes an attached P7 signature after the non-dialog PIN check started by
 * SofSignerImpl.signP7AttachedCallback. signer.signWithPin does the signing and relies on
 * signer.signMode still being 2, which that method set before the PIN check. Only a successful
 * signature touches the signer's PIN cache state. A rejected PIN is answered with a fresh result
 * carrying the check's code and is logged with status 2.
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

class PinCheckForP7AttachedSignCallback implements CheckPinResultCallBack {
    final SofSignerImpl signer;
    private final String inputData;
    private final SignDataCallBack callBack;

    PinCheckForP7AttachedSignCallback(SofSignerImpl signer, String input, SignDataCallBack callBack) {
        this.signer = signer;
        this.inputData = input;
        this.callBack = callBack;
    }

    @Override
    public void checkPinResultCallBack(Context context, PinResultVo pinResultVo) {
        if (pinResultVo.getResultCode() == ResultCodeConstant.SAR_OK.getResultCode()) {
            SignResultVo signDataResultVo = signer.signWithPin(inputData,pinResultVo);
            if (signDataResultVo.getResultCode() ==ResultCodeConstant.SAR_OK.getResultCode()) {
                // A PIN whose cache is not effective is held in cachedPin, tagged with the
                // without-cache type, until releaseCache stores it for the container; an effective
                // cache just clears the type.
                if (!pinResultVo.isCacheEffective()) {
                    signer.pinCacheType = ParamConstant.PIN_TYPE_WITHOUT_CACHE;
                    signer.cachedPin = pinResultVo.getSetPin();
                } else {
                    signer.pinCacheType = "";
                }
            }
            callBack.signDataCallBack(signDataResultVo);
        }else{
            SignResultVo signResultVo = new SignResultVo();
            signResultVo.setResultCode(pinResultVo.getResultCode());
            signResultVo.setResultDesc(pinResultVo.getResultDesc());
            callBack.signDataCallBack(signResultVo);
            String hex = Integer.toString(pinResultVo.getResultCode(), 16);
            OperationLog.record(signer.containerName, signer.appName, signer.keyIndex, signer.operationType, 2, hex, pinResultVo.getResultDesc());
        }
    }

}

/*
 * Completes an attached P7 signature once the PIN dialog started by
 * SofSignerImpl.signP7AttachedAsync reports back. A good PIN is signed through signer.signWithPin,
 * which produces attached P7 output only while signer.signMode is still 2. A rejected PIN is
 * logged and returned in a fresh result, and the callback receives one result in either case.
 */
package com.renlelio.mkey.sof.cert.apply;

import android.content.Context;

import com.renlelio.mkey.sof.constant.ResultCodeConstant;
import com.renlelio.mkey.sof.entity.PinResultVo;
import com.renlelio.mkey.sof.entity.SignResultVo;
import com.renlelio.mkey.sof.interfaces.CheckPinResultCallBack;
import com.renlelio.mkey.sof.interfaces.SignDataCallBack;
import com.renlelio.mkey.sof.utils.log.OperationLog;

class PinCheckForP7AttachedCallback implements CheckPinResultCallBack {
    final SofSignerImpl signer;
    private final String inputData;
    private final SignDataCallBack callBack;

    PinCheckForP7AttachedCallback(SofSignerImpl signer, String inputData, SignDataCallBack callBack) {
        this.signer = signer;
        this.inputData = inputData;
        this.callBack = callBack;
    }

    @Override
    public void checkPinResultCallBack(Context context, PinResultVo pinVo) {


        // Starts as an empty result so the failure branch can fill it; the success branch replaces
        // it with the one signWithPin builds.
        SignResultVo result = new SignResultVo();
        if (pinVo.getResultCode() == ResultCodeConstant.SAR_OK.getResultCode()) {
            result = signer.signWithPin(inputData,pinVo);
        } else {
            result.setResultCode(pinVo.getResultCode());
            result.setResultDesc(pinVo.getResultDesc());
            String hex = Integer.toString(pinVo.getResultCode(), 16);
            OperationLog.record(signer.containerName, signer.appName, signer.keyIndex, signer.operationType, 2, hex, pinVo.getResultDesc());
        }
        callBack.signDataCallBack(result);

    }

}

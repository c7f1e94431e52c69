/*
 * Completes a detached P7 signature once the PIN dialog started by
 * SofSignerImpl.signP7DetachedAsync reports back. A good PIN is passed to signer.signWithPin,
 * which chooses detached output for any signMode other than 1 or 2. A rejected PIN is logged with
 * status 2, and its code and description are returned instead. The callback is called once with
 * whichever result applies.
 */
package com.renlelio.mkey.sof.cert.apply;

import android.content.Context;

import com.renlelio.mkey.sof.constant.ResultCodeConstant;
import com.renlelio.mkey.sof.entity.PinResultVo;
import com.renlelio.mkey.sof.entity.SignResultVo;
import com.renlelio.mkey.sof.interfaces.CheckPinResultCallBack;
import com.renlelio.mkey.sof.interfaces.SignDataCallBack;
import com.renlelio.mkey.sof.utils.log.OperationLog;

class PinCheckForP7DetachedCallback implements CheckPinResultCallBack {
    final SofSignerImpl signer;
    private final String inputData;
    private final SignDataCallBack callBack;

    PinCheckForP7DetachedCallback(SofSignerImpl signer, String input, SignDataCallBack callBack) {
        this.signer = signer;
        this.inputData = input;
        this.callBack = callBack;
    }

    @Override
    public void checkPinResultCallBack(Context context, PinResultVo pinResultVo) {
        //保存签名结果的对象
        SignResultVo result = new SignResultVo();
        if (pinResultVo.getResultCode() == ResultCodeConstant.SAR_OK.getResultCode()) {
            result = signer.signWithPin(inputData,pinResultVo);
        } else {
            result.setResultCode(pinResultVo.getResultCode());
            result.setResultDesc(pinResultVo.getResultDesc());
            String hex = Integer.toString(pinResultVo.getResultCode(), 16);
            // The logged code is the PIN result code written in base 16; for example, a code of
            // 255 is logged as ff.
            OperationLog.record(signer.containerName, signer.appName, signer.keyIndex, signer.operationType, 2, hex, pinResultVo.getResultDesc());
        }
        callBack.signDataCallBack(result);
    }

}

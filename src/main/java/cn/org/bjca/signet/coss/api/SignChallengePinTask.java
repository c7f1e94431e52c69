/*
 * Signs a server challenge with the PIN passed in. run() puts the user id and PIN into a Bundle
 * and starts request 1078 through ApiTaskExecutor.startRequest. When the request activity ends,
 * the callback copies ERR_CODE, ERR_MSG, SIGNATURE, CERT and SIGN_ID from ResultStore.resultMap
 * into a CossSignResult, clears SignetCossApiCore.apiUsing and passes the result to onCossSign.
 */
package cn.org.bjca.signet.coss.api;

import android.content.Context;
import android.os.Bundle;

import cn.org.bjca.signet.coss.bean.CossSignResult;
import cn.org.bjca.signet.coss.component.core.activity.ApiTaskExecutor;
import cn.org.bjca.signet.coss.component.core.callback.SignetBaseCallBack;
import cn.org.bjca.signet.coss.component.core.store.ResultStore;
import cn.org.bjca.signet.coss.component.core.enums.SignWithPinType;
import cn.org.bjca.signet.coss.interfaces.CossSignCallBack;

/**
 * PIN挑战码认证签名 (request 1078): signs a challenge of the server.
 */
class SignChallengePinTask implements Runnable {
    private final SignetCossApiCore core;
    private final Context context;
    private final String userId;
    private final String pin;
    private final SignWithPinType signWithPinType;
    private final CossSignCallBack callBack;

    SignChallengePinTask(SignetCossApiCore core, Context context, String userId, String pin, SignWithPinType signWithPinType, CossSignCallBack callBack) {
        this.core = core;
        this.context = context;
        this.userId = userId;
        this.pin = pin;
        this.signWithPinType = signWithPinType;
        this.callBack = callBack;
    }

    @Override
    public void run() {
        Bundle extras = new Bundle();
        extras.putString("BUNDLE_KEY_MSSP_ID", userId);
        extras.putString("BUNDLE_KEY_PIN", pin);
        // startRequest calls ResultStore.clear() before starting the activity and overwrites its
        // static callback, so a request started before this one ends replaces this callback.
        ApiTaskExecutor.startRequest(context, 1078, extras, new SignetBaseCallBack() {
            @Override
            public void onSignetResult() {
                CossSignResult result = new CossSignResult();
                result.setErrCode(String.valueOf(ResultStore.resultMap.get("ERR_CODE")));
                result.setErrMsg(String.valueOf(ResultStore.resultMap.get("ERR_MSG")));
                // The casts leave a field null when its key is absent and throw ClassCastException
                // when the value is not a String.
                result.setSignature((String) ResultStore.resultMap.get("SIGNATURE"));
                result.setCert((String) ResultStore.resultMap.get("CERT"));
                result.setSignId((String) ResultStore.resultMap.get("SIGN_ID"));
                SignetCossApiCore.apiUsing = false;
                callBack.onCossSign(result);
            }
        });
    }
}

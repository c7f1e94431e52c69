/*
 * Signs one sign job and also hands back the PIN entered. run() sends the user id and the job,
 * under BUNDLE_KEY_SIGN_ID, as request 1002. When the request activity ends, the callback copies
 * ERR_CODE, ERR_MSG, SIGNATURE, CERT, SIGN_ID and USER_PIN from ResultStore.resultMap into a
 * CossSignPinResult, clears SignetCossApiCore.apiUsing and calls onCossSignPin.
 */
package cn.org.bjca.signet.coss.api;

import android.content.Context;
import android.os.Bundle;

import cn.org.bjca.signet.coss.bean.CossSignPinResult;
import cn.org.bjca.signet.coss.component.core.activity.ApiTaskExecutor;
import cn.org.bjca.signet.coss.component.core.callback.SignetBaseCallBack;
import cn.org.bjca.signet.coss.component.core.store.ResultStore;
import cn.org.bjca.signet.coss.interfaces.CossSignPinCallBack;

/**
 * 签名, handing back the PIN entered (request 1002).
 */
class SignBackPinTask implements Runnable {
    private final SignetCossApiCore core;
    private final Context context;
    private final String userId;
    private final String signData;
    private final CossSignPinCallBack callBack;

    SignBackPinTask(SignetCossApiCore core, Context context, String userId, String signData, CossSignPinCallBack callBack) {
        this.core = core;
        this.context = context;
        this.userId = userId;
        this.signData = signData;
        this.callBack = callBack;
    }

    @Override
    public void run() {
        Bundle extras = new Bundle();
        extras.putString("BUNDLE_KEY_MSSP_ID", userId);
        extras.putString("BUNDLE_KEY_SIGN_ID", signData);
        ApiTaskExecutor.startRequest(context, 1002, extras, new SignetBaseCallBack() {
            @Override
            public void onSignetResult() {
                CossSignPinResult result = new CossSignPinResult();
                // ERR_CODE and ERR_MSG go through String.valueOf, so absent entries read "null";
                // the fields below are cast and stay null when absent.
                result.setErrCode(String.valueOf(ResultStore.resultMap.get("ERR_CODE")));
                result.setErrMsg(String.valueOf(ResultStore.resultMap.get("ERR_MSG")));
                // A value under these keys that is not a String makes the cast throw
                // ClassCastException before apiUsing is reset or the callback runs.
                result.setSignature((String) ResultStore.resultMap.get("SIGNATURE"));
                result.setCert((String) ResultStore.resultMap.get("CERT"));
                result.setSignId((String) ResultStore.resultMap.get("SIGN_ID"));
                result.setPin((String) ResultStore.resultMap.get("USER_PIN"));
                SignetCossApiCore.apiUsing = false;
                callBack.onCossSignPin(result);
            }
        });
    }
}

/*
 * Signs one sign job with a PIN the caller supplies. run() sends the user id, the job under
 * BUNDLE_KEY_SIGN_ID and the PIN as request 1079. When the request activity ends, the callback
 * fills a CossSignPinResult from ERR_CODE, ERR_MSG, SIGNATURE, CERT, SIGN_ID and USER_PIN in
 * ResultStore.resultMap, clears SignetCossApiCore.apiUsing and calls onCossSignPin.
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
 * PIN签名 (request 1079): signs the sign job signData with the PIN passed in.
 */
class SignWithPinTask implements Runnable {
    private final SignetCossApiCore core;
    private final Context context;
    private final String userId;
    private final String signData;
    private final String pin;
    private final CossSignPinCallBack callBack;

    SignWithPinTask(SignetCossApiCore core, Context context, String userId, String signData, String pin, CossSignPinCallBack callBack) {
        this.core = core;
        this.context = context;
        this.userId = userId;
        this.signData = signData;
        this.pin = pin;
        this.callBack = callBack;
    }

    @Override
    public void run() {
        Bundle extras = new Bundle();
        extras.putString("BUNDLE_KEY_MSSP_ID", userId);
        extras.putString("BUNDLE_KEY_SIGN_ID", signData);
        extras.putString("BUNDLE_KEY_PIN", pin);
        // startRequest also adds the request code to this same Bundle under BUNDLE_KEY_REQ_CODE
        // before starting the activity.
        ApiTaskExecutor.startRequest(context, 1079, extras, new SignetBaseCallBack() {
            @Override
            public void onSignetResult() {
                CossSignPinResult result = new CossSignPinResult();
                result.setErrCode(String.valueOf(ResultStore.resultMap.get("ERR_CODE")));
                result.setErrMsg(String.valueOf(ResultStore.resultMap.get("ERR_MSG")));
                result.setSignature((String) ResultStore.resultMap.get("SIGNATURE"));
                result.setCert((String) ResultStore.resultMap.get("CERT"));
                result.setSignId((String) ResultStore.resultMap.get("SIGN_ID"));
                // The returned PIN comes from the result map, not from the pin field, and is null
                // if the request stored none.
                result.setPin((String) ResultStore.resultMap.get("USER_PIN"));
                SignetCossApiCore.apiUsing = false;
                callBack.onCossSignPin(result);
            }
        });
    }
}

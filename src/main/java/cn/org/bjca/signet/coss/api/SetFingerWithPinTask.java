/*
 * Turns on fingerprint signing with a PIN the caller passes in. run() sends the user id and the
 * PIN in the Bundle as request 1033 through ApiTaskExecutor.startRequest. When the request
 * activity ends, the callback builds a CossResultBase from ERR_CODE and ERR_MSG in
 * ResultStore.resultMap, clears SignetCossApiCore.apiUsing and reports to the
 * CossSetFingerCallBack.
 */
package cn.org.bjca.signet.coss.api;

import android.content.Context;
import android.os.Bundle;

import cn.org.bjca.signet.coss.bean.CossResultBase;
import cn.org.bjca.signet.coss.component.core.activity.ApiTaskExecutor;
import cn.org.bjca.signet.coss.component.core.callback.SignetBaseCallBack;
import cn.org.bjca.signet.coss.component.core.store.ResultStore;
import cn.org.bjca.signet.coss.component.core.enums.SetFingerOperType;
import cn.org.bjca.signet.coss.interfaces.CossSetFingerCallBack;

/**
 * 使用PIN开启指纹免密签名 (request 1033).
 */
class SetFingerWithPinTask implements Runnable {
    private final SignetCossApiCore core;
    private final Context context;
    private final String userId;
    private final SetFingerOperType setFingerOperType;
    private final String pin;
    private final CossSetFingerCallBack callBack;

    SetFingerWithPinTask(SignetCossApiCore core, Context context, String userId, SetFingerOperType setFingerOperType, String pin, CossSetFingerCallBack callBack) {
        this.core = core;
        this.context = context;
        this.userId = userId;
        this.setFingerOperType = setFingerOperType;
        this.pin = pin;
        this.callBack = callBack;
    }

    @Override
    public void run() {
        Bundle extras = new Bundle();
        extras.putString("BUNDLE_KEY_MSSP_ID", userId);
        extras.putString("BUNDLE_KEY_PIN", pin);
        // startRequest calls ResultStore.clear() and overwrites the activity's static callback, so
        // if another request starts before this one ends, that request's callback replaces this
        // one.
        ApiTaskExecutor.startRequest(context, 1033, extras, new SignetBaseCallBack() {
            @Override
            public void onSignetResult() {
                CossResultBase result = new CossResultBase();
                // A missing ERR_CODE or ERR_MSG becomes the text "null" through String.valueOf.
                result.setErrCode(String.valueOf(ResultStore.resultMap.get("ERR_CODE")));
                result.setErrMsg(String.valueOf(ResultStore.resultMap.get("ERR_MSG")));

                SignetCossApiCore.apiUsing = false;
                callBack.onSetFinger(result);
            }
        });
    }
}

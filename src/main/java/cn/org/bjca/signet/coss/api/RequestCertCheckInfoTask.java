/*
 * Sends request 2203 with an activation value and a PIN, then reports through a
 * CossReqCertCallBack. When onSignetResult fires, the error fields, MSSP id and user name are read
 * back from ResultStore.resultMap. The apiUsing flag is then cleared before the callback is
 * invoked.
 */
package cn.org.bjca.signet.coss.api;

import android.content.Context;
import android.os.Bundle;

import cn.org.bjca.signet.coss.bean.CossReqCertResult;
import cn.org.bjca.signet.coss.component.core.activity.ApiTaskExecutor;
import cn.org.bjca.signet.coss.component.core.callback.SignetBaseCallBack;
import cn.org.bjca.signet.coss.component.core.store.ResultStore;
import cn.org.bjca.signet.coss.component.core.enums.RegisterType;
import cn.org.bjca.signet.coss.interfaces.CossReqCertCallBack;

/**
 * 使用PIN申请云证书并校验用户信息 (request 2203): the user confirms name and ID number on olduser.html.
 */
class RequestCertCheckInfoTask implements Runnable {
    private final SignetCossApiCore core;
    private final Context context;
    private final String userId;
    private final RegisterType registerType;
    private final String pin;
    private final CossReqCertCallBack callBack;

    RequestCertCheckInfoTask(SignetCossApiCore core, Context context, String userId, RegisterType registerType, String pin, CossReqCertCallBack callBack) {
        this.core = core;
        this.context = context;
        this.userId = userId;
        this.registerType = registerType;
        this.pin = pin;
        this.callBack = callBack;
    }

    @Override
    public void run() {
        Bundle extras = new Bundle();
        // The userId argument is sent under the activation-code key.
        extras.putString("BUNDLE_KEY_ACTIVE_CODE", userId);
        // The same PIN goes in under two keys, BUNDLE_KEY_GEN_CERT_PIN and BUNDLE_KEY_PIN.
        extras.putString("BUNDLE_KEY_GEN_CERT_PIN", pin);
        extras.putString("BUNDLE_KEY_PIN", pin);
        ApiTaskExecutor.startRequest(context, 2203, extras, new SignetBaseCallBack() {
            @Override
            public void onSignetResult() {
                CossReqCertResult result = new CossReqCertResult();
                // A missing entry becomes the text "null" through String.valueOf.
                result.setErrCode(String.valueOf(ResultStore.resultMap.get("ERR_CODE")));
                result.setErrMsg(String.valueOf(ResultStore.resultMap.get("ERR_MSG")));
                // Null when absent; a value that is not a String throws ClassCastException.
                result.setMsspID((String) ResultStore.resultMap.get("MSSP_ID"));
                result.setName((String) ResultStore.resultMap.get("USER_NAME"));
                // Reset before the callback, so the flag already reads false inside it.
                SignetCossApiCore.apiUsing = false;
                callBack.onCossReqCert(result);
            }
        });
    }
}

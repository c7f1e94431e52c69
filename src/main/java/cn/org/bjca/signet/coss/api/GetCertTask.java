/*
 * Sends request 1081 to read the certificates stored locally for one user and delivers them to a
 * CossGetCertCallBack. The user id and the certificate type's toString text go into the Bundle.
 * When onSignetResult fires, the error fields and the certificate map are copied from
 * ResultStore.resultMap. The apiUsing flag is then cleared and the callback receives the result.
 */
package cn.org.bjca.signet.coss.api;

import android.content.Context;
import android.os.Bundle;

import cn.org.bjca.signet.coss.bean.CossGetCertResult;
import cn.org.bjca.signet.coss.component.core.activity.ApiTaskExecutor;
import cn.org.bjca.signet.coss.component.core.callback.SignetBaseCallBack;
import cn.org.bjca.signet.coss.component.core.store.ResultStore;
import cn.org.bjca.signet.coss.component.core.enums.CertType;
import cn.org.bjca.signet.coss.interfaces.CossGetCertCallBack;
import java.util.HashMap;

/**
 * 获取本地存储证书 (request 1081).
 */
class GetCertTask implements Runnable {
    private final SignetCossApiCore core;
    private final Context context;
    private final String userId;
    private final CertType certType;
    private final CossGetCertCallBack callBack;

    GetCertTask(SignetCossApiCore core, Context context, String userId, CertType certType, CossGetCertCallBack callBack) {
        this.core = core;
        this.context = context;
        this.userId = userId;
        this.certType = certType;
        this.callBack = callBack;
    }

    @Override
    public void run() {
        Bundle extras = new Bundle();
        extras.putString("BUNDLE_KEY_MSSP_ID", userId);
        // certType must not be null, since toString is called on it here.
        extras.putString("BUNDLE_KEY_CARD_TYPE", certType.toString());
        ApiTaskExecutor.startRequest(context, 1081, extras, new SignetBaseCallBack() {
            @Override
            public void onSignetResult() {
                CossGetCertResult result = new CossGetCertResult();
                // String.valueOf turns a missing entry into the text "null".
                result.setErrCode(String.valueOf(ResultStore.resultMap.get("ERR_CODE")));
                result.setErrMsg(String.valueOf(ResultStore.resultMap.get("ERR_MSG")));
                // The map is keyed by CertType. A missing entry leaves it null, and a non-HashMap
                // value throws ClassCastException.
                result.setCertMap((HashMap<CertType, String>) ResultStore.resultMap.get("USER_CERT"));
                SignetCossApiCore.apiUsing = false;
                callBack.onGetCert(result);
            }
        });
    }
}

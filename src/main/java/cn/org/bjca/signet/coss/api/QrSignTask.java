/*
 * Sends request 1008 for one user and delivers a CossSignResult to a CossSignCallBack. Only the
 * user id goes into the Bundle. When onSignetResult fires, the error fields plus signature,
 * certificate and sign id are read from ResultStore.resultMap. The apiUsing flag is then cleared.
 */
package cn.org.bjca.signet.coss.api;

import android.content.Context;
import android.os.Bundle;

import cn.org.bjca.signet.coss.bean.CossSignResult;
import cn.org.bjca.signet.coss.component.core.activity.ApiTaskExecutor;
import cn.org.bjca.signet.coss.component.core.callback.SignetBaseCallBack;
import cn.org.bjca.signet.coss.component.core.store.ResultStore;
import cn.org.bjca.signet.coss.interfaces.CossSignCallBack;

/**
 * 二维码签名 (request 1008).
 */
class QrSignTask implements Runnable {
    private final SignetCossApiCore core;
    private final Context context;
    private final String userId;
    private final CossSignCallBack callBack;

    QrSignTask(SignetCossApiCore core, Context context, String userId, CossSignCallBack callBack) {
        this.core = core;
        this.context = context;
        this.userId = userId;
        this.callBack = callBack;
    }

    @Override
    public void run() {
        Bundle extras = new Bundle();
        extras.putString("BUNDLE_KEY_MSSP_ID", userId);
        ApiTaskExecutor.startRequest(context, 1008, extras, new SignetBaseCallBack() {
            @Override
            public void onSignetResult() {
                CossSignResult result = new CossSignResult();
                // A missing code or message becomes the text "null" via String.valueOf.
                result.setErrCode(String.valueOf(ResultStore.resultMap.get("ERR_CODE")));
                result.setErrMsg(String.valueOf(ResultStore.resultMap.get("ERR_MSG")));
                // Each of these three fields is null when its entry is absent, and throws
                // ClassCastException if the value is not a String.
                result.setSignature((String) ResultStore.resultMap.get("SIGNATURE"));
                result.setCert((String) ResultStore.resultMap.get("CERT"));
                result.setSignId((String) ResultStore.resultMap.get("SIGN_ID"));
                // Reset before the callback, so it already reads false there.
                SignetCossApiCore.apiUsing = false;
                callBack.onCossSign(result);
            }
        });
    }
}

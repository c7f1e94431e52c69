/*
 * Sends request 4006 to set the password-free time for batch signing for one user. When
 * onSignetResult fires, only the error code and message are copied from ResultStore.resultMap into
 * a CossBatchSignResult. The apiUsing flag is then cleared and the CossSetAutoSignTimeCallBack is
 * invoked.
 */
package cn.org.bjca.signet.coss.api;

import android.content.Context;
import android.os.Bundle;

import cn.org.bjca.signet.coss.bean.CossBatchSignResult;
import cn.org.bjca.signet.coss.component.core.activity.ApiTaskExecutor;
import cn.org.bjca.signet.coss.component.core.callback.SignetBaseCallBack;
import cn.org.bjca.signet.coss.component.core.store.ResultStore;
import cn.org.bjca.signet.coss.interfaces.CossSetAutoSignTimeCallBack;

/**
 * 批量签名免密时间设置 (request 4006).
 */
class SetAutoSignTimeTask implements Runnable {
    private final SignetCossApiCore core;
    private final Context context;
    private final String userId;
    private final int signTime;
    private final CossSetAutoSignTimeCallBack callBack;

    SetAutoSignTimeTask(SignetCossApiCore core, Context context, String userId, int signTime, CossSetAutoSignTimeCallBack callBack) {
        this.core = core;
        this.context = context;
        this.userId = userId;
        this.signTime = signTime;
        this.callBack = callBack;
    }

    @Override
    public void run() {
        Bundle extras = new Bundle();
        extras.putString("BUNDLE_KEY_MSSP_ID", userId);
        // signTime is sent as an int extra exactly as given; no range check happens here.
        extras.putInt("BUNDLE_AUTO_SIGN_TIME", signTime);
        ApiTaskExecutor.startRequest(context, 4006, extras, new SignetBaseCallBack() {
            @Override
            public void onSignetResult() {
                // Reuses CossBatchSignResult, but only the error code and message are set, so its
                // other fields keep their defaults.
                CossBatchSignResult result = new CossBatchSignResult();
                // A missing entry becomes the text "null" through String.valueOf.
                result.setErrCode(String.valueOf(ResultStore.resultMap.get("ERR_CODE")));
                result.setErrMsg(String.valueOf(ResultStore.resultMap.get("ERR_MSG")));

                // Cleared before the callback, so the flag already reads false inside it.
                SignetCossApiCore.apiUsing = false;
                callBack.onCossSetAutoSignTimeResult(result);
            }
        });
    }
}

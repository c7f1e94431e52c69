/*
 * Sends request 4004 to fetch one signature image for a user and passes the outcome to a
 * CossGetSignPicCallBack. The user id and the sign id go into the Bundle. When onSignetResult
 * fires, the error fields and the picture string are copied from ResultStore.resultMap. The
 * apiUsing flag is then cleared before the callback.
 */
package cn.org.bjca.signet.coss.api;

import android.content.Context;
import android.os.Bundle;

import cn.org.bjca.signet.coss.bean.CossGetSignPicResult;
import cn.org.bjca.signet.coss.component.core.activity.ApiTaskExecutor;
import cn.org.bjca.signet.coss.component.core.callback.SignetBaseCallBack;
import cn.org.bjca.signet.coss.component.core.store.ResultStore;
import cn.org.bjca.signet.coss.interfaces.CossGetSignPicCallBack;

/**
 * 获取签名图片 (request 4004).
 */
class GetSignPicTask implements Runnable {
    private final SignetCossApiCore core;
    private final Context context;
    private final String userId;
    private final String signId;
    private final CossGetSignPicCallBack callBack;

    GetSignPicTask(SignetCossApiCore core, Context context, String userId, String signId, CossGetSignPicCallBack callBack) {
        this.core = core;
        this.context = context;
        this.userId = userId;
        this.signId = signId;
        this.callBack = callBack;
    }

    @Override
    public void run() {
        Bundle extras = new Bundle();
        extras.putString("BUNDLE_KEY_MSSP_ID", userId);
        // The signId argument is sent under the sign-image key.
        extras.putString("BUNDLE_KEY_SIGNIMGID", signId);
        ApiTaskExecutor.startRequest(context, 4004, extras, new SignetBaseCallBack() {
            @Override
            public void onSignetResult() {
                CossGetSignPicResult result = new CossGetSignPicResult();
                // A missing entry becomes the text "null" through String.valueOf.
                result.setErrCode(String.valueOf(ResultStore.resultMap.get("ERR_CODE")));
                result.setErrMsg(String.valueOf(ResultStore.resultMap.get("ERR_MSG")));
                // Null if absent; a value that is not a String throws ClassCastException.
                result.setSignPic((String) ResultStore.resultMap.get("SIGN_PIC"));
                SignetCossApiCore.apiUsing = false;
                callBack.onCossGetSignPicResult(result);
            }
        });
    }
}

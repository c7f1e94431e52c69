/*
 * Sends request 1080 to query one user's cloud certificate state. When onSignetResult fires, the
 * error fields and the state code are read from the shared ResultStore.resultMap. The apiUsing
 * flag is then cleared and the CossGetUserStateCallBack receives the result.
 */
package cn.org.bjca.signet.coss.api;

import android.content.Context;
import android.os.Bundle;

import cn.org.bjca.signet.coss.bean.CossGetUserStateResult;
import cn.org.bjca.signet.coss.component.core.activity.ApiTaskExecutor;
import cn.org.bjca.signet.coss.component.core.callback.SignetBaseCallBack;
import cn.org.bjca.signet.coss.component.core.store.ResultStore;
import cn.org.bjca.signet.coss.interfaces.CossGetUserStateCallBack;

/**
 * 获取用户的云证书状态 (request 1080).
 */
class GetUserStateTask implements Runnable {
    private final SignetCossApiCore core;
    private final Context context;
    private final String userId;
    private final CossGetUserStateCallBack callBack;

    GetUserStateTask(SignetCossApiCore core, Context context, String userId, CossGetUserStateCallBack callBack) {
        this.core = core;
        this.context = context;
        this.userId = userId;
        this.callBack = callBack;
    }

    @Override
    public void run() {
        Bundle extras = new Bundle();
        extras.putString("BUNDLE_KEY_MSSP_ID", userId);
        ApiTaskExecutor.startRequest(context, 1080, extras, new SignetBaseCallBack() {
            @Override
            public void onSignetResult() {
                CossGetUserStateResult result = new CossGetUserStateResult();
                // String.valueOf gives "null" text for a missing entry.
                result.setErrCode(String.valueOf(ResultStore.resultMap.get("ERR_CODE")));
                result.setErrMsg(String.valueOf(ResultStore.resultMap.get("ERR_MSG")));
                // Null if the map has no state code; a value that is not a String throws
                // ClassCastException.
                result.setUserStateCode((String) ResultStore.resultMap.get("USER_STATE_CODE"));
                // Cleared before the callback, so it already reads false there.
                SignetCossApiCore.apiUsing = false;
                callBack.onGetUserState(result);
            }
        });
    }
}

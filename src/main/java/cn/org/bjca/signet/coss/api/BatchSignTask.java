/*
 * Sends batch signing request 4005 for one user and hands the outcome to a CossBatchSignCallBack.
 * run puts the user id, PIN and task id list in a Bundle and passes it to ApiTaskExecutor with the
 * request code. When onSignetResult fires, the result is read back from the shared static
 * ResultStore.resultMap. SignetCossApiCore.apiUsing is then cleared and the caller receives the
 * filled CossBatchSignResult.
 */
package cn.org.bjca.signet.coss.api;

import android.content.Context;
import android.os.Bundle;

import cn.org.bjca.signet.coss.bean.CossBatchSignResult;
import cn.org.bjca.signet.coss.component.core.activity.ApiTaskExecutor;
import cn.org.bjca.signet.coss.component.core.callback.SignetBaseCallBack;
import cn.org.bjca.signet.coss.component.core.store.ResultStore;
import cn.org.bjca.signet.coss.interfaces.CossBatchSignCallBack;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * 批量签名 (request 4005).
 */
class BatchSignTask implements Runnable {
    private final SignetCossApiCore core;
    private final Context context;
    private final String userId;
    private final String pin;
    private final ArrayList<String> taskIds;
    private final CossBatchSignCallBack callBack;

    BatchSignTask(SignetCossApiCore core, Context context, String userId, String pin, ArrayList<String> taskIds, CossBatchSignCallBack callBack) {
        this.core = core;
        this.context = context;
        this.userId = userId;
        this.pin = pin;
        this.taskIds = taskIds;
        this.callBack = callBack;
    }

    @Override
    public void run() {
        Bundle extras = new Bundle();
        extras.putString("BUNDLE_KEY_MSSP_ID", userId);
        extras.putString("BUNDLE_KEY_PIN", pin);
        extras.putStringArrayList("BUNDLE_BATCH_LIST_INFO", taskIds);
        ApiTaskExecutor.startRequest(context, 4005, extras, new SignetBaseCallBack() {
            @Override
            public void onSignetResult() {
                CossBatchSignResult result = new CossBatchSignResult();
                // String.valueOf turns a missing entry into the text "null", not a null reference.
                result.setErrCode(String.valueOf(ResultStore.resultMap.get("ERR_CODE")));
                result.setErrMsg(String.valueOf(ResultStore.resultMap.get("ERR_MSG")));
                // Unchecked cast: a missing entry gives null, and a value that is not a HashMap
                // throws ClassCastException here.
                result.setSignatureMap((HashMap<String, String>) ResultStore.resultMap.get("SIGNATURE_MAP"));
                // Cleared before the caller's callback runs, so the flag already reads false
                // inside it.
                SignetCossApiCore.apiUsing = false;
                callBack.onCossBatchSignResult(result);
            }
        });
    }
}

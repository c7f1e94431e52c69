/*
 * Sends request 4003 to fetch the signing task list for one user, with the SignListInfo passed as
 * a Serializable extra. When onSignetResult fires, the error code, message and list are read from
 * the shared ResultStore.resultMap. The apiUsing flag is then cleared and the
 * CossGetSignatureTaskListCallBack receives the CossGetSignListResult.
 */
package cn.org.bjca.signet.coss.api;

import android.content.Context;
import android.os.Bundle;

import cn.org.bjca.signet.coss.bean.CossGetSignListResult;
import cn.org.bjca.signet.coss.component.core.activity.ApiTaskExecutor;
import cn.org.bjca.signet.coss.component.core.callback.SignetBaseCallBack;
import cn.org.bjca.signet.coss.component.core.store.ResultStore;
import cn.org.bjca.signet.coss.component.core.bean.params.SignListInfo;
import cn.org.bjca.signet.coss.interfaces.CossGetSignatureTaskListCallBack;
import java.util.ArrayList;

/**
 * 获取签名任务列表 (request 4003).
 */
class GetSignListTask implements Runnable {
    private final SignetCossApiCore core;
    private final Context context;
    private final String userId;
    private final SignListInfo signListInfo;
    private final CossGetSignatureTaskListCallBack callBack;

    GetSignListTask(SignetCossApiCore core, Context context, String userId, SignListInfo signListInfo, CossGetSignatureTaskListCallBack callBack) {
        this.core = core;
        this.context = context;
        this.userId = userId;
        this.signListInfo = signListInfo;
        this.callBack = callBack;
    }

    @Override
    public void run() {
        Bundle extras = new Bundle();
        extras.putString("BUNDLE_KEY_MSSP_ID", userId);
        extras.putSerializable("BUNDLE_SIGN_LIST_INFO", signListInfo);
        ApiTaskExecutor.startRequest(context, 4003, extras, new SignetBaseCallBack() {
            @Override
            public void onSignetResult() {
                CossGetSignListResult result = new CossGetSignListResult();
                // A missing entry becomes the string "null" through String.valueOf, not a null
                // reference.
                result.setErrCode(String.valueOf(ResultStore.resultMap.get("ERR_CODE")));
                result.setErrMsg(String.valueOf(ResultStore.resultMap.get("ERR_MSG")));
                // Unchecked cast: null if the map holds no SIGN_LIST entry, and ClassCastException
                // if the value is not an ArrayList.
                result.setSignList((ArrayList<String>) ResultStore.resultMap.get("SIGN_LIST"));
                // Reset before the callback, so the flag already reads false inside it.
                SignetCossApiCore.apiUsing = false;
                callBack.onGetSignatureTaskList(result);
            }
        });
    }
}

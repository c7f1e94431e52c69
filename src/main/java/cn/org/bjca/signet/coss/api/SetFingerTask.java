/*
 * Switches fingerprint signing on or off for one user. run() puts the user id into a Bundle, picks
 * 1031 for ENABLE_FINGER and 1032 for any other operation type, and hands both to
 * ApiTaskExecutor.startRequest. When the request activity ends, the anonymous callback copies
 * ERR_CODE and ERR_MSG from ResultStore.resultMap into a CossResultBase, clears
 * SignetCossApiCore.apiUsing and passes the result to the app's CossSetFingerCallBack.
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
 * 开启(1031)或关闭(1032)指纹免密签名.
 */
class SetFingerTask implements Runnable {
    private final SignetCossApiCore core;
    private final Context context;
    private final String userId;
    private final SetFingerOperType setFingerOperType;
    private final CossSetFingerCallBack callBack;

    SetFingerTask(SignetCossApiCore core, Context context, String userId, SetFingerOperType setFingerOperType, CossSetFingerCallBack callBack) {
        this.core = core;
        this.context = context;
        this.userId = userId;
        this.setFingerOperType = setFingerOperType;
        this.callBack = callBack;
    }

    @Override
    public void run() {
        Bundle extras = new Bundle();
        extras.putString("BUNDLE_KEY_MSSP_ID", userId);
        // The enum is compared by identity, so a null setFingerOperType also gives 1032.
        ApiTaskExecutor.startRequest(context, setFingerOperType == SetFingerOperType.ENABLE_FINGER ? 1031 : 1032, extras, new SignetBaseCallBack() {
            @Override
            public void onSignetResult() {
                CossResultBase result = new CossResultBase();
                // String.valueOf turns a missing entry into the text "null" rather than a null
                // reference.
                result.setErrCode(String.valueOf(ResultStore.resultMap.get("ERR_CODE")));
                result.setErrMsg(String.valueOf(ResultStore.resultMap.get("ERR_MSG")));

                // The flag is cleared before the app's callback runs, so it already reads false
                // inside onSetFinger.
                SignetCossApiCore.apiUsing = false;
                callBack.onSetFinger(result);
            }
        });
    }
}

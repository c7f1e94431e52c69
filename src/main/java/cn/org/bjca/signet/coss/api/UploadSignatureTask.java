/*
 * Sets the user's signature image on the server. run() picks request 1013 for PICTURE_HANDWRITING
 * and 1010 otherwise, and sends it with the user id through ApiTaskExecutor.startRequest. When the
 * activity ends, the callback builds a CossUploadSignatureResult from ERR_CODE, ERR_MSG and
 * SIGN_IMAGE in ResultStore.resultMap, clears SignetCossApiCore.apiUsing and calls
 * onUploadSignatureImage.
 */
package cn.org.bjca.signet.coss.api;

import android.content.Context;
import android.os.Bundle;

import cn.org.bjca.signet.coss.bean.CossUploadSignatureResult;
import cn.org.bjca.signet.coss.component.core.activity.ApiTaskExecutor;
import cn.org.bjca.signet.coss.component.core.callback.SignetBaseCallBack;
import cn.org.bjca.signet.coss.component.core.store.ResultStore;
import cn.org.bjca.signet.coss.component.core.enums.SetSignImgType;
import cn.org.bjca.signet.coss.interfaces.CossUploadSignatureImageCallBack;

/**
 * 设置签名图片 on the server: handwriting (1010) or picture (1013).
 */
class UploadSignatureTask implements Runnable {
    private final SignetCossApiCore core;
    private final Context context;
    private final String userId;
    private final SetSignImgType setSignImgType;
    private final CossUploadSignatureImageCallBack callBack;

    UploadSignatureTask(SignetCossApiCore core, Context context, String userId, SetSignImgType setSignImgType, CossUploadSignatureImageCallBack callBack) {
        this.core = core;
        this.context = context;
        this.userId = userId;
        this.setSignImgType = setSignImgType;
        this.callBack = callBack;
    }

    @Override
    public void run() {
        Bundle extras = new Bundle();
        extras.putString("BUNDLE_KEY_MSSP_ID", userId);
        // PICTURE_HANDWRITING selects 1013; every other value, null included, selects 1010.
        ApiTaskExecutor.startRequest(context, setSignImgType == SetSignImgType.PICTURE_HANDWRITING ? 1013 : 1010, extras, new SignetBaseCallBack() {
            @Override
            public void onSignetResult() {
                CossUploadSignatureResult result = new CossUploadSignatureResult();
                result.setErrCode(String.valueOf(ResultStore.resultMap.get("ERR_CODE")));
                result.setErrMsg(String.valueOf(ResultStore.resultMap.get("ERR_MSG")));
                // Cast, not String.valueOf, so an absent SIGN_IMAGE leaves the image null while
                // the error fields read "null".
                result.setImage((String) ResultStore.resultMap.get("SIGN_IMAGE"));
                SignetCossApiCore.apiUsing = false;
                callBack.onUploadSignatureImage(result);
            }
        });
    }
}

/*
 * Runs each step of IdentityAuthFlow's identity check as its message arrives, on the thread whose
 * Looper the flow's handler was built on. It reads the flow's shared fields for the person's data
 * and the loading dialog. It starts either the SDK identify action or the result request, and
 * hands final outcomes to flow.notifyResult.
 */
package cn.org.bjca.anysign.android.api.core.utils.identity;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;

import cn.org.bjca.identifycore.enums.CtidActionType;
import cn.org.bjca.identifycore.enums.CtidModelEnum;
import cn.org.bjca.identifycore.impl.BJCAIdentifyAPI;
import cn.org.bjca.identifycore.params.BJCAAuthModel;

import java.util.HashMap;
import java.util.Map;

/**
 * Drives the identity flow one step per message, one of the MSG_ codes of IdentityAuthFlow.
 */
class IdentityHandler extends Handler {

    final IdentityAuthFlow flow;


    IdentityHandler(IdentityAuthFlow identity) {
        super();
        this.flow = identity;
    }

    @SuppressLint("HandlerLeak")
    @Override
    public void handleMessage(@NonNull Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case IdentityAuthFlow.MSG_START_IDENTIFY: //开启实名认证


                // The dialog is hidden while the SDK runs its identify action. The field is null
                // if start() was never called.
                if (flow.loadingDialog != null) {

                    flow.loadingDialog.dismiss();
                }

                BJCAAuthModel model = new BJCAAuthModel();
                model.setName(flow.name);
                model.setIdNumber(flow.idNumber);
                model.setShowPersonInfo(false);

                // msg.obj is the authResultInfo from the first server reply; IdentifyCallback
                // receives the outcome.
                BJCAIdentifyAPI.actionCtidIdentify(flow.context, msg.obj.toString(), CtidModelEnum.MODEL_0X42,
                        CtidActionType.AUTH_ACTION, model, new IdentifyCallback(this, flow.context));

                break;
            case IdentityAuthFlow.MSG_REQUEST_AUTH: //请求认证结果

                Map<String, String> params = new HashMap<>();
                params.put("authInfo", msg.obj.toString());

                // Shows the dialog again while the result request runs; TransResultCallback
                // dismisses it when the reply arrives.
                if (flow.loadingDialog != null) {
                    flow.loadingDialog.show();
                }

                //请求认证认证结果接口
                ApiClient.post(flow.context, IdentityManager.getInstance().getAuthServiceUrl() + IdentityManager.getInstance().getAuthResultPath(), params, new TransResultCallback(this));

                break;
            case IdentityAuthFlow.MSG_AUTH_SUCCESS: //认证成功

                // This code is only sent through sendResult, so obj is an AuthResult here.
                IdentityAuthFlow.AuthResult authResult = (IdentityAuthFlow.AuthResult) msg.obj;

                flow.notifyResult(authResult.getResult(), authResult.getTransId());
                break;
            case IdentityAuthFlow.MSG_FAILURE: //认证失败

                if (flow.loadingDialog != null) {
                    flow.loadingDialog.dismiss();
                }

                // Any failure ends as FAIL with the error text and is reported to the result
                // listener.
                flow.notifyResult("FAIL", (String) msg.obj);
                break;
        }
    }


}

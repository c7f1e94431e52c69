/*
 * Delivers results posted to the UI handler to ApplyCertCallBack listeners on the handler's
 * thread, picking the branch from msg.what. A what 0 message passes code and info to the callback
 * carried in msg.obj. A what 1 message takes an apply reply: on code "0000" it stores the context
 * and pending id, then initializes the key, reporting "0001" if that fails. A what 2 message
 * reports a modify result, deleting the key first when the code is "0004". Case 2 uses the
 * callback, context and key that case 1 stores on the shared instance, so case 1 must run first.
 */
package com.renlatix.fjcacertsdk;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;

import com.renlatix.itf.ApplyCertCallBack;

final class CertSDKHandler implements UIHandler.IHandler {

    final CertSDKInstance instance;

    CertSDKHandler(CertSDKInstance instance) {
        this.instance = instance;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                ApplyCertCallBack callBack = (ApplyCertCallBack) msg.obj;
                Bundle bundle = msg.getData();
                callBack.sendMessageCallBack(bundle.getString("code"), bundle.getString("info"));
                break;
            case 1:
                instance.applyCertCallBack = (ApplyCertCallBack) msg.obj;
                Bundle applyReply = msg.getData();
                if (!"0000".equals(applyReply.getString("code"))) {
                    instance.applyCertCallBack.applyCertCallBack(applyReply.getString("code"),
                            applyReply.getString("info"));
                    return;
                }

                instance.context = (Context) msg.obj;
                // The reply info becomes pendingText, which ModifyCertClearTask later sends as the
                // request id.
                instance.pendingText = applyReply.getString("info");

                instance.clearTemp();
                // 初始化密钥
                instance.mKeyWithPin = BjcyUtils.init(instance.context);
                if (instance.mKeyWithPin == null) {
                    instance.applyCertCallBack.applyCertCallBack("0001", "初始化失败");
                }
                break;
            case 2:
                Bundle renewReply = msg.getData();

                if ("0004".equals(renewReply.getString("code"))) {
                    instance.mKeyWithPin.setContext(instance.context)
                            .deleteKey();
                }

                instance.applyCertCallBack.applyCertCallBack(renewReply.getString("code"),
                        renewReply.getString("info"));
                break;
        }
    }

}

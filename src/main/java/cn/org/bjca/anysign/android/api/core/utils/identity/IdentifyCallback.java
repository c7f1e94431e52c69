/*
 * Receives the outcome of the identify action that IdentityHandler starts on MSG_START_IDENTIFY
 * and forwards it to the flow. A status equal to successCode sends MSG_REQUEST_AUTH with the
 * returned value, which the handler then posts as authInfo; anything else sends MSG_FAILURE with
 * the returned message.
 */
package cn.org.bjca.anysign.android.api.core.utils.identity;

import android.content.Context;

import cn.org.bjca.identifycore.callback.IdentifyCallBack;
import cn.org.bjca.identifycore.params.CtidReturnParams;

class IdentifyCallback extends IdentifyCallBack {

    final IdentityHandler handler;

    IdentifyCallback(IdentityHandler handler, Context context) {
        super(context);
        this.handler = handler;
    }

    @Override
    public void onIdentifyCallBack(CtidReturnParams ctidReturnParams) {
        if (handler.flow.successCode.equals(ctidReturnParams.getStatus()))
            handler.flow.sendMessage(IdentityAuthFlow.MSG_REQUEST_AUTH, ctidReturnParams.getValue());
        else {
            handler.flow.sendMessage(IdentityAuthFlow.MSG_FAILURE, ctidReturnParams.getMessage());
        }
    }

    @Override
    public void onPreExecute() {
        handler.flow.handler.sendEmptyMessage(8);

    }
}

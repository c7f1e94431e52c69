/*
 * An Android Handler on the given looper that passes each message it handles to a replaceable
 * IHandler delegate. If no delegate is set, nothing more happens. setHandler lets the delegate be
 * attached after the handler is built.
 */
package com.renlatix.fjcacertsdk;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public class UIHandler extends Handler {
    private IHandler handler;

    public UIHandler(Looper looper) {
        super(looper);
    }

    public UIHandler(Looper looper, IHandler _handler) {
        super(looper);
        handler = _handler;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (handler != null)
            handler.handleMessage(msg);
    }

    public void setHandler(IHandler _handler) {
        handler = _handler;
    }

    /**
     * 处理函数的接口封装
     */
    public interface IHandler {
        void handleMessage(Message msg);
    }

}

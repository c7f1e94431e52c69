/*
 * A Runnable that passes the view's collected coordinates, the sign text and the app id to the
 * shared SignatureDistinguisher, which replies through the given handler.
 */
package cn.org.bjca.anysign.component.signatureview;

import android.os.Handler;

/**
 * Sends the view's handwriting to the recognition service on a worker thread.
 */
class SignatureDistinguishSDK implements Runnable {
    private final AnySignSignatureView view;
    private final String sign;
    private final String appId;
    private final Handler handler;

    SignatureDistinguishSDK(AnySignSignatureView view, String sign, String appId, Handler handler) {
        this.view = view;
        this.sign = sign;
        this.appId = appId;
        this.handler = handler;
    }

    @Override
    public void run() {
        // The coordinates are read when run executes, not when the task is built.
        SignatureDistinguisher.getInstance().distinguish(view.coordinates, sign, appId, handler);
    }
}

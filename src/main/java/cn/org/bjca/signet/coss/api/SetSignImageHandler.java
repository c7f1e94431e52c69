/*
 * Turns a Message from the seal component into a CossSetSignImageResult on the main thread. The
 * message's what picks the error code and message, and the one result object given to the
 * constructor is filled in and passed to the callback.
 */
package cn.org.bjca.signet.coss.api;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import cn.org.bjca.signet.coss.bean.CossSetSignImageResult;
import cn.org.bjca.signet.coss.interfaces.CossSetSignImageCallBack;

/**
 * Receives the seal component's answer: what 1 carries the signature image (Base64 PNG), -2 a
 * user cancel, anything else an error message.
 */
class SetSignImageHandler extends Handler {
    private final SignetCossApiCore core;
    private final CossSetSignImageResult result;
    private final CossSetSignImageCallBack callback;

    SetSignImageHandler(SignetCossApiCore core, CossSetSignImageResult result, CossSetSignImageCallBack callback) {
        // Bound to the main looper, so handleMessage and the app callback run on the UI thread
        // whichever thread sends the message.
        super(Looper.getMainLooper());
        this.core = core;
        this.result = result;
        this.callback = callback;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 1) {
            result.setErrCode("0x00000000");
            result.setErrMsg("成功");
            // String.valueOf gives the text "null" when obj is null, so the image is never a null
            // reference on this path.
            result.setSignImage(String.valueOf(msg.obj));
        } else if (msg.what == -2) {
            result.setErrCode("0x11000001");
            result.setErrMsg("用户取消操作");
        } else {
            result.setErrCode("0x12200000");
            result.setErrMsg(String.valueOf(msg.obj));
        }
        callback.cossSetSignImage(result);
    }
}

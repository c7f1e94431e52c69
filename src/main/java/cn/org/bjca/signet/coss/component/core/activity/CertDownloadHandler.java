/*
 * Reacts to the account choice for certificate download. what 1 starts a CertDownloadTask for the
 * account name in msg.obj, while any other value writes an error code with msg.obj as its message
 * and posts 2110 so the activity handler reports and finishes.
 */
package cn.org.bjca.signet.coss.component.core.activity;

import android.os.Handler;
import android.os.Message;

import cn.org.bjca.signet.coss.component.core.store.ResultStore;
import cn.org.bjca.signet.coss.component.core.task.CertDownloadTask;
import cn.org.bjca.signet.coss.component.core.utils.CallbackDispatcher;

class CertDownloadHandler extends Handler {
    final SignetCossApiActivity activity;

    CertDownloadHandler(SignetCossApiActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 1) {
            String accountName = String.valueOf(msg.obj);
            SignetCossApiActivity.workThread = new Thread(
                    new CertDownloadTask(activity, activity.handler, accountName));
            SignetCossApiActivity.workThread.start();
        } else if (msg.what == -2) {
            ResultStore.resultMap.put("ERR_CODE", "0x11000001");
            ResultStore.resultMap.put("ERR_MSG", String.valueOf(msg.obj));
            CallbackDispatcher.sendMessage(2110, null, activity.handler);
        } else {
            ResultStore.resultMap.put("ERR_CODE", "0x12200000");
            ResultStore.resultMap.put("ERR_MSG", String.valueOf(msg.obj));
            CallbackDispatcher.sendMessage(2110, null, activity.handler);
        }
    }
}

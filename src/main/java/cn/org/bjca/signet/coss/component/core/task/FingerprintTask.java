/*
 * Shows the input for a fingerprint step on the handler's thread. Request code 1031 opens the PIN
 * keyboard with its flag set to true, where CossTask.showKeyboard passes false; any other code
 * opens the secure input for the current msspId.
 */
package cn.org.bjca.signet.coss.component.core.task;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;

import cn.org.bjca.signet.coss.component.core.exception.CossException;
import cn.org.bjca.signet.coss.component.core.store.ResultStore;
import cn.org.bjca.signet.coss.component.core.utils.PopupHelper;
import java.util.HashMap;

/**
 * Enabling fingerprint signing (1031) asks the PIN on the keyboard; signing by fingerprint shows the fingerprint prompt.
 */
public class FingerprintTask extends CossTask {

    public FingerprintTask(Context context, Handler handler) {
        super(context, handler);

    }

    @Override
    void work() throws CossException {
        HashMap<String, String> fields = new HashMap<String, String>();
        // Read on the worker thread, so a bad REQ_CODE still reaches run() as an error.
        final int code = reqCode();
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (code == 1031) {
                    PopupHelper.showKeyboard(context, true, handler);
                } else {
                    PopupHelper.showSecureInput(context, handler, msspId());
                }
            }
        });
    }
}

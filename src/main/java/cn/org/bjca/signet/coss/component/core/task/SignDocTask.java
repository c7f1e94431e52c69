/*
 * Signs the document job with the given PIN. It copies SignDocInitTask's answer into the slot
 * PinVerifyTask reads, then runs PinVerifyTask's work() with code 1042 on this thread.
 */
package cn.org.bjca.signet.coss.component.core.task;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;

import cn.org.bjca.signet.coss.component.core.exception.CossException;
import cn.org.bjca.signet.coss.component.core.store.ResultStore;

import java.util.HashMap;

/**
 * Signs the document digest (1042) with the key the PIN opens.
 */
public class SignDocTask extends CossTask {
    private final String pin;
    public SignDocTask(Context context, String pin, Handler handler) {
        super(context, handler);
        this.pin = pin;
    }

    @Override
    void work() throws CossException {
        HashMap<String, String> fields = new HashMap<String, String>();
        // Must come first, because PinVerifyTask parses TEMP_SIGNINIT_RESULT.
        ResultStore.tempResults.put("TEMP_SIGNINIT_RESULT", ResultStore.tempResults.get("TEMP_SIGNDOC_INIT_RESULT"));
        // 1042 selects the signing branch, and its errors reach this task's run().
        new PinVerifyTask(context, pin, handler, 1042).work();
    }
}

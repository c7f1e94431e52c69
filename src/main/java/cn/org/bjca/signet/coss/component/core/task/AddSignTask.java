/*
 * Copies the job kept as TEMP_ADD_SIGN_RESULT into TEMP_SIGNINIT_RESULT. It then runs
 * PinVerifyTask in the same thread with the PIN and request code 1051.
 */
package cn.org.bjca.signet.coss.component.core.task;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;

import cn.org.bjca.signet.coss.component.core.exception.CossException;
import cn.org.bjca.signet.coss.component.core.store.ResultStore;

import java.util.HashMap;

/**
 * Signs the added data (1051) with the key the PIN opens.
 */
public class AddSignTask extends CossTask {
    private final Bundle extras;
    private final String pin;
    public AddSignTask(Context context, Handler handler, Bundle extras, String pin) {
        super(context, handler);
        this.extras = extras;
        this.pin = pin;
    }

    @Override
    void work() throws CossException {
        HashMap<String, String> fields = new HashMap<String, String>();
        // The copy comes first, so the job is under TEMP_SIGNINIT_RESULT before PinVerifyTask
        // runs. With no added job, the key gets null.
        ResultStore.tempResults.put("TEMP_SIGNINIT_RESULT", ResultStore.tempResults.get("TEMP_ADD_SIGN_RESULT"));
        // work is called directly rather than run as a new task, so its CossException goes to this
        // task's caller.
        new PinVerifyTask(context, pin, handler, 1051).work();
    }
}

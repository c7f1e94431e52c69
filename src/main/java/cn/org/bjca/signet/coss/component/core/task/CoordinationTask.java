/*
 * Posts to the coordination action with no extra fields, keeps the server's whole JSON answer as a
 * string under TEMP_ADD_SIGN_RESULT, then sends message 2118 so the activity goes on.
 */
package cn.org.bjca.signet.coss.component.core.task;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;

import cn.org.bjca.signet.coss.component.core.exception.CossException;
import cn.org.bjca.signet.coss.component.core.store.ResultStore;

import java.util.HashMap;

/**
 * Fetches the coordination data of an offline certificate (1050).
 */
public class CoordinationTask extends CossTask {

    public CoordinationTask(Context context, Handler handler) {
        super(context, handler);

    }

    @Override
    void work() throws CossException {
        HashMap<String, String> fields = new HashMap<String, String>();
        // The answer is stored before next(2118), so whatever handles that message can already
        // read it.
        ResultStore.tempResults.put("TEMP_ADD_SIGN_RESULT", post("coordination", fields).toString());
        next(2118);
    }
}

/*
 * Sends reqCode "1062" to the request action, with the app id and, when set, the current user's
 * msspId and token, then sends 2020 after a status 200 answer.
 */
package cn.org.bjca.signet.coss.component.core.task;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;

import cn.org.bjca.signet.coss.component.core.exception.CossException;
import cn.org.bjca.signet.coss.component.core.store.ResultStore;

import java.util.HashMap;

/**
 * Request 1062, passed on to the server as it is.
 */
public class Request1062Task extends CossTask {
    private final Bundle extras;
    public Request1062Task(Context context, Handler handler, Bundle extras) {
        super(context, handler);
        this.extras = extras;
    }

    @Override
    void work() throws CossException {
        HashMap<String, String> fields = new HashMap<String, String>();
        fields.put("reqCode", "1062");
        // Only the status is checked; a failure reaches run() and 2020 is not sent.
        post("request", fields);
        next(2020);
    }
}

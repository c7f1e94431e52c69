/*
 * Sends reqCode "1066" through post() to the request action, which also carries the app id and the
 * current user's msspId and token; 2020 follows a status 200 answer.
 */
package cn.org.bjca.signet.coss.component.core.task;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;

import cn.org.bjca.signet.coss.component.core.exception.CossException;
import cn.org.bjca.signet.coss.component.core.store.ResultStore;

import java.util.HashMap;

/**
 * Request 1066, passed on to the server as it is.
 */
public class Request1066Task extends CossTask {
    private final Bundle extras;
    public Request1066Task(Context context, Handler handler, Bundle extras) {
        super(context, handler);
        this.extras = extras;
    }

    @Override
    void work() throws CossException {
        HashMap<String, String> fields = new HashMap<String, String>();
        fields.put("reqCode", "1066");
        // Non-200 answers throw here, so 2020 is never sent after a failure.
        post("request", fields);
        next(2020);
    }
}

/*
 * Posts the request action with reqCode "1060", along with the app id and the current user's
 * msspId and token, and sends 2020 once the answer's status is 200; the answer's content is not
 * kept.
 */
package cn.org.bjca.signet.coss.component.core.task;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;

import cn.org.bjca.signet.coss.component.core.exception.CossException;
import cn.org.bjca.signet.coss.component.core.store.ResultStore;

import java.util.HashMap;

/**
 * Request 1060, passed on to the server as it is.
 */
public class Request1060Task extends CossTask {
    private final Bundle extras;
    public Request1060Task(Context context, Handler handler, Bundle extras) {
        super(context, handler);
        this.extras = extras;
    }

    @Override
    void work() throws CossException {
        HashMap<String, String> fields = new HashMap<String, String>();
        fields.put("reqCode", "1060");
        post("request", fields);
        // Reached only when post() did not throw.
        next(2020);
    }
}

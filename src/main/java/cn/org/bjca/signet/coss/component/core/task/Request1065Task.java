/*
 * Posts reqCode "1065" to the request action and, once post() has accepted a status 200 answer,
 * sends 2020.
 */
package cn.org.bjca.signet.coss.component.core.task;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;

import cn.org.bjca.signet.coss.component.core.exception.CossException;
import cn.org.bjca.signet.coss.component.core.store.ResultStore;

import java.util.HashMap;

/**
 * Request 1065, passed on to the server as it is.
 */
public class Request1065Task extends CossTask {

    public Request1065Task(Context context, Handler handler) {
        super(context, handler);

    }

    @Override
    void work() throws CossException {
        HashMap<String, String> fields = new HashMap<String, String>();
        fields.put("reqCode", "1065");
        // Nothing from the answer is stored, so the next step gets no data from it.
        post("request", fields);
        next(2020);
    }
}

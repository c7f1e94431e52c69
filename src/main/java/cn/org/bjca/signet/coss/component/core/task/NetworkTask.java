/*
 * Posts appPolicy with no fields only to see that the server answers with status 200, then sends
 * 2024; unlike StartRequestTask it keeps nothing from the answer.
 */
package cn.org.bjca.signet.coss.component.core.task;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;

import cn.org.bjca.signet.coss.component.core.exception.CossException;
import cn.org.bjca.signet.coss.component.core.store.ResultStore;

import java.util.HashMap;

/**
 * Checks that the server answers, then the page of the request is loaded (2024).
 */
public class NetworkTask extends CossTask {

    public NetworkTask(Context context, Handler handler) {
        super(context, handler);

    }

    @Override
    void work() throws CossException {
        HashMap<String, String> fields = new HashMap<String, String>();
        // Any failure here ends the request through run() before 2024.
        post("appPolicy", fields);
        next(2024);
    }
}

/*
 * A pass-through step: work makes no server call and writes no state, and only hands the request
 * on with next(2112).
 */
package cn.org.bjca.signet.coss.component.core.task;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;

import cn.org.bjca.signet.coss.component.core.exception.CossException;
import cn.org.bjca.signet.coss.component.core.store.ResultStore;

import java.util.HashMap;

/**
 * After signing with a certificate to renew, the renewal is asked for (2112).
 */
public class WaitingTask extends CossTask {

    public WaitingTask(Context context, Handler handler) {
        super(context, handler);

    }

    @Override
    void work() throws CossException {
        HashMap<String, String> fields = new HashMap<String, String>();
        next(2112);
    }
}

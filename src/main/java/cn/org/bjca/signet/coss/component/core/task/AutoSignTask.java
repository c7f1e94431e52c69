/*
 * Posts the no-PIN time as the field signTime under autoSignTime and moves on with 2020. The
 * answer is not kept.
 */
package cn.org.bjca.signet.coss.component.core.task;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;

import cn.org.bjca.signet.coss.component.core.exception.CossException;
import cn.org.bjca.signet.coss.component.core.store.ResultStore;

import java.util.HashMap;

/**
 * Sets how long batch signing needs no PIN (4006).
 */
public class AutoSignTask extends CossTask {
    private final int signTime;
    public AutoSignTask(Context context, int signTime, Handler handler) {
        super(context, handler);
        this.signTime = signTime;
    }

    @Override
    void work() throws CossException {
        HashMap<String, String> fields = new HashMap<String, String>();
        // The int goes as decimal text, so 30 becomes "30". Zero or negative values are sent
        // unchanged.
        fields.put("signTime", String.valueOf(signTime));
        post("autoSignTime", fields);
        next(2020);
    }
}

/*
 * Posts the sign job ids as one field under batchSign and moves on with 2020, keeping no part of
 * the answer.
 */
package cn.org.bjca.signet.coss.component.core.task;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;

import cn.org.bjca.signet.coss.component.core.exception.CossException;
import cn.org.bjca.signet.coss.component.core.store.ResultStore;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Signs the listed sign jobs within the no-PIN time the user set (see AutoSignTask).
 */
public class BatchSignTask extends CossTask {
    private final ArrayList<String> batchList;
    public BatchSignTask(Context context, Handler handler, ArrayList<String> batchList) {
        super(context, handler);
        this.batchList = batchList;
    }

    @Override
    void work() throws CossException {
        HashMap<String, String> fields = new HashMap<String, String>();
        // String.valueOf gives the list's toString form, so ids a and b become "[a, b]" with
        // brackets and comma-space. A null list becomes "null".
        fields.put("signIds", String.valueOf(batchList));
        post("batchSign", fields);
        next(2020);
    }
}

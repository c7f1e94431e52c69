/*
 * Posts the string given to the constructor as the single field data under activeUser. It then
 * saves the answer with saveUser and moves on with message 2117.
 */
package cn.org.bjca.signet.coss.component.core.task;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;

import cn.org.bjca.signet.coss.component.core.exception.CossException;
import cn.org.bjca.signet.coss.component.core.store.ResultStore;

import java.util.HashMap;

/**
 * Activates the user with the data the page or the caller hands in.
 */
public class ActiveUserTask extends CossTask {
    private final String data;
    public ActiveUserTask(Context context, Handler handler, String data) {
        super(context, handler);
        this.data = data;
    }

    @Override
    void work() throws CossException {
        HashMap<String, String> fields = new HashMap<String, String>();
        // The string goes as it is, with no check for null or empty.
        fields.put("data", data);
        saveUser(post("activeUser", fields));
        // Unlike ActiveCodeTask, there is no PIN branch; this always moves on with 2117 after
        // saving.
        next(2117);
    }
}

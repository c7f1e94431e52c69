/*
 * Posts to the "userInfo" service, saves the user the server returns, and moves on to the same
 * step that activation ends with (2117).
 */
package cn.org.bjca.signet.coss.component.core.task;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;

import cn.org.bjca.signet.coss.component.core.exception.CossException;
import cn.org.bjca.signet.coss.component.core.store.ResultStore;

import java.util.HashMap;

/**
 * Fetches the user data the server keeps (1020).
 */
public class UserInfoTask extends CossTask {
    private final Bundle extras;
    public UserInfoTask(Context context, Handler handler, Bundle extras) {
        super(context, handler);
        this.extras = extras;
    }

    @Override
    void work() throws CossException {
        HashMap<String, String> fields = new HashMap<String, String>();
        // The map is empty, so the request carries no fields of its own.
        saveUser(post("userInfo", fields));
        next(2117);
    }
}

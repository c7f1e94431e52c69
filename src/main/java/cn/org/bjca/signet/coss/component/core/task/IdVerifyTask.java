package cn.org.bjca.signet.coss.component.core.task;

import android.content.Context;
import android.os.Handler;

import cn.org.bjca.signet.coss.component.core.exception.CossException;

import java.util.HashMap;

/**
 * Refreshes the user's data from the server before the sign image is made (then 2116).
 */
public class IdVerifyTask extends CossTask {
    public IdVerifyTask(Context context, Handler handler) {
        super(context, handler);
    }

    @Override
    void work() throws CossException {
        saveUser(post("userInfo", new HashMap<String, String>()));
        next(2116);
    }
}

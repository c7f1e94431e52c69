package cn.org.bjca.signet.coss.component.core.task;

import android.content.Context;
import android.os.Handler;

/**
 * The user state step for the request code the caller launched with.
 */
public class SignIdOldTask extends SignIdTask {
    public SignIdOldTask(Context context, Handler handler, int reqCode) {
        super(context, handler, reqCode);
    }
}

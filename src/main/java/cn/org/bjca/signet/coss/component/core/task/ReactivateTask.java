package cn.org.bjca.signet.coss.component.core.task;

import android.content.Context;

import cn.org.bjca.signet.coss.component.core.exception.CossException;

/**
 * "重新激活" on a page: the user's local certificates are dropped, so the next request activates
 * the device again.
 */
public class ReactivateTask extends CossTask {
    public ReactivateTask(Context context) {
        super(context, null);
    }

    @Override
    void work() {
        try {
            store().deleteUser(msspId(), appId());
        } catch (CossException e) {
            e.printStackTrace();
        }
    }
}

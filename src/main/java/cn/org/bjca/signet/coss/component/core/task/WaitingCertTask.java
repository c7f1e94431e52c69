/*
 * Blocks the task's thread while CertStatusUtil reports a renewal running, checking once a second
 * for at most 30 seconds. It then moves on to 2028 whether or not the renewal has finished.
 */
package cn.org.bjca.signet.coss.component.core.task;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;

import cn.org.bjca.signet.coss.component.core.exception.CossException;
import cn.org.bjca.signet.coss.component.core.store.ResultStore;
import cn.org.bjca.signet.coss.component.core.utils.CertStatusUtil;
import java.util.HashMap;

/**
 * Waits while a certificate renewal is running, then the renewal outcome decides (2028).
 */
public class WaitingCertTask extends CossTask {

    public WaitingCertTask(Context context, Handler handler) {
        super(context, handler);

    }

    @Override
    void work() throws CossException {
        HashMap<String, String> fields = new HashMap<String, String>();
        // Example: if UPDATED is written after 4.2 s, the check fails on the sixth pass, about 5 s
        // in. A status left at UPDATING ends the loop after 30 sleeps.
        for (int i = 0; i < 30 && CertStatusUtil.isCertUpdating(context); i++) {
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                // An interrupt ends the wait early, and the step still goes on to 2028.
                break;
            }
        }
        next(2028);
    }
}

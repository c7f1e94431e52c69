/*
 * Posts the number from the bundle to sendSms and moves on with 2024 once the server answers with
 * status 200.
 */
package cn.org.bjca.signet.coss.component.core.task;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;

import cn.org.bjca.signet.coss.component.core.exception.CossException;
import cn.org.bjca.signet.coss.component.core.store.ResultStore;

import java.util.HashMap;

/**
 * Sends the mobile number entered on the page; the server texts the activation code to it.
 */
public class InputNumberTask extends CossTask {
    private final Bundle bundle;
    public InputNumberTask(Context context, Handler handler, Bundle bundle) {
        super(context, handler);
        this.bundle = bundle;
    }

    @Override
    void work() throws CossException {
        HashMap<String, String> fields = new HashMap<String, String>();
        // A missing bundle entry gives null, which goes into the body as a JSON null.
        fields.put("phone", bundle.getString("BUNDLE_KEY_USER_MOBILE"));
        // The answer's content is not used; a failed post throws before 2024.
        post("sendSms", fields);
        next(2024);
    }
}

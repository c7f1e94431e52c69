/*
 * Posts the activation code kept in ResultStore, together with the name and ID number taken from
 * the bundle, to the "activeCode" service and saves the user it returns. It then makes the
 * certificates under the PIN kept in ResultStore with the fixed type "ReqCertWithPin", and moves
 * on.
 */
package cn.org.bjca.signet.coss.component.core.task;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;

import cn.org.bjca.signet.coss.component.core.exception.CossException;
import cn.org.bjca.signet.coss.component.core.store.ResultStore;

import java.util.HashMap;

/**
 * Activation that also checks the name and ID number the user entered (2203); the certificates
 * are made under the PIN passed in.
 */
public class UserActiveTask extends CossTask {
    private final Bundle bundle;

    public UserActiveTask(Context context, Handler handler, Bundle bundle) {
        super(context, handler);
        this.bundle = bundle;
    }

    @Override
    void work() throws CossException {
        HashMap<String, String> fields = new HashMap<String, String>();
        // String.valueOf turns a missing AUTH_CODE entry into the text "null" instead of failing.
        fields.put("activeCode", String.valueOf(ResultStore.resultMap.get("AUTH_CODE")));
        fields.put("userName", bundle.getString("BUNDLE_KEY_USER_NAME"));
        fields.put("idCardNum", bundle.getString("BUNDLE_KEY_USER_CARDNUMBER"));
        saveUser(post("activeCode", fields));
        // This runs only after the post and saveUser succeed; if the post throws, no certificates
        // are made.
        genCerts(String.valueOf(ResultStore.resultMap.get("USER_PIN")), "ReqCertWithPin");
        next(2117);
    }
}

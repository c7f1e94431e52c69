package cn.org.bjca.signet.coss.component.core.task;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;

import cn.org.bjca.signet.coss.component.core.exception.CossException;
import cn.org.bjca.signet.coss.component.core.utils.StringUtil;

import java.util.HashMap;

/**
 * Activates the user with the activation code. With a PIN passed in, the certificates are made
 * under it at once (ReqCertWithPin, then 2117); without one the keyboard asks the user to set it.
 */
public class ActiveCodeTask extends CossTask {
    private final Bundle extras;

    public ActiveCodeTask(Context context, Handler handler, Bundle extras) {
        super(context, handler);
        this.extras = extras;
    }

    @Override
    void work() throws CossException {
        HashMap<String, String> fields = new HashMap<String, String>();
        fields.put("activeCode", extras.getString("BUNDLE_KEY_ACTIVE_CODE"));
        saveUser(post("activeCode", fields));
        String pin = extras.getString("BUNDLE_KEY_PIN");
        if (!StringUtil.isEmpty(pin)) {
            genCerts(pin, "ReqCertWithPin");
            next(2117);
        } else {
            showKeyboard();
        }
    }
}

package cn.org.bjca.signet.coss.component.core.task;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;

import cn.org.bjca.signet.coss.component.core.exception.CossException;
import cn.org.bjca.signet.coss.component.core.store.ResultStore;

import java.util.HashMap;

/**
 * Activates this device for the user named on the page (name, ID number, organisation); the user then sets the PIN on the keyboard.
 */
public class ActiveDeviceTask extends CossTask {
    private final Bundle bundle;
    public ActiveDeviceTask(Context context, Handler handler, Bundle bundle) {
        super(context, handler);
        this.bundle = bundle;
    }

    @Override
    void work() throws CossException {
        HashMap<String, String> fields = new HashMap<String, String>();
        fields.put("userName", bundle.getString("BUNDLE_KEY_USER_NAME"));
        fields.put("idCardNum", bundle.getString("BUNDLE_KEY_USER_CARDNUMBER"));
        fields.put("org", bundle.getString("BUNDLE_KEY_ENTER_ORG"));
        saveUser(post("activeDevice", fields));
        showKeyboard();
    }
}

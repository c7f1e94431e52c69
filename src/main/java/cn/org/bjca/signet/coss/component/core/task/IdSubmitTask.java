package cn.org.bjca.signet.coss.component.core.task;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;

import cn.org.bjca.signet.coss.component.core.exception.CossException;
import cn.org.bjca.signet.coss.component.core.store.ResultStore;

import java.util.HashMap;

/**
 * Activates this device for the user whose ID data were confirmed on confirmID.html; the user then sets the PIN.
 */
public class IdSubmitTask extends CossTask {

    public IdSubmitTask(Context context, Handler handler) {
        super(context, handler);

    }

    @Override
    void work() throws CossException {
        HashMap<String, String> fields = new HashMap<String, String>();
        fields.put("userName", ResultStore.userInfoMap.get("USER_NAME"));
        fields.put("idCardNum", ResultStore.userInfoMap.get("USER_ID_CARD_NUMBER"));
        saveUser(post("activeDevice", fields));
        showKeyboard();
    }
}

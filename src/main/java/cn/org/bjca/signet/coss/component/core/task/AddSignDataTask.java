package cn.org.bjca.signet.coss.component.core.task;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;

import cn.org.bjca.signet.coss.component.core.exception.CossException;
import cn.org.bjca.signet.coss.component.core.store.ResultStore;

import java.util.HashMap;

/**
 * Adds the data the caller hands in as a new sign job (1036); the sign policy then decides how the PIN is got.
 */
public class AddSignDataTask extends CossTask {
    private final Bundle extras;
    public AddSignDataTask(Context context, Handler handler, Bundle extras) {
        super(context, handler);
        this.extras = extras;
    }

    @Override
    void work() throws CossException {
        HashMap<String, String> fields = new HashMap<String, String>();
        fields.put("data", extras.getString("BUNDLE_KEY_SIGN_DATA"));
        fields.put("algoPolicy", extras.getString("BUNDLE_KEY_ADD_SIGN_ALGO"));
        fields.put("signType", extras.getString("BUNDLE_KEY_ADD_SIGN_TYPE"));
        ResultStore.tempResults.put("TEMP_ADD_SIGN_RESULT", post("addSignJob", fields).toString());
        next(2118);
    }
}

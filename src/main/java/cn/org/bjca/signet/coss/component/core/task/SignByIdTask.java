package cn.org.bjca.signet.coss.component.core.task;

import android.content.Context;
import android.os.Handler;

import cn.org.bjca.signet.coss.component.core.exception.CossException;
import cn.org.bjca.signet.coss.component.core.store.ResultStore;

import java.util.HashMap;

/**
 * Fetches what is to be signed: the sign job signId, or a new challenge when signId is empty. The
 * answer is kept as TEMP_SIGNINIT_RESULT and the sign policy decides how the PIN is got (2118).
 */
public class SignByIdTask extends CossTask {
    private final String signId;
    private final int reqCode;

    public SignByIdTask(Context context, Handler handler, String signId, int reqCode) {
        super(context, handler);
        this.signId = signId;
        this.reqCode = reqCode;
    }

    @Override
    void work() throws CossException {
        HashMap<String, String> fields = new HashMap<String, String>();
        if (signId != null) {
            fields.put("signId", signId);
        }
        ResultStore.tempResults.put("TEMP_SIGNINIT_RESULT", post("signInit", fields).toString());
        next(2118);
    }
}

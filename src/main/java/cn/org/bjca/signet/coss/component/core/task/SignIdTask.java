package cn.org.bjca.signet.coss.component.core.task;

import android.content.Context;
import android.os.Handler;

import cn.org.bjca.signet.coss.component.core.exception.CossException;
import cn.org.bjca.signet.coss.component.core.store.ResultStore;

import com.google.gson.JsonObject;

import java.util.HashMap;

/**
 * Asks the server for the user's state. A user state request (1080) reports it as it is; other
 * requests go on for a normal user (2117), ask about renewal for a certificate that expired less
 * than a month ago (2029) and end with the state code otherwise.
 */
public class SignIdTask extends CossTask {
    private final int reqCode;

    public SignIdTask(Context context, Handler handler) {
        this(context, handler, -1);
    }

    SignIdTask(Context context, Handler handler, int reqCode) {
        super(context, handler);
        this.reqCode = reqCode;
    }

    @Override
    void work() throws CossException {
        JsonObject answer = post("userState", new HashMap<String, String>());
        String state = text(answer, "userStateCode");
        int code = reqCode == -1 ? reqCode() : reqCode;
        if (code == 1080) {
            ResultStore.resultMap.put("USER_STATE_CODE", state);
            next(2117);
        } else if ("200".equals(state)) {
            next(2117);
        } else if ("89004042".equals(state)) {
            ResultStore.tempResults.put("TEMP_AUTHENTICATION_RESULT", answer.toString());
            next(2029);
        } else {
            throw new CossException(state, text(answer, "userState"));
        }
    }
}

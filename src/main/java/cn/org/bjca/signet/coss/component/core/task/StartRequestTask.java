package cn.org.bjca.signet.coss.component.core.task;

import android.content.Context;
import android.os.Handler;

import cn.org.bjca.signet.coss.component.core.exception.CossException;
import cn.org.bjca.signet.coss.component.core.utils.CertStatusUtil;

import java.util.HashMap;

/**
 * First step of every request: the app's certificate policy is fetched and kept as APP_POLICY,
 * then the privacy check runs (2039).
 */
public class StartRequestTask extends CossTask {
    private final int reqCode;

    public StartRequestTask(Context context, Handler handler, int reqCode) {
        super(context, handler);
        this.reqCode = reqCode;
    }

    @Override
    void work() throws CossException {
        HashMap<String, String> fields = new HashMap<String, String>();
        fields.put("reqCode", String.valueOf(reqCode));
        CertStatusUtil.saveValue(context, "APP_POLICY", post("appPolicy", fields).get("appPolicy").toString());
        next(2039);
    }
}

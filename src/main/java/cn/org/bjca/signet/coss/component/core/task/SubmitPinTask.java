/*
 * Runs once the user has given a PIN: it marks a certificate renewal as running in the preference
 * file, makes the certificates under that PIN with the certificate type stored for this user and
 * app, marks the renewal done and moves the request on.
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
 * Renews the certificates under the PIN the user gave, then the request starts again (2114).
 */
public class SubmitPinTask extends CossTask {
    private final String pin;
    public SubmitPinTask(Context context, String pin, Handler handler) {
        super(context, handler);
        this.pin = pin;
    }

    @Override
    void work() throws CossException {
        HashMap<String, String> fields = new HashMap<String, String>();
        // WaitingCertTask polls this UPDATING value, so it is written before genCerts starts; if
        // genCerts throws, UPDATED is not written and next(2114) is not reached.
        CertStatusUtil.putString(context, "CERT_UPDATE_STATUS", "UPDATING");
        genCerts(pin, store().getField(msspId(), appId(), "_REQ_CERT_TYPE"));
        CertStatusUtil.putString(context, "CERT_UPDATE_STATUS", "UPDATED");
        next(2114);
    }
}

/*
 * Posts the document id from the extras to signDocInit, keeps the whole JSON answer as
 * TEMP_SIGNDOC_INIT_RESULT, then sends 2118.
 */
package cn.org.bjca.signet.coss.component.core.task;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;

import cn.org.bjca.signet.coss.component.core.exception.CossException;
import cn.org.bjca.signet.coss.component.core.store.ResultStore;

import java.util.HashMap;

/**
 * Starts signing a document (1042): the server answers with the digest to sign.
 */
public class SignDocInitTask extends CossTask {
    private final Bundle extras;
    public SignDocInitTask(Context context, Handler handler, Bundle extras) {
        super(context, handler);
        this.extras = extras;
    }

    @Override
    void work() throws CossException {
        HashMap<String, String> fields = new HashMap<String, String>();
        // A missing BUNDLE_KEY_DOC_ID gives null, which is sent as a JSON null.
        fields.put("docId", extras.getString("BUNDLE_KEY_DOC_ID"));
        // SignDocTask later copies this answer to TEMP_SIGNINIT_RESULT, where PinVerifyTask reads
        // algoPolicy, signType, signId and data from it.
        ResultStore.tempResults.put("TEMP_SIGNDOC_INIT_RESULT", post("signDocInit", fields).toString());
        next(2118);
    }
}

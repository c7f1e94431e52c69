/*
 * Posts the given id as signId to signImage, keeps the answer's image member as SIGN_PIC in
 * resultMap and sends 2020.
 */
package cn.org.bjca.signet.coss.component.core.task;

import android.content.Context;
import android.os.Handler;

import cn.org.bjca.signet.coss.component.core.exception.CossException;
import cn.org.bjca.signet.coss.component.core.store.ResultStore;

import java.util.HashMap;

/**
 * Fetches the signature picture of a signature (or a sign image) by its id.
 */
public class SignImageTask extends CossTask {
    private final String signImgId;

    public SignImageTask(Context context, Handler handler, String signImgId) {
        super(context, handler);
        this.signImgId = signImgId;
    }

    @Override
    void work() throws CossException {
        HashMap<String, String> fields = new HashMap<String, String>();
        // A null id is sent as a JSON null.
        fields.put("signId", signImgId);
        // A missing or null image member stores null under SIGN_PIC.
        ResultStore.resultMap.put("SIGN_PIC", text(post("signImage", fields), "image"));
        next(2020);
    }
}

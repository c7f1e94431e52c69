package cn.org.bjca.signet.coss.component.core.task;

import android.content.Context;
import android.os.Handler;

import cn.org.bjca.signet.coss.component.core.exception.CossException;
import cn.org.bjca.signet.coss.component.core.store.ResultStore;

import java.util.HashMap;

/**
 * Uploads the signature image the seal component made (Base64 PNG) as the user's sign image and
 * keeps it as _HANDWRITE_IMG.
 */
public class CertDownloadTask extends CossTask {
    private final String image;

    public CertDownloadTask(Context context, Handler handler, String image) {
        super(context, handler);
        this.image = image;
    }

    @Override
    void work() throws CossException {
        HashMap<String, String> fields = new HashMap<String, String>();
        fields.put("image", image);
        post("uploadSignImage", fields);
        store().updateUserField(msspId(), appId(), "_HANDWRITE_IMG", image);
        ResultStore.resultMap.put("SIGN_IMAGE", image);
        next(2020);
    }
}

package cn.org.bjca.signet.coss.component.core.task;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;

import cn.org.bjca.signet.coss.component.core.exception.CossException;
import cn.org.bjca.signet.coss.component.core.store.ResultStore;

import java.util.HashMap;

/**
 * Uploads the best face image of the live check for comparison with the user ID photo.
 */
public class BestFaceUploadTask extends CossTask {

    public BestFaceUploadTask(Context context, Handler handler) {
        super(context, handler);

    }

    @Override
    void work() throws CossException {
        HashMap<String, String> fields = new HashMap<String, String>();
        fields.put("imagePath", ResultStore.tempResults.get("TEMP_BESTFACE_PATH"));
        post("faceCompare", fields);
        next(2020);
    }
}

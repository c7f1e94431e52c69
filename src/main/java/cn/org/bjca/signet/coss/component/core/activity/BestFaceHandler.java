/*
 * Handles the outcome of a best-face capture delivered as Handler messages. On success (what 1)
 * the Base64 image either goes straight into ResultStore for request 1064, or is decoded to a JPEG
 * under external storage and uploaded by a BestFaceUploadTask on the shared work thread. Failures
 * (what -1, -2, -3) each write a fixed error code plus the message text into ResultStore.resultMap
 * and post 2110, which MainMessageHandler handles by reporting through the callback and finishing
 * the activity.
 */
package cn.org.bjca.signet.coss.component.core.activity;

import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;

import cn.org.bjca.signet.coss.component.core.exception.CossException;
import cn.org.bjca.signet.coss.component.core.store.ResultStore;
import cn.org.bjca.signet.coss.component.core.task.BestFaceUploadTask;
import cn.org.bjca.signet.coss.component.core.utils.CallbackDispatcher;
import cn.org.bjca.signet.coss.component.core.utils.FileUtil;
import cn.org.bjca.signet.coss.component.core.utils.StringUtil;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

class BestFaceHandler extends Handler {
    final SignetCossApiActivity activity;

    BestFaceHandler(SignetCossApiActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 1) {
            // String.valueOf turns a null obj into the text "null" rather than throwing.
            String bestFaceBase64 = String.valueOf(msg.obj);

            // Request 1064 only wants the image returned to the caller, so nothing is written to
            // disk or uploaded.
            if (activity.reqCode == 1064) {
                ResultStore.resultMap.put("ERR_CODE", "0x00000000");
                ResultStore.resultMap.put("ERR_MSG", "成功");
                ResultStore.resultMap.put("LIVECHECK_BEST_FACE_IMAGE", bestFaceBase64);
                CallbackDispatcher.sendMessage(2110, null, activity.handler);
            } else {
                // The folder name is a timestamp to the minute, so two captures within the same
                // minute share one folder and the same bestface.jpg path.
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyMMddHHmm");
                String cacheDirPath = Environment.getExternalStorageDirectory().getAbsolutePath()
                        + File.separator + "cloudwalk" + File.separator
                        + simpleDateFormat.format(new Date());
                FileUtil.createDir(cacheDirPath);
                String imgPath = cacheDirPath + "/" + "bestface" + ".jpg";
                try {
                    Bitmap bestFaceBitmap = StringUtil.base64ToBitmap(bestFaceBase64);
                    FileUtil.saveBitmap(bestFaceBitmap, imgPath);
                } catch (Exception e) {
                    // On decode or save failure the error goes to the handler, and the return
                    // skips recording the path and starting the upload.
                    CallbackDispatcher.sendError(new CossException(e.getMessage()), activity.handler);
                    return;
                }
                // Stored before the upload thread starts, so the path is already in tempResults
                // when BestFaceUploadTask runs.
                ResultStore.tempResults.put("TEMP_BESTFACE_PATH", imgPath);

                SignetCossApiActivity.workThread = new Thread(
                        new BestFaceUploadTask(activity, activity.handler));
                SignetCossApiActivity.workThread.start();
            }
        } else if (msg.what == -1) {
            ResultStore.resultMap.put("ERR_CODE", "0x11000001");
            ResultStore.resultMap.put("ERR_MSG", String.valueOf(msg.obj));
            CallbackDispatcher.sendMessage(2110, null, activity.handler);
        } else if (msg.what == -2) {
            ResultStore.resultMap.put("ERR_CODE", "0x12200000");
            ResultStore.resultMap.put("ERR_MSG", String.valueOf(msg.obj));
            CallbackDispatcher.sendMessage(2110, null, activity.handler);
        } else if (msg.what == -3) {
            ResultStore.resultMap.put("ERR_CODE", "0x14100001");
            ResultStore.resultMap.put("ERR_MSG", String.valueOf(msg.obj));
            CallbackDispatcher.sendMessage(2110, null, activity.handler);
        }
    }
}

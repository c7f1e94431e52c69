/*
 * Handles the result of a camera scan. A scanned code (what 1) is put into activity.extras and,
 * depending on reqCode, starts either an ActiveCodeTask or a sign-id task on the shared work
 * thread. A failure (what -1) writes an error code and message, calls the callback directly and
 * finishes the activity.
 */
package cn.org.bjca.signet.coss.component.core.activity;

import android.os.Handler;
import android.os.Message;

import cn.org.bjca.signet.coss.component.core.store.ResultStore;
import cn.org.bjca.signet.coss.component.core.task.ActiveCodeTask;
import cn.org.bjca.signet.coss.component.core.task.SignIdOldTask;
import cn.org.bjca.signet.coss.component.core.task.SignIdTask;

class CameraPermissionHandler extends Handler {
    final SignetCossApiActivity activity;

    CameraPermissionHandler(SignetCossApiActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 1) {
            String barCode = String.valueOf(msg.obj);
            // Requests 1003 and 1004 treat the scanned text as an activation code.
            if (activity.reqCode == 1003 || activity.reqCode == 1004) {
                activity.extras.putString("BUNDLE_KEY_ACTIVE_CODE", barCode);
                SignetCossApiActivity.workThread = new Thread(
                        new ActiveCodeTask(activity, activity.handler, activity.extras));
                SignetCossApiActivity.workThread.start();
            } else if (activity.reqCode == 1009 || activity.reqCode == 1008
                    || activity.reqCode == 3002) {
                // reqCode is rewritten before the task starts: 1008 and 1009 become 3001, and 3002
                // becomes 3003. The two checks cannot both fire, since 3001 is not 3002.
                if (activity.reqCode == 1009 || activity.reqCode == 1008) {
                    activity.reqCode = 3001;
                }

                if (activity.reqCode == 3002) {
                    activity.reqCode = 3003;
                }

                // certUpdateStatus must be non-null here. NO_UPDATE_STATUS selects SignIdOldTask,
                // which receives originalReqCode rather than the rewritten reqCode.
                if (activity.certUpdateStatus.equals("NO_UPDATE_STATUS")) {
                    activity.extras.putString("BUNDLE_KEY_SIGN_ID", barCode);
                    SignetCossApiActivity.workThread = new Thread(
                            new SignIdOldTask(activity, activity.handler, activity.originalReqCode));
                    SignetCossApiActivity.workThread.start();
                } else {
                    activity.extras.putString("BUNDLE_KEY_SIGN_ID", barCode);
                    SignetCossApiActivity.workThread = new Thread(
                            new SignIdTask(activity, activity.handler));
                    SignetCossApiActivity.workThread.start();
                }
            }
        } else if (msg.what == -1) {
            ResultStore.resultMap.put("ERR_CODE", msg.obj);
            String errCode = String.valueOf(msg.obj);
            // Only code 0x11000001 (compared ignoring case) gets the user-cancel message; any
            // other code gets the camera-permission message.
            String errMsg = errCode.equalsIgnoreCase("0x11000001") ? "用户取消操作"
                    : "请保证相机功能正常且权限开启";
            ResultStore.resultMap.put("ERR_MSG", errMsg);
            SignetCossApiActivity.callBack.onSignetResult();
            activity.finish();
        }
    }
}

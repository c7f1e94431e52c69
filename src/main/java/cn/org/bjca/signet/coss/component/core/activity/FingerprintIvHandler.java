/*
 * Chooses which PIN entry popup to show once the activity sends what 0. If a finger IV is stored
 * for the current msspId and app id, the secure input popup is shown; otherwise the plain keyboard
 * is shown.
 */
package cn.org.bjca.signet.coss.component.core.activity;

import android.os.Handler;
import android.os.Message;

import cn.org.bjca.signet.coss.api.SignetCossApiCore;
import cn.org.bjca.signet.coss.component.core.database.UserInfoStore;
import cn.org.bjca.signet.coss.component.core.exception.CossException;
import cn.org.bjca.signet.coss.component.core.utils.CallbackDispatcher;
import cn.org.bjca.signet.coss.component.core.utils.PopupHelper;
import cn.org.bjca.signet.coss.component.core.utils.StringUtil;

class FingerprintIvHandler extends Handler {
    final SignetCossApiActivity activity;

    FingerprintIvHandler(SignetCossApiActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // Any other what value is ignored.
        if (msg.what == 0) {
            String fingerIv = "";
            try {
                fingerIv = UserInfoStore.getInstance(activity)
                        .getField(activity.msspId,
                                SignetCossApiCore.getInstance().getAppId(), "_FINGER_IV");
            } catch (CossException e) {
                // After a CossException the error is sent, but execution continues with fingerIv
                // still empty, so the keyboard popup is shown as well.
                CallbackDispatcher.sendError(e, activity.handler);
            }

            if (!StringUtil.isEmpty(fingerIv)) {
                PopupHelper.showSecureInput(activity, activity.handler, activity.msspId);
            } else {
                PopupHelper.showKeyboard(activity, true, activity.handler);
            }
        }
    }
}

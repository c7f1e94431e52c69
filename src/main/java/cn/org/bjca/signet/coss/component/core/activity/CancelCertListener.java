package cn.org.bjca.signet.coss.component.core.activity;

import android.view.View;

import cn.org.bjca.signet.coss.component.core.utils.CallbackDispatcher;
import cn.org.bjca.signet.coss.component.core.utils.PopupHelper;

/**
 * "取消" on the certificate status dialog: an expired certificate (2029) stops the request as a
 * user cancel; one about to expire (2030) goes on without renewal.
 */
class CancelCertListener implements View.OnClickListener {
    final SignetCossApiActivity activity;
    final int certStatus;

    CancelCertListener(SignetCossApiActivity activity, int certStatus) {
        this.activity = activity;
        this.certStatus = certStatus;
    }

    @Override
    public void onClick(View v) {
        PopupHelper.dismissConfirmPopup();
        if (certStatus == 2029) {
            CallbackDispatcher.sendMessage(2115, null, activity.handler);
        } else {
            activity.certUpdating = false;
            activity.dispatchSecondStage();
        }
    }
}

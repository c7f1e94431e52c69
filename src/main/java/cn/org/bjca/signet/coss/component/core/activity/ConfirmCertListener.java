package cn.org.bjca.signet.coss.component.core.activity;

import android.view.View;

import cn.org.bjca.signet.coss.component.core.utils.CallbackDispatcher;
import cn.org.bjca.signet.coss.component.core.utils.PopupHelper;

/**
 * "确定" on the certificate status dialog: an expired certificate (2029) is renewed at once
 * (2112); one about to expire (2030) is renewed once the request has succeeded.
 */
class ConfirmCertListener implements View.OnClickListener {
    final SignetCossApiActivity activity;
    final int certStatus;

    ConfirmCertListener(SignetCossApiActivity activity, int certStatus) {
        this.activity = activity;
        this.certStatus = certStatus;
    }

    @Override
    public void onClick(View v) {
        PopupHelper.dismissConfirmPopup();
        if (certStatus == 2029) {
            CallbackDispatcher.sendMessage(2112, null, activity.handler);
        } else {
            activity.certUpdateStatus = "CERT_UPDATE";
            activity.dispatchSecondStage();
        }
    }
}

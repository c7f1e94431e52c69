package cn.org.bjca.signet.coss.component.core.activity;

import android.view.View;

import cn.org.bjca.signet.coss.component.core.utils.CallbackDispatcher;
import cn.org.bjca.signet.coss.component.core.utils.PopupHelper;

/**
 * "确定" on the certificate status dialog: the certificate is renewed (2112).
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
        CallbackDispatcher.sendMessage(2112, null, activity.handler);
    }
}

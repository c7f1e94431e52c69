/*
 * Closes the privacy popup, then asks the activity to start the request it is holding by its
 * request code.
 */
package cn.org.bjca.signet.coss.component.core.activity;

import android.view.View;

import cn.org.bjca.signet.coss.component.core.utils.PopupHelper;

/**
 * "同意" on the privacy popup: the request goes on.
 */
class PrivacyAgreeListener implements View.OnClickListener {
    final SignetCossApiActivity activity;

    PrivacyAgreeListener(SignetCossApiActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        PopupHelper.dismissConfirmPopup();
        activity.startByReqCode();
    }
}

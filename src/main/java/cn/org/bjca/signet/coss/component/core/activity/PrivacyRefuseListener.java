/*
 * Closes the privacy popup first and then has the activity report the refusal, so the request is
 * never started.
 */
package cn.org.bjca.signet.coss.component.core.activity;

import android.view.View;

import cn.org.bjca.signet.coss.component.core.utils.PopupHelper;

/**
 * "暂不" on the privacy popup: the request ends with 0x14100002.
 */
class PrivacyRefuseListener implements View.OnClickListener {
    final SignetCossApiActivity activity;

    PrivacyRefuseListener(SignetCossApiActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        PopupHelper.dismissConfirmPopup();
        activity.showPrivacyRefused();
    }
}

/*
 * Starts the white-list check once the user gives a phone number. It starts the activity's
 * countdown, then asks certService.sendVerificationCode to send a code to that phone for the
 * flow's business number. A SendCodeNetCallback holding the context, phone and check callback
 * handles the reply.
 */
package com.renlelio.mkey.sof.cert.apply;

import android.content.Context;

import com.renlelio.mkey.sof.activity.CheckWhiteListActivity;
import com.renlelio.mkey.sof.entity.WhiteListInfo;
import com.renlelio.mkey.sof.interfaces.CheckWhiteListCallBack;
import com.renlelio.mkey.sof.interfaces.WhiteListPhoneCallBack;

class WhiteListPhoneHandler implements WhiteListPhoneCallBack {
    final CertApplyManager flow;
    private final CheckWhiteListCallBack checkCallback;

    WhiteListPhoneHandler(CertApplyManager flow, CheckWhiteListCallBack checkCallback) {
        this.flow = flow;
        this.checkCallback = checkCallback;
    }

    @Override
    public void whiteListPhoneCallBack(Context context, WhiteListInfo whiteListInfo) {
        // The countdown starts before the request is sent, so it runs even when sending fails.
        CheckWhiteListActivity.startCountDown();
        String phone = whiteListInfo.getPhone();
        flow.certService.sendVerificationCode(flow.busiNo, phone, new SendCodeNetCallback(this, context, checkCallback, phone));
    }
}

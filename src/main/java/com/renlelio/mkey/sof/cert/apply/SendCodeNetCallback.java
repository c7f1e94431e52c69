/*
 * Handles the reply to a request for a phone verification code during the white-list check. A
 * failure is converted and passed straight to the check callback. A success puts input focus on
 * the activity's code field and asks the flow's pinDialog to wait for the user's code, which then
 * goes to a VerificationCodeHandler carrying the same phone and callback.
 */
package com.renlelio.mkey.sof.cert.apply;

import android.content.Context;

import com.renlelio.mkey.sof.activity.CheckWhiteListActivity;
import com.renlelio.mkey.sof.constant.NetResultConstant;
import com.renlelio.mkey.sof.entity.NetResultVo;
import com.renlelio.mkey.sof.entity.ResultVo;
import com.renlelio.mkey.sof.interfaces.CheckWhiteListCallBack;
import com.renlelio.mkey.sof.interfaces.NetResultCallBack;

class SendCodeNetCallback implements NetResultCallBack {
    final WhiteListPhoneHandler outer;
    private final Context context;
    private final CheckWhiteListCallBack checkCallback;
    private final String phone;

    SendCodeNetCallback(WhiteListPhoneHandler outer, Context context, CheckWhiteListCallBack checkCallback, String phone) {
        this.outer = outer;
        this.context = context;
        this.checkCallback = checkCallback;
        this.phone = phone;
    }

    @Override
    public void getFailureResult(NetResultVo netResultVO) {
        ResultVo sarResultVO = NetResultConstant.transferSOFResultVo(netResultVO);
        checkCallback.checkWhiteListCallBack(sarResultVO);
    }

    @Override
    public void getSuccessResult(NetResultVo netResultVO) {
        // The static edit_auth field is checked for null before it is focused; when it is null the
        // flow still goes on to wait for the code.
        if (CheckWhiteListActivity.edit_auth != null) {
            CheckWhiteListActivity.edit_auth.setFocusableInTouchMode(true);
            CheckWhiteListActivity.edit_auth.setFocusable(true);
            CheckWhiteListActivity.edit_auth.requestFocus();
        }
        outer.flow.pinDialog.awaitVerificationCode(context, new VerificationCodeHandler(this, phone, checkCallback));
    }
}

/*
 * Receives the verification code the user entered and asks certService.checkWhiteList to check it
 * with the flow's business number and the phone kept earlier. The server reply goes to a
 * WhiteListCheckNetCallback holding the same check callback.
 */
package com.renlelio.mkey.sof.cert.apply;

import android.content.Context;

import com.renlelio.mkey.sof.entity.WhiteListInfo;
import com.renlelio.mkey.sof.interfaces.CheckWhiteListCallBack;
import com.renlelio.mkey.sof.interfaces.VertificationCodeBack;

class VerificationCodeHandler implements VertificationCodeBack {
    final SendCodeNetCallback outer;
    private final String phone;
    private final CheckWhiteListCallBack checkCallback;

    VerificationCodeHandler(SendCodeNetCallback outer, String phone, CheckWhiteListCallBack checkCallback) {
        this.outer = outer;
        this.phone = phone;
        this.checkCallback = checkCallback;
    }

    @Override
    public void vertificationCodeBack(Context context, WhiteListInfo whiteListInfo) {
        String auth = whiteListInfo.getAuth();
        // outer.outer.flow reaches the CertApplyManager through SendCodeNetCallback and then
        // WhiteListPhoneHandler.
        outer.outer.flow.certService.checkWhiteList(outer.outer.flow.busiNo, phone, auth, new WhiteListCheckNetCallback(this, checkCallback));
    }
}

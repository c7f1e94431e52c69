/*
 * Passes a PIN check result straight to the wrapped callback with the same context and result,
 * adding no behaviour of its own; the wrapped callback must be non-null or the forward throws a
 * NullPointerException.
 */
package com.renlelio.mkey.sof.cert.apply;

import android.content.Context;

import com.renlelio.mkey.sof.entity.PinResultVo;
import com.renlelio.mkey.sof.interfaces.CheckPinResultCallBack;

class PinCallBackWrapper implements CheckPinResultCallBack
{
    private final CheckPinResultCallBack pinCallBack;
    final CertApplyManager manager;

    PinCallBackWrapper(CertApplyManager certApplyManager, CheckPinResultCallBack pinCallP)
    {
        this.manager = certApplyManager;
        this.pinCallBack = pinCallP;
    }

    @Override
    public void checkPinResultCallBack(Context context, PinResultVo pinResultVo)
    {
        this.pinCallBack.checkPinResultCallBack(context, pinResultVo);
    }
}

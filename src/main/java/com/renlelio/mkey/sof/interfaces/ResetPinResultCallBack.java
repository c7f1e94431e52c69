/*
 * Receives an Android Context and a PinResultVo through its one method, which is named
 * callBackResetPin.
 */
package com.renlelio.mkey.sof.interfaces;

import android.content.Context;

import com.renlelio.mkey.sof.entity.PinResultVo;

public interface ResetPinResultCallBack {
    void callBackResetPin(Context context, PinResultVo pinResultVo);
}

/*
 * PIN calls come in two styles. getPinLockStatus, verifyPin and modifyPin run synchronously and
 * return a PinResultVo, and only modifyPin takes its handle, ids and algorithm as arguments rather
 * than through setSessionInfo. The check, set, reset and forget calls return nothing and report
 * through a callback; forgetPinFor alone also takes the old PIN.
 */
package com.renlelio.mkey.sof.core.apply.service;

import android.content.Context;

import com.renlelio.mkey.sof.entity.PinResultVo;
import com.renlelio.mkey.sof.interfaces.CheckPinResultCallBack;
import com.renlelio.mkey.sof.interfaces.ForgetPinResultCallBack;
import com.renlelio.mkey.sof.interfaces.ResetPinResultCallBack;
import com.renlelio.mkey.sof.interfaces.SetPinResultCallBack;

/** PIN of the application: verify, modify, check (cached or by dialog), set and reset. */
public interface PinManager {

    void setContext(Context c);

    void setSessionInfo(long handle, String signId, String signName, String algName, String certId);

    PinResultVo getPinLockStatus(String pin);

    PinResultVo verifyPin(String pin, int logType);

    PinResultVo modifyPin(String signId, Long sessionHandle, String certId, String algName, String setType,
            String oldPin, String newPin);

    void checkPin(CheckPinResultCallBack callBack);

    void checkPinWithDialog(CheckPinResultCallBack callBack);

    void setPin(SetPinResultCallBack callBack);

    void resetPin(ResetPinResultCallBack callBack);

    void resetPinWithDialog(ResetPinResultCallBack callBack);

    void forgetPin(ForgetPinResultCallBack callBack);

    void forgetPinFor(String oldPin, ForgetPinResultCallBack callBack);

    void forgetPin2(ForgetPinResultCallBack reCallBack);

    void finalize();
}

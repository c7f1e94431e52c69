/*
 * The three showPinDialog overloads differ only in the callback type, so the static type of the
 * callback argument selects the overload. A bare null callback matches all three and fails to
 * compile unless it is cast to one of the interfaces.
 */
package com.renlelio.mkey.sof.core.cert.service;

import android.content.Context;

import com.renlelio.mkey.sof.interfaces.CheckPinResultCallBack;
import com.renlelio.mkey.sof.interfaces.ResetPinResultCallBack;
import com.renlelio.mkey.sof.interfaces.SetPinResultCallBack;
import com.renlelio.mkey.sof.interfaces.VertificationCodeBack;
import com.renlelio.mkey.sof.interfaces.WhiteListPhoneCallBack;

/** The screens of the SDK: PIN input, PIN setting, PIN change and the phone white-list check. */
public interface PinDialog {

    void showPinDialog(Context context, CheckPinResultCallBack callBack);

    void showPinDialog(Context context, SetPinResultCallBack callBack);

    void showPinDialog(Context context, ResetPinResultCallBack callBack);

    void showWhiteListDialog(Context context, WhiteListPhoneCallBack callBack);

    void awaitVerificationCode(Context context, VertificationCodeBack callBack);
}

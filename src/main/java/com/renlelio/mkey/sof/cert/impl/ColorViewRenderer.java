/*
 * Implements the dialog service by launching activities. Each show method first hands the caller's
 * callback to the target activity through a static setter or field, then starts that activity, so
 * the callback is already in place when the screen is created. awaitVerificationCode only
 * registers the code callback on CheckWhiteListActivity and starts nothing, so it relies on that
 * screen being opened by showWhiteListDialog.
 */
package com.renlelio.mkey.sof.cert.impl;

import android.content.Context;
import android.content.Intent;

import com.renlelio.mkey.sof.activity.ChangePinActivity;
import com.renlelio.mkey.sof.activity.CheckWhiteListActivity;
import com.renlelio.mkey.sof.activity.InputPinActivity;
import com.renlelio.mkey.sof.activity.SetPinDialogActivity;
import com.renlelio.mkey.sof.core.cert.service.PinDialog;
import com.renlelio.mkey.sof.interfaces.CheckPinResultCallBack;
import com.renlelio.mkey.sof.interfaces.ResetPinResultCallBack;
import com.renlelio.mkey.sof.interfaces.SetPinResultCallBack;
import com.renlelio.mkey.sof.interfaces.VertificationCodeBack;
import com.renlelio.mkey.sof.interfaces.WhiteListPhoneCallBack;

/** Opens the SDK's screens, handing each its result callback. */
public class ColorViewRenderer implements PinDialog {

    /**
     * FLAG_ACTIVITY_NEW_TASK lets context be a non-activity context such as the application
     * context, from which Android refuses startActivity without that flag.
     */
    static void start(Context context, Class<?> screen) {
        Intent intent = new Intent(context, screen);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public void showPinDialog(Context context, CheckPinResultCallBack callBack) {
        // The callback is registered before the activity starts, so the screen can find it when it
        // is created.
        InputPinActivity.setOnClickListenerCallBack(callBack);
        start(context, InputPinActivity.class);
    }

    @Override
    public void showPinDialog(Context context, SetPinResultCallBack callBack) {
        SetPinDialogActivity.setOnClickListenerCallBack(callBack);
        start(context, SetPinDialogActivity.class);
    }

    @Override
    public void showPinDialog(Context context, ResetPinResultCallBack callBack) {
        ChangePinActivity.setOnClickListenerCallBack(callBack);
        start(context, ChangePinActivity.class);
    }

    @Override
    public void showWhiteListDialog(Context context, WhiteListPhoneCallBack callBack) {
        // phoneCallBack is a static field, so a second call before the first screen reports
        // replaces the earlier callback.
        CheckWhiteListActivity.phoneCallBack = callBack;
        start(context, CheckWhiteListActivity.class);
    }

    @Override
    public void awaitVerificationCode(Context context, VertificationCodeBack callBack) {
        // No screen is started here; the callback is only stored for CheckWhiteListActivity to use
        // once it is open.
        CheckWhiteListActivity.codeCallBack = callBack;
    }
}

/*
 * Starts online verification from a click. Any Exception from onLineVerify is caught and printed,
 * and its stack trace is also written to the error log as text, so it does not propagate to the
 * click dispatcher.
 */
package com.renlatix.signsdk;

import android.view.View;

import com.renlatix.utils.LogUtils;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

final class SafeClickListener implements View.OnClickListener {
    final SignFileActivity activity;

    SafeClickListener(SignFileActivity signFileActivity) {
        this.activity = signFileActivity;
    }

    @Override
    public final void onClick(View view) {
        try {
            this.activity.onLineVerify();
        } catch (Exception e) {
            e.printStackTrace();
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            e.printStackTrace(new PrintStream(byteArrayOutputStream));
            LogUtils.printLog_Error(byteArrayOutputStream.toString());
        }
    }
}

/*
 * Runs the activity's online verify on click and catches any exception it throws, so a failure is
 * logged and does not propagate out of the click handler.
 */
package com.renlatix.signsdk;

import android.view.View;

import com.renlatix.utils.LogUtils;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

final class SignFileMultiModeSafeActionListener implements View.OnClickListener{
	final SignFileMultiModeActivity activity;
	SignFileMultiModeSafeActionListener(SignFileMultiModeActivity activity){
		this.activity=activity;
	}
	@Override
	public final void onClick(View view) {
		try {
			activity.onLineVerify();
		} catch (Exception e) {

			e.printStackTrace();
			// The stack trace is written into a byte buffer so LogUtils receives the full trace
			// text, not just the message.
			ByteArrayOutputStream byteArrayOutputStream =   new ByteArrayOutputStream();
			e.printStackTrace(new PrintStream(byteArrayOutputStream));
			LogUtils.printLog_Error(byteArrayOutputStream.toString());


		}
	}
}

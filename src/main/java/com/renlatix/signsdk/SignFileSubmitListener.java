/*
 * Submit handler for the file-signing screen. In multi-sign mode it needs a count above zero, then
 * returns code 0000 with the collected sign info. Otherwise it shows a progress dialog and runs
 * the file export on a new thread.
 */
package com.renlatix.signsdk;

import android.view.View;

/**
 * sdk-签名提交事件
 */
final class SignFileSubmitListener implements View.OnClickListener {
	final SignFileActivity activity;

	SignFileSubmitListener(final SignFileActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(final View v) {
		if (activity.multiSign) {
			final int count = activity.stampData.mSecSeal.getAllCount(2);
			if (count <= 0) {
				activity.resultMessage = "请先手写签批";
				// resultMessage is set before message 6 is sent, so the handler can read it when
				// the message arrives.
				activity.uiHandler.sendEmptyMessage(6);
			} else {
				activity.errorCode = "0000";
				activity.errorDesc = activity.signInfoArray.toString();
				Utils.backActivity(activity, activity.errorCode,
						activity.errorDesc,
						SignFileSDKInstance.MZT_RES);
			}
		} else {
			activity.progressDialog.setMessage("生成文件...");
			activity.progressDialog.show();

			new Thread(new SignFileGenerateRunnable(this)).start();
		}
	}
}

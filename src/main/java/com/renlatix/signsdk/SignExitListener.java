/*
 * Exit handler for the sign screen. With strokes drawn, it asks for confirmation and finishes only
 * through ExitRunnable. With none, it sets result 1 and finishes at once.
 */
package com.renlatix.signsdk;

import android.content.Intent;
import android.view.View;

/**
 * 签名退出按钮事件
 */
final class SignExitListener implements View.OnClickListener {
	final SignActivity activity;

	SignExitListener(final SignActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(final View v) {
		final boolean isTouched = activity.signView.getTouched();
		if (isTouched) {
			Utils.promptDialog(activity, "是否放弃此次签名？",
					new ExitRunnable(this), null);
		} else {
			final Intent intent = new Intent();
			activity.setResult(1, intent);
			activity.finish();
		}
	}
}

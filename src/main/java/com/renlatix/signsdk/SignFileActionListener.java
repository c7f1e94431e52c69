package com.renlatix.signsdk;

import android.view.View;

/**
 * 添加签名按钮事件
 */
final class SignFileActionListener implements View.OnClickListener {
	final SignFileActivity activity;

	SignFileActionListener(final SignFileActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(final View v) {
		// Adding a signature goes through stamp(), which asks for the login first.
		activity.stamp();
	}
}

/*
 * Click handler for the sign screen's clear button; it erases every stroke from the drawing view
 * so signing can start over.
 */
package com.renlatix.signsdk;

import android.view.View;

/**
 * 清除按钮事件
 */
final class ClearSignatureListener implements View.OnClickListener {
	final SignActivity activity;

	ClearSignatureListener(final SignActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(final View v) {
		activity.signView.clear();
	}

}

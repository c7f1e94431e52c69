/*
 * Dismiss callback for the pen popup; its onDismiss body is empty, so closing the popup does
 * nothing further here.
 */
package com.renlatix.signsdk;

import android.widget.PopupWindow;

/**
 * 设置画笔对话框消失事件
 */
final class WidthPopupDismissListener implements PopupWindow.OnDismissListener {
	final SignActivity activity;

	WidthPopupDismissListener(final SignActivity activity) {
		this.activity = activity;
	}

	/**
	 * 菜单消失的时候
	 */
	@Override
	public final void onDismiss() {
	}
}

/*
 * Dismiss callback for a popup on the sign screen; its onDismiss body is empty, so closing the
 * popup does nothing further here.
 */
package com.renlatix.signsdk;

import android.widget.PopupWindow;

/**
 * 设置画笔颜色对话框菜单事件
 */
final class ColorPopupDismissListener implements PopupWindow.OnDismissListener {
	final SignActivity activity;

	ColorPopupDismissListener(final SignActivity activity) {
		this.activity = activity;
	}

	/**
	 * 菜单消失时
	 */
	@Override
	public final void onDismiss() {
	}
}

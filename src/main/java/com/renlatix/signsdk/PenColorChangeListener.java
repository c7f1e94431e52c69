/*
 * Color popup callback that forwards both the live color change and the confirmed color to the
 * drawing view's pen. The isSure flag is not read, so both calls set the color the same way.
 */
package com.renlatix.signsdk;

import com.renlatix.ui.PaintPopupWindow;

/**
 * 设置画笔颜色对话框颜色改变事件
 */
final class PenColorChangeListener implements PaintPopupWindow.ColorChangeLister {
	final SignActivity activity;

	PenColorChangeListener(final SignActivity activity) {
		this.activity = activity;
	}

	/**
	 * 颜色改变时候触发
	 */
	@Override
	public final void onColorChange(final int color) {
		activity.signView.setPenColor(color);
	}

	@Override
	public final void onColorChangeSure(final int color, final boolean isSure) {
		activity.signView.setPenColor(color);
	}
}

/*
 * Confirm button for the width seek bar: it closes the popup and applies progress + 1 + 9, the
 * same width the live listener uses, so progress 0 gives 10.
 */
package com.renlatix.signsdk;

import android.view.View;

/**
 * 设置画笔宽度的滚动条确定被点击事件
 */
final class PaintWidthSeekConfirmListener implements View.OnClickListener {
	final SignActivity activity;

	PaintWidthSeekConfirmListener(final SignActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(final View v) {
		activity.widthPopup.dismiss();
		activity.signView.setPaintWidth(activity.widthSeekBar.getProgress() + 1
				+ 9);
	}
}

/*
 * Click handler for the preset width button: it closes the width popup and applies the screen's
 * strokeWidth to the drawing view.
 */
package com.renlatix.signsdk;

import android.view.View;

/**
 * 设置画笔宽度的预设按钮被点击事件
 */
final class PaintWidthPresetListener implements View.OnClickListener {
	final SignActivity activity;

	PaintWidthPresetListener(final SignActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(final View v) {
		activity.widthPopup.dismiss();
		activity.signView.setPaintWidth(activity.strokeWidth);
	}
}

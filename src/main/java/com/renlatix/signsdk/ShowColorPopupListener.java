/*
 * Click handler that builds the pen-width popup through SignActivity.showWidthPopup and shows it
 * beside the width button.
 */
package com.renlatix.signsdk;

import android.view.Gravity;
import android.view.View;

/**
 * 设置画笔宽度对话框弹出事件
 */
final class ShowColorPopupListener implements View.OnClickListener {
	final SignActivity activity;

	ShowColorPopupListener(final SignActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(final View v) {
		SignActivity.showWidthPopup(activity);
		final int[] wh = new int[2];
		activity.widthButton.getLocationOnScreen(wh);
		// The x position is SignFileContents.screenHeight minus the toolbar's width and the
		// popup's width; for example, 1080 - 120 - 300 puts the popup at x 780, level with the
		// button's screen y.
		final int toolBarHeight = activity.toolbar.getWidth();
		final int popHeight = activity.widthPopup.getWidth();
		final int xOffset = SignFileContents.screenHeight - toolBarHeight
				- popHeight;
		activity.widthPopup.showAtLocation(activity.widthButton,
				Gravity.NO_GRAVITY, xOffset, wh[1]);
	}
}

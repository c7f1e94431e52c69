/*
 * Click handler that builds the color popup through SignActivity.showColorPopup and shows it
 * beside the paint button.
 */
package com.renlatix.signsdk;

import android.view.Gravity;
import android.view.View;

/**
 * 弹出画笔设置对话框
 */
final class ShowWidthPopupListener implements View.OnClickListener {
	final SignActivity activity;

	ShowWidthPopupListener(final SignActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(final View v) {
		SignActivity.showColorPopup(activity);
		final int[] wh = new int[2];
		activity.paintButton.getLocationOnScreen(wh);
		// The x position is SignFileContents.screenHeight minus the toolbar's width and the
		// popup's width; for example, 1080 - 120 - 300 gives x 780, level with the paint button's
		// screen y.
		final int toolBarHeight = activity.toolbar.getWidth();
		final int popHeight = activity.paintPopup.getWidth();
		final int xOffset = SignFileContents.screenHeight - toolBarHeight
				- popHeight;
		activity.paintPopup.showAtLocation(activity.paintButton, Gravity.NO_GRAVITY, xOffset,
				wh[1]);
	}
}

/*
 * Touch handler that closes the pen-width popup when a touch lands outside the view it is attached
 * to. It always returns false, so the event still reaches the view's normal handling.
 */
package com.renlatix.signsdk;

import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

/**
 * 检测点击事件是否发生在画笔宽度设置之外
 */
final class OutsideTouchDismissListener implements View.OnTouchListener {
	final SignActivity activity;

	OutsideTouchDismissListener(final SignActivity activity) {
		this.activity = activity;
	}

	@Override
	public final boolean onTouch(final View view, final MotionEvent event) {
		// Event coordinates are relative to the view, so its bounds start at 0,0; on a 200x100
		// view a touch at (-5, 40) is outside and dismisses the popup.
		final Rect r = new Rect(0, 0, view.getWidth(), view.getHeight());
		final int x = (int) event.getX();
		final int y = (int) event.getY();
		if (!r.contains(x, y)) {
			if (null != activity.widthPopup && activity.widthPopup.isShowing()) {
				activity.widthPopup.dismiss();
			}
		}

		return false;
	}
}

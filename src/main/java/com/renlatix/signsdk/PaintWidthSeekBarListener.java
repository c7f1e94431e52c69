/*
 * Live seek-bar handler for pen width: each progress change shows a 1-based level in the text view
 * and applies the matching stroke width to the drawing view at once.
 */
package com.renlatix.signsdk;

import android.widget.SeekBar;
import android.widget.TextView;

/**
 * 画笔宽度滚动条事件监听
 */
final class PaintWidthSeekBarListener implements SeekBar.OnSeekBarChangeListener {
	final SignActivity activity;
	final TextView textView;

	PaintWidthSeekBarListener(final SignActivity activity,
			final TextView textView) {
		this.activity = activity;
		this.textView = textView;
	}

	@Override
	public final void onProgressChanged(final SeekBar seekBar,
			final int progress, final boolean fromUser) {
		// Progress 0 becomes level 1 and stroke width 10; progress 5 becomes level 6 and width 15.
		final int level = progress + 1;
		textView.setText(String.valueOf(level));
		activity.signView.setPaintWidth(level + 9);
	}

	@Override
	public final void onStartTrackingTouch(final SeekBar seekBar) {
	}

	@Override
	public final void onStopTrackingTouch(final SeekBar seekBar) {
	}
}

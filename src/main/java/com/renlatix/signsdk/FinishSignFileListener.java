/*
 * Click handler that closes the file-signing screen by finishing its activity; it sets no result
 * of its own.
 */
package com.renlatix.signsdk;

import android.view.View;

/**
 * sdk-主动结束事件
 */
final class FinishSignFileListener implements View.OnClickListener {
	final SignFileActivity activity;

	FinishSignFileListener(final SignFileActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(final View v) {
		activity.finish();
	}
}

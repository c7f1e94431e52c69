package com.renlatix.signsdk;

/**
 * Only calls SignFileMultiModeActivity.access$12600 on the held activity.
 */
final class SignFileMultiModeRunnable implements Runnable {
	final SignFileMultiModeActivity activity;

	SignFileMultiModeRunnable(SignFileMultiModeActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		SignFileMultiModeActivity.access$12600(activity);
	}
}

package com.renlatix.signsdk;

/**
 * Only exports the EDC of the held activity.
 */
final class SignFileMultiModeRunnable implements Runnable {
	final SignFileMultiModeActivity activity;

	SignFileMultiModeRunnable(SignFileMultiModeActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		activity.exportEdc();
	}
}

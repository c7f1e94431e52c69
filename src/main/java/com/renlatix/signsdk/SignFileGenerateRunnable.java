/*
 * Background task started by the submit listener; it calls exportEdc on the file-signing screen
 * off the UI thread.
 */
package com.renlatix.signsdk;

/**
 * 签章文件保存
 */
final class SignFileGenerateRunnable implements Runnable {
	final SignFileSubmitListener submitListener;

	SignFileGenerateRunnable(final SignFileSubmitListener submitListener) {
		this.submitListener = submitListener;
	}

	@Override
	public final void run() {
		submitListener.activity.exportEdc();
	}
}

/*
 * Task handed to the exit confirmation dialog; running it finishes the sign screen that owns the
 * exit listener.
 */
package com.renlatix.signsdk;

/**
 * 签名退出事件
 */
final class ExitRunnable implements Runnable {
	final SignExitListener exitListener;

	ExitRunnable(final SignExitListener exitListener) {
		this.exitListener = exitListener;
	}

	@Override
	public final void run() {
		exitListener.activity.finish();
	}
}

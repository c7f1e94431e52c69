/*
 * Runnable that hands its run straight to SignFileActivity.exportEdc, keeping no state of its own.
 */
package com.renlatix.signsdk;

final class SignFileRetryTask implements Runnable {
    final SignFileActivity activity;

    SignFileRetryTask(SignFileActivity signFileActivity) {
        this.activity = signFileActivity;
    }

    @Override
    public final void run() {
        this.activity.exportEdc();
    }
}

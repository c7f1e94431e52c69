/*
 * Runnable whose run method only calls exportEdc on the SignFileActivity given at construction.
 */
package com.renlatix.signsdk;

final class SignFileReloadTask implements Runnable {
    final SignFileActivity activity;

    SignFileReloadTask(SignFileActivity signFileActivity) {
        this.activity = signFileActivity;
    }

    @Override
    public final void run() {
        this.activity.exportEdc();
    }
}

/*
 * Runnable that calls exportEdc on the stored SignFileActivity when run, on whichever thread
 * executes it.
 */
package com.renlatix.signsdk;

final class SignFileRefreshTask implements Runnable {
    final SignFileActivity activity;

    SignFileRefreshTask(SignFileActivity signFileActivity) {
        this.activity = signFileActivity;
    }

    @Override
    public final void run() {
        this.activity.exportEdc();
    }
}

/*
 * Wraps the static exportNewEdc call on the held activity so it can be passed wherever a Runnable
 * is expected.
 */
package com.renlatix.signsdk;

final class SignFileNoUIExportRunnable implements Runnable {

    final SignFileNoUIActivity activity;

    SignFileNoUIExportRunnable(SignFileNoUIActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        SignFileNoUIActivity.exportNewEdc(activity);
    }
}

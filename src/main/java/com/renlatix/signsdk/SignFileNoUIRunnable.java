package com.renlatix.signsdk;

/**
 * Exports the new EDC of the activity; SignFileNoUIExportRunnable does the same.
 */
final class SignFileNoUIRunnable implements Runnable {

    final SignFileNoUIActivity activity;

    SignFileNoUIRunnable(SignFileNoUIActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        SignFileNoUIActivity.exportNewEdc(activity);
    }
}

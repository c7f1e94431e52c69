package com.renlatix.signsdk;

/**
 * Exports the new EDC of the activity; the Export runnable is identical.
 */
final class SignFileNoUIMultiModeRunnable implements Runnable {

    final SignFileNoUIMultiModeActivity activity;

    SignFileNoUIMultiModeRunnable(SignFileNoUIMultiModeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        SignFileNoUIMultiModeActivity.exportEdc(activity);
    }
}

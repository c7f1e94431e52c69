package com.renlatix.signsdk;

/**
 * Runs access$10000 on the activity; the Second runnable is identical.
 */
final class SignFileNoUIMultiModeRunnable implements Runnable {

    final SignFileNoUIMultiModeActivity activity;

    SignFileNoUIMultiModeRunnable(SignFileNoUIMultiModeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        SignFileNoUIMultiModeActivity.access$10000(activity);
    }
}

package com.renlatix.signsdk;

/**
 * Same body as SignFileNoUIMultiModeRunnable: it calls access$10000.
 */
final class SignFileNoUIMultiModeSecondRunnable implements Runnable {

    final SignFileNoUIMultiModeActivity activity;

    SignFileNoUIMultiModeSecondRunnable(SignFileNoUIMultiModeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        SignFileNoUIMultiModeActivity.access$10000(activity);
    }
}

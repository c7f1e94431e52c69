package com.renlatix.signsdk;

/**
 * Same body as SignFileNoUIMultiModeRunnable: it exports the new EDC.
 */
final class SignFileNoUIMultiModeSecondRunnable implements Runnable {

    final SignFileNoUIMultiModeActivity activity;

    SignFileNoUIMultiModeSecondRunnable(SignFileNoUIMultiModeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        SignFileNoUIMultiModeActivity.exportEdc(activity);
    }
}

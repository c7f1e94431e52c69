package com.renlatix.signsdk;

/**
 * Same body as SignFileNoUIMultiModeRunnable: it exports the new EDC.
 */
final class SignFileNoUIMultiModeExportRunnable implements Runnable {

    final SignFileNoUIMultiModeActivity activity;

    SignFileNoUIMultiModeExportRunnable(SignFileNoUIMultiModeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        SignFileNoUIMultiModeActivity.exportEdc(activity);
    }
}

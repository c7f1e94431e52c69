package com.renlatix.signsdk;

/**
 * Runs access$8800 on the activity; SignFileNoUIAltRunnable does the same.
 */
final class SignFileNoUIRunnable implements Runnable {

    final SignFileNoUIActivity activity;

    SignFileNoUIRunnable(SignFileNoUIActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        SignFileNoUIActivity.access$8800(activity);
    }
}

package com.renlatix.signsdk;

final class SignFileNoUIAltRunnable implements Runnable {

    final SignFileNoUIActivity activity;

    SignFileNoUIAltRunnable(SignFileNoUIActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        SignFileNoUIActivity.exportNewEdc(activity);
    }
}

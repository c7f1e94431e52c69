/*
 * Listens for cancellation of a CancellationSignal in the login activity; onCancel has an empty
 * body, so nothing happens here on cancel.
 */
package com.renlatix.signsdk;

import android.os.CancellationSignal;

final class FingerprintCancelSignalListener implements CancellationSignal.OnCancelListener {
    final SignFileLoginActivity activity;

    FingerprintCancelSignalListener(SignFileLoginActivity signFileLoginActivity) {
        this.activity = signFileLoginActivity;
    }

    @Override
    public final void onCancel() {
    }
}

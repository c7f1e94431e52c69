/*
 * The outcome of one FingerprintHelper.authenticate: success with its crypto object, or a failure
 * message with lockout and cancel flags.
 */
package com.renlatix.ui.fingerprint;

import android.support.v4.hardware.fingerprint.FingerprintManagerCompat;

/**
 * Result of one fingerprint check.
 */
public interface FingerprintVerifyCallback {
    void onSuccess(FingerprintManagerCompat.CryptoObject cryptoObject);

    void onFailed(String errString, boolean tooManyAttempts, boolean canceled);
}

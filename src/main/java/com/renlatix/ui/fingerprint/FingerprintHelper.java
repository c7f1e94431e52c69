/*
 * Wraps FingerprintManagerCompat for support checks and authentication, and reads enrolled ids
 * through reflection on the platform FingerprintManager. authenticate stores a new
 * CancellationSignal, and cancel() uses it, so cancel affects only the most recent authenticate.
 * Calling authenticate again replaces the stored signal without cancelling the earlier one.
 */
package com.renlatix.ui.fingerprint;

import android.content.Context;
import android.hardware.fingerprint.FingerprintManager;
import android.support.v4.hardware.fingerprint.FingerprintManagerCompat;
import android.support.v4.os.CancellationSignal;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * The fingerprint sensor: whether it can be used, the enrolled fingerprints, one check at a time.
 */
public class FingerprintHelper {

    /**
     * Compared with onAuthenticationError's errMsgId to set the callback's lockout and cancel
     * flags.
     */
    private static final int FINGERPRINT_ERROR_LOCKOUT = 7;
    private static final int FINGERPRINT_ERROR_CANCELED = 5;

    private final Context context;
    private final FingerprintManagerCompat manager;
    private CancellationSignal cancellationSignal;

    public FingerprintHelper(Context context) {
        this.context = context;
        this.manager = FingerprintManagerCompat.from(context);
    }

    public boolean isDeviceSupport() {
        return manager.isHardwareDetected();
    }

    public boolean hasEnrolledFingerprints() {
        return manager.hasEnrolledFingerprints();
    }

    /** The ids of the enrolled fingerprints (hidden platform API; empty where it can't be read). */
    public int[] getEnrolledFingerprintsId() {
        List<Integer> ids = new ArrayList<>();
        try {
            FingerprintManager platform = (FingerprintManager) context.getSystemService(Context.FINGERPRINT_SERVICE);
            // getEnrolledFingerprints and getBiometricId are not public API, so they are looked up
            // by reflection. Any failure, such as a missing method, a null service or a security
            // exception, keeps the ids collected before it.
            Method enrolled = FingerprintManager.class.getDeclaredMethod("getEnrolledFingerprints");
            for (Object fingerprint : (List<?>) enrolled.invoke(platform)) {
                Method id = fingerprint.getClass().getDeclaredMethod("getBiometricId");
                ids.add((Integer) id.invoke(fingerprint));
            }
        } catch (Exception e) {
            // not readable here
        }
        // Copies the boxed list into an int array; an empty list gives a zero-length array, never
        // null.
        int[] result = new int[ids.size()];
        for (int i = 0; i < result.length; i++) result[i] = ids.get(i);
        return result;
    }

    public void authenticate(final FingerprintVerifyCallback callback) {
        cancellationSignal = new CancellationSignal();
        manager.authenticate(null, 0, cancellationSignal, new FingerprintManagerCompat.AuthenticationCallback() {
            @Override
            public void onAuthenticationError(int errMsgId, CharSequence errString) {
                // Lockout sets tooManyAttempts and code 5 sets canceled; other error codes set
                // neither flag.
                callback.onFailed(String.valueOf(errString), errMsgId == FINGERPRINT_ERROR_LOCKOUT, errMsgId == FINGERPRINT_ERROR_CANCELED);
            }

            @Override
            public void onAuthenticationFailed() {
                // A non-matching finger does not end authentication, so the callback gets both
                // flags false.
                callback.onFailed("指纹不匹配", false, false);
            }

            @Override
            public void onAuthenticationSucceeded(FingerprintManagerCompat.AuthenticationResult result) {
                callback.onSuccess(result.getCryptoObject());
            }
        }, null);
    }

    public void cancel() {
        // Clearing the field makes a second cancel() do nothing.
        if (cancellationSignal != null) {
            cancellationSignal.cancel();
            cancellationSignal = null;
        }
    }
}

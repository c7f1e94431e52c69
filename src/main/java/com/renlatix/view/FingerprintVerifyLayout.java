/*
 * Builds a centred vertical layout holding one TextView and runs a FingerprintHelper check,
 * turning its results into text colour changes and Callback calls. startVerifying resets the
 * prompt and reports the start. Success then leads to onVerifySucceed and onVerifyFinished. A
 * failure leads to onVerifyFailed, followed by onVerifyFinished only for lockout or cancellation.
 */
package com.renlatix.view;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.hardware.fingerprint.FingerprintManagerCompat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renlatix.ui.fingerprint.FingerprintHelper;
import com.renlatix.ui.fingerprint.FingerprintVerifyCallback;

/**
 * Shows a fingerprint check: a prompt that turns into the check's success or failure message.
 */
public class FingerprintVerifyLayout extends LinearLayout {

    public interface Callback {
        void onVerifyStarted();

        void onVerifySucceed();

        void onVerifyFailed(String msg);

        void onVerifyFinished();
    }

    private final FingerprintHelper helper;
    private final TextView message;

    public FingerprintVerifyLayout(Context context) {
        this(context, null);
    }

    public FingerprintVerifyLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        helper = new FingerprintHelper(context);
        message = new TextView(context);
        message.setGravity(Gravity.CENTER);
        addView(message);
        // reset() runs after the TextView is created and added, so the layout starts with the grey
        // prompt.
        reset();
    }

    public boolean isDeviceSupport() {
        return helper.isDeviceSupport();
    }

    public boolean hasEnrolledFingerprints() {
        return helper.hasEnrolledFingerprints();
    }

    /**
     * Both conditions are needed, since hardware with no enrolled fingerprints cannot verify.
     */
    public boolean canVerifyFingerprint() {
        return isDeviceSupport() && hasEnrolledFingerprints();
    }

    public int[] getEnrolledFingerprintsId(Context context) {
        return helper.getEnrolledFingerprintsId();
    }

    public void startVerifying(final Callback callback) {
        reset();
        callback.onVerifyStarted();
        helper.authenticate(new FingerprintVerifyCallback() {
            @Override
            public void onSuccess(FingerprintManagerCompat.CryptoObject cryptoObject) {
                showMessageSuccess("指纹验证成功");
                callback.onVerifySucceed();
                callback.onVerifyFinished();
            }

            @Override
            public void onFailed(String errString, boolean tooManyAttempts, boolean canceled) {
                showMessageFailed(errString);
                // A cancelled check updates the text but skips onVerifyFailed.
                if (!canceled) {
                    callback.onVerifyFailed(errString);
                }
                // A plain mismatch sets neither flag, so onVerifyFinished is not called while the
                // check goes on; a wrong finger gives only onVerifyFailed("指纹不匹配").
                if (tooManyAttempts || canceled) {
                    callback.onVerifyFinished();
                }
            }
        });
    }

    public void stopVerifying() {
        helper.cancel();
    }

    public void reset() {
        message.setTextColor(Color.DKGRAY);
        message.setText("请验证指纹");
    }

    public void showMessageSuccess(String text) {
        message.setTextColor(Color.rgb(0x2e, 0x7d, 0x32));
        message.setText(text);
    }

    public void showMessageFailed(String text) {
        message.setTextColor(Color.RED);
        message.setText(text);
    }
}

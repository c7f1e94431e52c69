/*
 * Keeps one pending finish on the main looper. The constructor arms it, and each onDecoded call
 * cancels and re-arms it, so the activity finishes five minutes after the last call. shutdown
 * cancels it without re-arming.
 */
package cn.org.bjca.signet.component.qr.decode;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

/**
 * Closes the scan screen after five minutes without a decoded code.
 */
public final class CaptureManager {
    private static final long INACTIVITY_DELAY_MS = 5 * 60 * 1000L;
    private final Activity activity;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable finisher = new Runnable() {
        @Override
        public void run() {
            activity.finish();
        }
    };

    public CaptureManager(Activity activity) {
        this.activity = activity;
        onDecoded();
    }

    public void onDecoded() {
        // Removing first keeps only one finisher pending, so repeated calls restart the countdown
        // rather than stacking timers.
        handler.removeCallbacks(finisher);
        handler.postDelayed(finisher, INACTIVITY_DELAY_MS);
    }

    public void shutdown() {
        handler.removeCallbacks(finisher);
    }
}

/*
 * Calls the activity's exportEdc on whatever thread runs it, and does nothing else.
 */
package com.renlatix.signsdk;

final class PdfRefreshRunnable implements Runnable {
    final SignFileMultiModeActivity activity;

    PdfRefreshRunnable(SignFileMultiModeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.exportEdc();
    }
}

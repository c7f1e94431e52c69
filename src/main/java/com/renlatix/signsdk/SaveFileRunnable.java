/*
 * Body of the background save thread started by MultiModeSaveClickListener; it reaches the
 * activity through that listener and calls exportEdc.
 */
package com.renlatix.signsdk;

final class SaveFileRunnable implements Runnable {
    final MultiModeSaveClickListener saveClickListener;

    SaveFileRunnable(MultiModeSaveClickListener multiModeSaveClickListener) {
        saveClickListener = multiModeSaveClickListener;
    }

    @Override
    public void run() {
        saveClickListener.activity.exportEdc();
    }
}

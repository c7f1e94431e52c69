/*
 * Counts recording seconds on the view's Handler, rescheduling itself every second. At maxDuration
 * it stops the recording and shows a dialog, which cannot be cancelled, offering re-record or
 * save.
 */
package cn.org.bjca.anysign.android.api.plugin.video;

import android.app.AlertDialog;

final class RecordTickRunnable implements Runnable {

    final AnysignVideoView view;

    RecordTickRunnable(AnysignVideoView view) {
        this.view = view;
    }

    @Override
    public final void run() {
        this.view.elapsedSeconds = this.view.elapsedSeconds + 1;
        // With maxDuration 10, the tenth tick raises the count to 10, fails this test and ends the
        // clip after about ten seconds.
        if (this.view.elapsedSeconds < this.view.maxDuration) {
            this.view.handler.postDelayed(this, 1000);
        } else {
            this.view.handler.removeCallbacks(this.view.timerTask);
            this.view.stopVideo();
            AlertDialog.Builder builder = new AlertDialog.Builder(this.view.context)
                    .setMessage(this.view.message)
                    .setPositiveButton("重录", new RerecordClickListener(this))
                    .setNegativeButton("保存", new SaveClickListener(this));
            builder.setCancelable(false);
            builder.show();

        }

    }
}

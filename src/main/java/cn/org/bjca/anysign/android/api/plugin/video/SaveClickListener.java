/*
 * Dismisses the dialog, then calls onSave on the dialog listener reached through the timer task's
 * view, if one is set.
 */
package cn.org.bjca.anysign.android.api.plugin.video;

import android.content.DialogInterface;

/**
 * Keeps the recorded video and tells the dialog listener.
 */
final class SaveClickListener implements DialogInterface.OnClickListener {
    private final RecordTickRunnable timerTask;

    SaveClickListener(RecordTickRunnable timerTask) {
        this.timerTask = timerTask;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
        if (timerTask.view.dialogListener != null)
            timerTask.view.dialogListener.onSave();
    }
}

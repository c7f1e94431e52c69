/*
 * Turns numbered messages into updates of a DownloadDialog. Message 2 rewrites the title with
 * counters and 3 moves the progress bar. Messages 4, 5 and 6 dismiss the dialog and then report
 * files, errors or cancellation to its listener, if one is set. Every message, handled or not, is
 * also passed on to the base handler.
 */
package com.renlatix.signsdk;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;

final class DownloadDialogHandler extends Handler {
    final DownloadDialog dialog;

    DownloadDialogHandler(DownloadDialog downloadDialog) {
        this.dialog = downloadDialog;
    }

    @Override
    public final void handleMessage(Message message) {
        if (message.what == 2) {
            Bundle data = message.getData();
            int orCount = data.getInt("or");
            int orIndex = data.getInt("orRand");
            int andCount = data.getInt("and");
            int andIndex = data.getInt("andRand");
            // A counter appears only when its count is above 1; and=3, andRand=2, or=1 gives the
            // title plus "[2/3]" plus "...".
            String orText = orCount > 1 ? String.format("[%d/%d]", new Object[]{Integer.valueOf(orIndex), Integer.valueOf(orCount)}) : "";
            String andText = andCount > 1 ? String.format("[%d/%d]", new Object[]{Integer.valueOf(andIndex), Integer.valueOf(andCount)}) : "";
            this.dialog.setTitle(this.dialog.title + andText + orText + "...");
        } else if (message.what == 3) {
            int total = message.arg1;
            int done = message.arg2;
            // Skips a zero or negative total to avoid dividing by zero; 3 done of 8 gives 300/8 =
            // 37 percent by integer division.
            if (total > 0) {
                this.dialog.progressBar.setProgress((done * 100) / total);
            }
        } else if (message.what == 4) {
            this.dialog.dismiss();
            ArrayList<String> stringArrayList = message.getData().getStringArrayList("file");
            if (this.dialog.listener != null) {
                this.dialog.listener.OnOK(stringArrayList);
            }
        } else if (message.what == 5) {
            this.dialog.dismiss();
            ArrayList<String> stringArrayList = message.getData().getStringArrayList("error");
            if (this.dialog.listener != null) {
                this.dialog.listener.OnError(stringArrayList);
            }
        } else if (message.what == 6) {
            this.dialog.dismiss();
            if (this.dialog.listener != null) {
                this.dialog.listener.OnCancel();
            }
        }
        super.handleMessage(message);
    }
}

/*
 * Dialog button handler that first dismisses the activity's current dialog and then finishes
 * SignFileActivity, so the dialog closes before its screen goes away.
 */
package com.renlatix.signsdk;

import android.content.DialogInterface;

final class DismissAndFinishClickListener implements DialogInterface.OnClickListener {
    final SignFileActivity activity;

    DismissAndFinishClickListener(SignFileActivity signFileActivity) {
        this.activity = signFileActivity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        this.activity.dialog.dismiss();
        this.activity.finish();
    }
}

/*
 * Dialog button handler that only dismisses SignFileActivity.dialog and leaves the signing screen
 * open; it ignores the button index and the source dialog.
 */
package com.renlatix.signsdk;

import android.content.DialogInterface;

final class DismissDialogClickListener implements DialogInterface.OnClickListener {
    final SignFileActivity activity;

    DismissDialogClickListener(SignFileActivity signFileActivity) {
        this.activity = signFileActivity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        this.activity.dialog.dismiss();
    }
}

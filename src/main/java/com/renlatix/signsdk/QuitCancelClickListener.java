/*
 * Cancel choice of the quit confirmation: it dismisses confirmDialog and logs, leaving the
 * activity open and its result unchanged.
 */
package com.renlatix.signsdk;

import android.content.DialogInterface;

import com.renlatix.utils.LogUtils;

final class QuitCancelClickListener implements DialogInterface.OnClickListener {
    final SignFileMultiModeActivity activity;

    QuitCancelClickListener(SignFileMultiModeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.confirmDialog.dismiss();
        LogUtils.printLog_Error(" quitDialog 取消 \n\n");
    }
}

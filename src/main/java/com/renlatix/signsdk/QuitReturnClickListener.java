/*
 * Return choice of the quit confirmation: it dismisses confirmDialog, sets the result message to
 * the return text, and ends the activity through finishWithResult.
 */
package com.renlatix.signsdk;

import android.content.DialogInterface;

import com.renlatix.utils.LogUtils;

final class QuitReturnClickListener implements DialogInterface.OnClickListener {
    final SignFileMultiModeActivity activity;

    QuitReturnClickListener(SignFileMultiModeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.confirmDialog.dismiss();
        activity.resultMessage = "返回";
        LogUtils.printLog_Error(" quitDialog 返回 \n\n");
        activity.finishWithResult(activity.resultMessage);
    }
}

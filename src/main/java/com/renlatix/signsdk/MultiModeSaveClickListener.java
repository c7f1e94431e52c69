/*
 * Starts saving the signed document on tap. If stampType is 1 and a photo is required, it prompts
 * for the photo first; otherwise it shows a progress dialog and runs SaveFileRunnable on a new
 * thread to export.
 */
package com.renlatix.signsdk;

import android.view.View;

import com.renlatix.utils.LogUtils;

final class MultiModeSaveClickListener implements View.OnClickListener {
    final SignFileMultiModeActivity activity;

    MultiModeSaveClickListener(SignFileMultiModeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (activity.needTakePhoto && activity.stampType == 1) {
            Utils.promptDialog(activity, "请先拍照");
        } else {
            LogUtils.printLog_Error("SignFileMultiModeActivity save() \n");
            activity.progressDialog.setMessage("生成文件...");
            activity.progressDialog.show();
            new Thread(new SaveFileRunnable(this)).start();
        }
    }
}

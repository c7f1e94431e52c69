/*
 * Drives the stamp button. With stampType 0 it starts stamping; with stampType 1 and a photo
 * required it opens the camera; in any other state a tap does nothing.
 */
package com.renlatix.signsdk;

import android.view.View;

import com.renlatix.utils.LogUtils;

final class MultiModeStampClickListener implements View.OnClickListener {
    final SignFileMultiModeActivity activity;

    MultiModeStampClickListener(SignFileMultiModeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (activity.stampType == 0) {
            LogUtils.printLog_Error("SignFileMultiModeActivity stamp()\n");
            activity.stamp();
        } else if (activity.stampType == 1 && activity.needTakePhoto) {
            LogUtils.printLog_Error("SignFileMultiModeActivity 拍照\n");
            activity.choseHeadImageFromCameraCapture();
        }
    }
}

/*
 * Receives the result of photo compression. On success it decodes the compressed file into the
 * activity's cachedBitmap, logs it as base64, and calls runAsyncTask; a failure is only logged.
 */
package com.renlatix.signsdk;

import android.graphics.BitmapFactory;
import android.util.Log;

import com.renlatix.utils.FileUtils;
import com.renlatix.utils.LogUtils;

import java.io.File;

final class PhotoCompressCallback implements net.bither.util.j {
    final SignFileMultiModeActivity activity;

    PhotoCompressCallback(SignFileMultiModeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onSuccess(File file) {
        activity.cachedBitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
        LogUtils.printLog_Error(" compressPhoto mbitmapBase64 " + FileUtils.encodeTobase64(activity.cachedBitmap) + "\n\n");
        activity.runAsyncTask();
    }

    @Override
    public void onFail(String error) {
        Log.i("CameraActivity", "fail");
    }
}

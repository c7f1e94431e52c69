package com.renlatix.signsdk;

import android.graphics.BitmapFactory;
import android.util.Log;

import java.io.File;

/**
 * On success the file is decoded and handed to saveBitmapAsync. decodeFile gives null for an
 * unreadable image, and that null is passed on.
 */
final class SignNoUIMultiModePhotoCallback implements net.bither.util.j {

    final SignNoUIMultiModeActivity activity;

    SignNoUIMultiModePhotoCallback(SignNoUIMultiModeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onStart() {
    }

    @Override
    public final void onSuccess(File file) {

        activity.signBitmap = BitmapFactory.decodeFile(file.getAbsolutePath());

        SignNoUIMultiModeActivity.saveBitmapAsync(activity, activity.signBitmap);
    }

    @Override
    public final void onFail(String error) {
        Log.i("CameraActivity", "fail");
    }
}

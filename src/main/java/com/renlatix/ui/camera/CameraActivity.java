/*
 * Starts the camera app with a target file in the app's cache folder, then answers through
 * Utils.backActivity. A cancelled capture or a missing photo gives "0001"; otherwise the answer is
 * "0000" with the path, after an optional crop to 210:297 that overwrites the same file. The path
 * is saved across recreation, so a result that arrives after the activity is rebuilt still finds
 * the photo.
 */
package com.renlatix.ui.camera;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import com.renlatix.signsdk.Global;
import com.renlatix.signsdk.Utils;
import com.renlatix.utils.DateUtils;

import java.io.File;
import java.util.Date;

/**
 * Takes a photo with the device camera and, when asked, crops it to A4 proportions; answers with
 * result code 1199, "code" 0000 and "info" the image path.
 */
public class CameraActivity extends Activity {

    //拍照后是否裁剪为A4比例
    public static final String KEY_EXTRA_CROP_TO_A4 = "CameraActivity.KEY_EXTRA_CROP_TO_A4";
    private static final int REQUEST_CAPTURE = 1;
    private static final String KEY_STATE_PHOTO_PATH = "CameraActivity.photoPath";

    private String photoPath;
    private boolean cropToA4;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        cropToA4 = getIntent().getBooleanExtra(KEY_EXTRA_CROP_TO_A4, false);
        // On recreation the capture has already been started, so only the path is restored;
        // starting again here would open a second camera.
        if (savedInstanceState != null) {
            photoPath = savedInstanceState.getString(KEY_STATE_PHOTO_PATH);
            return;
        }
        // getExternalCacheDir returns null when external storage is unavailable, and the internal
        // cache is used instead.
        File dir = getExternalCacheDir() != null ? getExternalCacheDir() : getCacheDir();
        dir.mkdirs();
        // Names follow yyyyMMddHHmmss.jpg with one-second resolution, so two starts within the
        // same second target the same file.
        photoPath = new File(dir, DateUtils.getDate(new Date(), "yyyyMMddHHmmss") + ".jpg").getAbsolutePath();
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(photoPath)));
        startActivityForResult(intent, REQUEST_CAPTURE);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(KEY_STATE_PHOTO_PATH, photoPath);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CAPTURE) {
            // A RESULT_OK that left no file at photoPath is treated as cancelled, the same as any
            // other result code.
            if (resultCode != RESULT_OK || !new File(photoPath).exists()) {
                Utils.backActivity(this, "0001", "拍照取消", Global.resultCode);
            } else if (cropToA4) {
                // Source and target are the same path, so the cropped image replaces the photo;
                // 210 and 297 give the A4 width-to-height ratio.
                ImageCropActivity.start(this, photoPath, photoPath, 210, 297);
            } else {
                Utils.backActivity(this, "0000", photoPath, Global.resultCode);
            }
        } else if (requestCode == ImageCropActivity.REQUEST_CODE) {
            // The crop screen's own code and info are read back: any code other than "0000"
            // forwards its info, and no data at all is reported as a cancelled crop.
            if (data != null && "0000".equals(data.getStringExtra("code"))) {
                Utils.backActivity(this, "0000", photoPath, Global.resultCode);
            } else {
                Utils.backActivity(this, "0001", data == null ? "裁剪取消" : data.getStringExtra("info"), Global.resultCode);
            }
        }
    }
}

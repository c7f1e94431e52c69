/*
 * Writes the activity's cached bitmap as a JPEG into the cache folder under rootSavePath, on a
 * background thread. The file is named from the current time in the pattern yyyyMMddHHmmss. After
 * a successful write, wantsExport and signedPath are set and message 1 is sent, so the handler
 * places the photo on the page.
 */
package com.renlatix.signsdk;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.renlatix.utils.BmpUtils;
import com.renlatix.utils.DateUtils;
import com.renlatix.utils.DealFileClass;
import com.renlatix.utils.LogUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;

final class PhotoCacheTask extends AsyncTask<Void, Void, String> {
    final SignFileMultiModeActivity activity;

    PhotoCacheTask(SignFileMultiModeActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void onPreExecute() {
    }

    @Override
    protected String doInBackground(Void... params) {
        return saveCompressedPhoto();
    }

    @Override
    protected void onPostExecute(String result) {
        if (!TextUtils.isEmpty(result)) {
        }
    }

    private String saveCompressedPhoto() {
        // tempPath is stored on the activity as rootSavePath followed by cache and a separator.
        activity.tempPath = activity.rootSavePath + "cache" + File.separator;
        String p = activity.tempPath + DateUtils.getDate(new Date(), "yyyyMMddHHmmss") + ".jpg";
        LogUtils.printLog_Error(" onActivityResult compressPhotoAndReturnResult pp " + p + "\n\n");
        // The cache folder is cleaned before writing and checked for images afterwards.
        DealFileClass.cleanDirectory(activity.tempPath);
        File file = new File(p);
        FileOutputStream fileOut = null;
        boolean saved = false;
        try {
            fileOut = new FileOutputStream(file);
            activity.cachedBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOut);
            saved = true;
            // The finally block still runs before this return, with saved already true, so message
            // 1 is sent before the path reaches onPostExecute.
            return p;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // This runs on success and failure alike. Message 1 is sent only when the photo was
            // written and the cache folder holds at least one image.
            try {
                if (fileOut != null) {
                    fileOut.close();
                }
                ArrayList<String> imagePaths = BmpUtils.getImageList(activity.tempPath);
                if (saved && !(imagePaths == null || imagePaths.size() == 0)) {
                    // handler code 1 places signedPath and copies it into lastPath for the
                    // facePicPath result field.
                    activity.wantsExport = Boolean.valueOf(true);
                    activity.signedPath = p;
                    activity.handler.sendEmptyMessage(1);
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return null;
    }
}

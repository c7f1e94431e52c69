/*
 * Writes a bitmap to a JPEG file in the activity's cache folder on a background thread, then
 * rescans that folder to refresh pathList and hasAppendixPic. doInBackground returns the saved
 * path, or null when writing failed. onPostExecute checks the result but takes no action on it.
 */
package com.renlatix.signsdk;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.renlatix.utils.BmpUtils;
import com.renlatix.utils.DateUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Date;

//保存文件到本地任务
final class SignNoUIMultiModeSaveBitmapTask extends AsyncTask<Object, Object, Object> {

    final SignNoUIMultiModeActivity activity;
    final Bitmap bitmap;

    SignNoUIMultiModeSaveBitmapTask(SignNoUIMultiModeActivity activity, Bitmap bitmap) {
        this.activity = activity;
        this.bitmap = bitmap;
    }


    @Override
    protected final void onPreExecute() {

    }

    private final String saveBitmap() {
        FileOutputStream fos = null;

        String filePath;

        String rootPath = activity.rootCachePath;

        // The name is the current time to the second plus ".jpg", and rootCachePath is joined with
        // no separator, so it must already end with one.
        filePath = rootPath + DateUtils.getDate(new Date(),"yyyyMMddHHmmss" )+".jpg";


        File dir = new File(rootPath);
        if (!dir.exists()) {

            dir.mkdirs();
        }

        File file = new File(filePath);

        try {
            fos = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
        } catch (Exception e) {
            e.printStackTrace();
            // On failure the path becomes null and the partial file is deleted, so it is not found
            // by the rescan below.
            filePath = null;
            file.delete();
        } finally {
            try {
                if (fos != null) {
                    fos.close();
                }

                // The rescan also runs after a failure, and it only ever sets hasAppendixPic to
                // true.
                activity.pathList = BmpUtils.getImageList(activity.rootCachePath);
                if(activity.pathList != null){
                    if(activity.pathList.size() != 0) {
                        activity.hasAppendixPic = true;
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return filePath;
    }

    @Override
    protected final Object doInBackground(Object[] params) {
        return saveBitmap();
    }

    @Override
    protected final void onPostExecute(Object result) {

        if (!TextUtils.isEmpty((String) result)) {


        }

    }

}

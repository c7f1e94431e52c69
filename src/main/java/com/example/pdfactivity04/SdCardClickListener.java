/*
 * Click handler that works only when external storage is mounted. It points the activity's
 * imageDir at the storage root, shows that path in the image dialog's title, refreshes the image
 * list and then opens the dialog.
 */
package com.example.pdfactivity04;

import android.os.Environment;
import android.util.Log;
import android.view.View;

final class SdCardClickListener implements View.OnClickListener {
    final PDFActivity04 activity;

    SdCardClickListener(PDFActivity04 pdfactivity04) {
        this.activity = pdfactivity04;
    }

    @Override
    public final void onClick(View v) {
        if (Environment.getExternalStorageState().equals("mounted")) {
            this.activity.imageDir = Environment.getExternalStorageDirectory().getAbsolutePath();
            this.activity.imagePathDialog.setTitle("图片路径：" + this.activity.imageDir);
            this.activity.refreshImageList();
            this.activity.imagePathDialog.show();
            return;
        }
        // Otherwise it only logs an error and opens no dialog.
        Log.e("SDcard:", "sd卡不存在");
    }
}

/*
 * Saves the drawn signature when OK is pressed and hands it back through returnResult. It first
 * requires a touched signView, and also an appendix photo when needTakePhoto is set, showing a
 * toast when either is missing. The PNG goes into a folder named by Global.idCard under
 * rootSignPath, and its file name is the current time to the second.
 */
package com.renlatix.signsdk;

import android.view.View;
import android.widget.Toast;

import com.renlatix.utils.DateUtils;
import com.renlatix.utils.LogUtils;

import java.io.File;
import java.io.IOException;
import java.util.Date;

final class SignNoUIMultiModeOkClickListener implements
        View.OnClickListener {

    final SignNoUIMultiModeActivity activity;

    SignNoUIMultiModeOkClickListener(SignNoUIMultiModeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        String filename;
        if (!activity.signView.getTouched()) {
            Toast.makeText(activity.getApplicationContext(), "请先签名", Toast.LENGTH_SHORT).show();
        }else if(activity.needTakePhoto && !activity.hasAppendixPic){

            Toast.makeText(activity.getApplicationContext(), "请先拍照", Toast.LENGTH_SHORT).show();
        }else{

            String rootPath = activity.rootSignPath + Global.idCard + File.separator;
            LogUtils.printLog_Error("SignNoUIMultiModeActivity ok_btn Path: " + rootPath +"\n"+"\n");
            File mdirs = new File(rootPath);
            // Folder setup errors are only printed; saving still goes ahead.
            try {
                if(!mdirs.exists()){
                    mdirs.mkdirs();
                }
                // Limits the folder to owner access (700) and then flushes, both through shell
                // commands run by Utils.runAndRelease.
                Utils.runAndRelease("chmod 700 " + mdirs);
                Utils.runAndRelease("sync");
            } catch (IOException e) {
                e.printStackTrace();
            }

            // The yyyyMMddHHmmss pattern gives 14 digits, so a second save within the same second
            // targets the same path.
            filename = DateUtils.getDate(new Date(), "yyyyMMddHHmmss");


            activity.path = rootPath + filename + ".png";

            LogUtils.printLog_Error("SignNoUIMultiModeActivity ok_btn mPath: " + activity.path +"\n"+"\n");
            try {
                activity.signView.save(activity.path, false, 0);
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(activity.getApplicationContext(), "签名保存失败", Toast.LENGTH_SHORT).show();
                return;
            }
            // Runs only when save succeeded.
            activity.returnResult();
        }
    }
}

/*
 * Compares the installed version name with the one in an update model and, when they differ, asks
 * the user to download the new package, handing the transfer to DownloadTask. jungleUpdate copies
 * the model into fields that the click listeners read later, so it must run before any dialog
 * button is pressed. A forced update shows a confirm-only dialog and, through DownloadHandler,
 * shows it again after each failed download. An optional update reuses one cached two-button
 * dialog whose cancel button sets the redirectTo flag.
 */
package com.brivibex.util;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import com.brivibex.model.AppUpdateModel;
import com.brivibex.task.DownloadTask;

/**
 * 版本更新
 *
 */
public class AppUpdateDown {

    private String versionName;
    private String apkVersion;
    private String apkUpdateRemarks;
    private String apkDownloadUrl;
    private String appId;
    /**
     * Read by DownloadHandler when a failure arrives, so it reflects the most recent jungleUpdate
     * call.
     */
    private boolean forceUpdating = false;//是否强制升级
    /**
     * Set only by the cancel button of the optional dialog; callers read and reset it through the
     * getter and setter.
     */
    private boolean redirectTo = false;
    private Activity activityBefore;
    private Context context;
    private AlertDialog updateDialog;
    private DownloadHandler mDownloadHandler;
    /**
     * Expected size in bytes passed to DownloadTask; 0 when the model's text is missing or not an
     * integer.
     */
    private int apkFileLength;

    /**
     * 更新文件的下载和自动保存，如果被强制更新且下载失败则再次提示更新
     */
    public AppUpdateDown(Context context){
        this.context = context;
    }

    /**
     * 显示更新对话框
     *
     * @param apkUpdateRemarks 提示语
     */
    private boolean showUpdateDialog(String apkUpdateRemarks, Activity activityBefore) {
        // The dialog is created once and reused, so later calls only replace its message; its
        // listeners were fixed at creation as a non-forced download and a redirect.
        if (updateDialog == null) {
            updateDialog = DialogUtil.commonDialog(context, "确认更新", apkUpdateRemarks, "确定",
                    new UpdateNewVersion(false), "取消", new CancelToRedirect());
        } else {
            updateDialog.setMessage(apkUpdateRemarks);
        }
        if (!updateDialog.isShowing()) {
            // The storage permission request is only started, not awaited; the dialog is shown
            // straight away either way.
            if(ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
                ActivityCompat.requestPermissions(activityBefore,
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        0);
            updateDialog.show();
        }
        // Always false, so jungleUpdate returns false whenever it takes the optional-dialog path.
        return false;
    }


    /**
     * 对比版本，是否更新
     */
    public boolean jungleUpdate(AppUpdateModel update,String isForceUpdate, Activity activityBefore) {
        boolean result = false;
        this.activityBefore = activityBefore;
        //获取当前app版本名称
        versionName = VersionUtil.getVersionName(context);
        apkVersion = update.getVersion();
        apkUpdateRemarks = update.getRemark();
        apkDownloadUrl = update.getDownloadUrl();
        appId = update.getAppId();
        try{
            apkFileLength = Integer.parseInt(update.getFileLength());
        }catch(Exception e){
            apkFileLength = 0;
        }
        //版本名称不一致
        if (!TextUtils.isEmpty(apkVersion) && !versionName.equals(apkVersion)) {
            // Only the exact string "T" forces the update; any other value, null included, takes
            // the optional path.
            if("T".equals(isForceUpdate)){
                forceUpdating = true;
                StringBuffer sb = new StringBuffer();
                sb.append(apkUpdateRemarks);
                if(ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(activityBefore,
                            new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, 0);
                }
                // Built with only a positive button and not cancelable, so the user cannot close
                // it without starting the download.
                DialogUtil.showCommonDialog(context, "确认更新", sb.toString(), "确定",
                        new UpdateNewVersion(true));
            }else{
                forceUpdating = false;
                result = showUpdateDialog(apkUpdateRemarks, activityBefore);
            }
        }else{
            result = true;
        }
        return result;
    }

    /**
     * 点击确定后下载更新文件
     */
    private class UpdateNewVersion implements DialogInterface.OnClickListener {

        private boolean force = false;

        /**
         * force is passed to DownloadTask as its auto-open flag, so a forced download opens the
         * file without asking.
         */
        public UpdateNewVersion(boolean isForce){
            force = isForce;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            // A new handler on the main looper is made on every click, so the failure message is
            // handled on the UI thread.
            mDownloadHandler = new DownloadHandler(context.getMainLooper(),context);
            //选择下载
            DownloadTask downloadTask = new DownloadTask(context,appId+apkVersion
                    +".apk",apkFileLength,
                    "mNurseDownload",force,mDownloadHandler);
            // The file is saved as appId followed by the version and ".apk", e.g. appId "A7" and
            // version "2.1" give "A72.1.apk", inside the mNurseDownload folder.
            downloadTask.execute(apkDownloadUrl);

        }
    }

    private class CancelToRedirect implements DialogInterface.OnClickListener {

        @Override
        public void onClick(DialogInterface dialogInterface, int i) {
            redirectTo= true;
        }
    }

    private class DownloadHandler extends Handler {
        private Context mContext;
        private DownloadHandler(Looper looper,Context context) {
            super(looper);
            mContext = context;
        }
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                // -1 is the code DownloadTask sends when the download fails; only forced updates
                // prompt again, while optional ones simply end.
                case -1:
                    if(forceUpdating){
                        DialogUtil.showCommonDialog(context, "还未更新", "请先更新后再打开APP", "确定",
                                new UpdateNewVersion(true));
                    }
                    break;
            }
        }
    }

    public boolean getRedirectTo(){
        return redirectTo;
    }
    public void setRedirectTo(boolean redirectTo){
        this.redirectTo = redirectTo;
    }

}

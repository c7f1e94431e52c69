/*
 * Downloads one file over HTTP GET into a folder under external storage while a horizontal
 * progress dialog shows the kilobytes received, retrying failed attempts, then either opens the
 * file or asks the user whether to. onPreExecute builds and shows the dialog in mPd,
 * doInBackground streams the body and publishes progress into it, and onPostExecute dismisses it,
 * so showPd must have set mPd before any download step touches it. The URL is the first execute
 * argument; the target directory and name, the fallback length, the auto-open flag and the handler
 * come from the constructor. If the download does not succeed, the handler receives an empty
 * message with what set to -1.
 */
package com.brivibex.task;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Handler;

import com.brivibex.util.DialogUtil;
import com.brivibex.util.FileUtil;
import com.brivibex.util.HttpUtil;
import com.brivibex.util.ToastUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;

/**
 * dialog显示下载进度
 *
 */
public class DownloadTask extends AsyncTask<String, Integer, Boolean> {

    private Context mContext;

    private ProgressDialog mPd; // 进度条对话框

    private String fileName; // 下载文件名称

    /**
     * Fallback size in bytes, used only when the response reports no content length; a value of 0
     * or less leads to a fixed progress maximum instead.
     */
    private int fileLength; // 下载文件大小

    /**
     * Directory path relative to the external storage root; doInBackground and onPostExecute each
     * rebuild the full path from it and fileName, so the two must build it the same way.
     */
    private String fileDir;
    private boolean forceOpen = false;//强制更新时候下载结束后自动打开
    private Handler mHandler;

    /**
     * Total attempts, not extra retries: the loop runs while count is below this, so at most 20
     * requests are made before doInBackground gives up.
     */
    public static final int tryTimes = 20;//下载出错后重新尝试次数

    public DownloadTask(Context context,String fileName,int fileLength,String fileDir,boolean force,Handler handler) {
        mContext = context;
        this.fileName = fileName;
        this.fileLength = fileLength;
        this.fileDir = fileDir;
        this.forceOpen = force;
        this.mHandler = handler;
    }


    @Override
    protected Boolean doInBackground(String... params) {

        // A missing or null URL skips all work and reports failure.
        if (params != null && params[0] != null ) {

            File defaultDir = new File(Environment.getExternalStorageDirectory
                    () + "/" + fileDir);

            if (!defaultDir.exists()) {
                defaultDir.mkdirs();
            }else {
                // A plain file that occupies the directory path is deleted so that a directory can
                // be created in its place.
                if(!defaultDir.isDirectory()){
                    defaultDir.delete();
                    defaultDir.mkdirs();
                }
            }

            HttpClient client = HttpUtil.getNewHttpClient(mContext); //实例化网络连接
            HttpGet get = new HttpGet(params[0]); //HttpGet方式连接
            // Asks for an uncompressed body so that getContentLength matches the bytes actually
            // read and the progress scale fits.
            get.setHeader("Accept-Encoding","none");//防止gzip压缩，导致长度信息错误
            get.setHeader("appType","android");

            int count = 0;

            // Any exception, whether from the request, the response or the copy, lands in the
            // empty catch below and the same HttpGet is executed again; the first attempt that
            // completes returns true at once.
            while (count < tryTimes){
                try{
                    HttpResponse response = client.execute(get);
                    HttpEntity entity = response.getEntity();
                    long length = entity.getContentLength();

                    // A negative length means the server sent none; e.g. -1 with fileLength
                    // 2,048,000 gives a maximum of 2,000 (KB).
                    if(length < 0){
                        length = fileLength;
                    }

                    // The maximum is in kilobytes to match publishProgress; a 5,242,880-byte body
                    // gives setMax(5120).
                    mPd.setMax((int)(length/1024)); // 设置进度条

                    if (length <= 0) {
                        mPd.setMax(9268); // 设置进度条
                    }

                    InputStream is = entity.getContent();
                    FileOutputStream fileOutputStream = null;
                    try {
                        if (is != null) {

                            File file = new File(Environment.getExternalStorageDirectory
                                    () + "/" + fileDir, fileName);

                            // Opening a FileOutputStream truncates an existing file, so a retry
                            // after a partial write starts the file from zero rather than
                            // appending to it.
                            fileOutputStream = new FileOutputStream(file);
                            byte[] buf = new byte[1024];
                            int ch = -1;
                            long readLength = 0;// 当前读取的数据长度
                            while ((ch = is.read(buf)) != -1) {
                                fileOutputStream.write(buf, 0, ch);
                                readLength += ch;
                                // Progress is cumulative whole kilobytes, e.g. 3,500 bytes read so
                                // far publishes 3.
                                publishProgress((int) (readLength / 1024)); // 更新进度
                            }

                        }
                        fileOutputStream.flush();
                        if (fileOutputStream != null) {
                            fileOutputStream.close();
                        }
                    } finally {
                        try {
                            if (fileOutputStream != null) {
                                fileOutputStream.close();
                            }
                        } catch (IOException ignored) {
                        }
                        try {
                            if (is != null) {
                                is.close();
                            }
                        } catch (IOException ignored) {
                        }
                    }

                    return true;
                }catch (Exception e){

                }
                ++count;

            }
            return false;

        }
        return false;
    }

    @Override
    protected void onPostExecute(Boolean result) {
        super.onPostExecute(result);
        dismissPd();
        if (result) {
            final String filePath = Environment.getExternalStorageDirectory
                    () + "/" + fileDir +
                    "/" + fileName;
            final File f = new File(filePath);
            // Forced updates open the file straight away; otherwise a two-button dialog shows the
            // saved path and opens the file only when the user confirms.
            if(forceOpen){
                FileUtil.openFile(mContext,f);
            }else{
                String opeFileTip = "文件已保存至"+filePath+"\n是否打开文件？";
                DialogUtil.showCommonDialog(mContext, "下载成功", opeFileTip, "确定",
                        new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        FileUtil.openFile(mContext,f);
                    }
                }, "取消", null);
            }
        }else{
            ToastUtil.showByString(mContext,"下载失败");
            // Tells the owner about the failure with message code -1; this is sent when every
            // attempt failed or when no URL was given.
            mHandler.sendEmptyMessage(-1);
        }

    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        showPd();
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        super.onProgressUpdate(values);
        // values[0] is the kilobyte count from publishProgress, on the same scale as setMax.
        mPd.setProgress(values[0]);
    }

    /**
     * 显示进度条对话框
     */
    private void showPd() {
        mPd = new ProgressDialog(mContext);
        mPd.setTitle("正在下载");
        mPd.setMessage("下载中，请稍候...");
        // Not cancelable, so the dialog stays up until onPostExecute dismisses it.
        mPd.setCancelable(false);
        mPd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        Activity mActivity = (Activity)mContext;
        // The dialog is shown only while the Activity is not finishing, but mPd is assigned either
        // way, so the later setMax and setProgress calls act on a dialog that may never have been
        // shown.
        if(mActivity == null || !mActivity.isFinishing()){
            mPd.show();
        }

    }

    /**
     * 隐藏对话框
     */
    private void dismissPd() {
        // Checks isShowing so that a dialog which was never shown is not dismissed.
        if (mPd != null && mPd.isShowing()){
            mPd.dismiss();
        }
    }
}

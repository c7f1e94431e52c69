/*
 * Shows a progress bar and a cancel button while a file is fetched over HTTP GET.
 * showDownloadDialog shows the dialog and then starts a DownloadThread. downFile streams the
 * response to a local file in 1 KB chunks, posts progress to the handler after each chunk, and
 * checks cancelled before connecting and after each read. It returns an empty string on success,
 * USER_CANCEL on cancel, or the exception text.
 */
package com.renlatix.signsdk;

import java.util.List;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.ProgressBar;

import com.renlatix.utils.LogUtils;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

public class DownloadDialog extends Dialog {

    public interface DownloadListner {
        public abstract void OnCancel();
        public abstract void OnOK(List<String> paths);
        public abstract void OnError(List<String> errors);
    }

    private Context context;
    ProgressBar progressBar;
    String downloadUrl;
    /**
     * Once true, downFile returns USER_CANCEL at its next check.
     */
    boolean cancelled = false;
    String title = "";
    private Button cancelButton;
    DownloadListner listener = null;

    Handler handler = new DownloadDialogHandler(this);

    /**
     * The dialog is shown before the thread starts, so progress messages reach a dialog already on
     * screen.
     */
    public static void showDownloadDialog(Context context, String title, String url, DownloadListner listner)
    {
        DownloadDialog dialog = new DownloadDialog(context, title, url, listner);
        dialog.show();
        dialog.startDownThread();
    }

    public void startDownThread()
    {
        DownloadThread thread = new DownloadThread(this);
        thread.start();
    }

    /**
     * The layout and view IDs are looked up by resource name, so renlatix_download_dialog must
     * define progressBar1 and bt_cancel; the bar runs from 0 to 100.
     */
    protected DownloadDialog(Context context, String title, String url, DownloadListner listener)
    {
        super(context);
        this.context = context;
        setContentView(Utils.getDrawableId(context,"renlatix_download_dialog", "layout"));
        setCanceledOnTouchOutside(false);


        progressBar = (ProgressBar)findViewById(Utils.getDrawableId(context, "progressBar1", "id"));
        progressBar.setMax(100);
        cancelButton = (Button)findViewById(Utils.getDrawableId(context, "bt_cancel", "id"));
        cancelButton.setOnClickListener(new DownloadDialogCancelListener(this));

        this.downloadUrl = url;
        this.listener = listener;

        this.title = title;
        setTitle(title);
    }

    public String strSplit(String downloadUrl){
        String ret = "";
        if (downloadUrl == null){
            return ret;
        }
        String [] ss = downloadUrl.split("\\?fileID=");
        ret = ss[0].toString();
        return ret;
    }

    /**
     * Rebuilds the URL with its first two query values re-encoded in GB2312, so the query must
     * hold at least two name=value pairs, and any further parameters are dropped. For a?x=1&y=2 it
     * requests a?x=1&y=2 with 1 and 2 encoded. With fewer pairs the indexing throws, and the catch
     * returns the exception text. downLoadDir is opened as the output file itself.
     */
    public String downFile(String urlPath, String downLoadDir){

        try{
            if (cancelled){
                return "USER_CANCEL";
            }
            String urlParts[] = urlPath.split("[?]");
            String query = urlParts[1];
            String params[] = query.split("&");
            String firstParam[] = params[0].split("=");
            String secondParam[] = params[1].split("=");
            String firstValue = URLEncoder.encode(firstParam[1], "gb2312");
            String secondValue = URLEncoder.encode(secondParam[1], "gb2312");
            String path_new = urlParts[0].toString()+"?"+firstParam[0].toString()+"="+firstValue+"&"+secondParam[0].toString()+"="+secondValue;
            HttpURLConnection conn = (HttpURLConnection) new URL(path_new).openConnection();
            conn.setRequestMethod("GET");
            conn.setDoOutput(false);
            conn.setDoInput(true);
            // Both timeouts are 10 seconds: one for connecting and one for each read.
            conn.setConnectTimeout(10 * 1000);

            conn.setReadTimeout(10 * 1000);
            conn.connect();

            FileOutputStream fos = new FileOutputStream(downLoadDir);
            InputStream is = null;
            try {
                is = conn.getInputStream();
                byte[] bs = new byte[1024];
                int len;
                long totalLen = 0;
                while ((len = is.read(bs)) != -1) {
                    // Returning here still runs the finally block, which closes both streams and
                    // disconnects.
                    if (cancelled == true){
                        return "USER_CANCEL";
                    }
                    totalLen = totalLen + len;
                    fos.write(bs, 0, len);

                    // arg1 carries the content length, which is -1 when the server sends none, and
                    // arg2 the bytes written so far; after two full 1024-byte reads of a
                    // 10000-byte body, arg1 is 10000 and arg2 is 2048.
                    Message message = new Message();
                    message.what = 3;
                    message.arg1 = conn.getContentLength();
                    message.arg2 = (int) totalLen;
                    handler.sendMessage(message);
                }
                fos.flush();
            } finally {
                if (is != null) {
                    is.close();
                }
                fos.close();
                conn.disconnect();
            }

            return "";

        }catch(Exception e){
            LogUtils.e("DownloadDialog", String.valueOf(e.getMessage()));
            return "异常:" + e.getMessage();
        }
    }


    /**
     * Back presses are consumed here, so the back key does not dismiss the dialog.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK)

            return true;
        else
            return super.onKeyDown(keyCode, event);
    }
}

/*
 * Exposes native actions to the web page in a WebView through @JavascriptInterface methods. Most
 * methods check a runtime permission and show a toast when it is missing, or start an activity;
 * several use startActivityForResult, so their results come back to the host Activity's
 * onActivityResult under the request codes used here. Replies to the page go through
 * executeJavaScript, which runs the script on the UI thread, and raw strings from the page are
 * forwarded to an optional ReceiveData listener.
 */
package com.soldevik.scripts;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.content.ContextCompat;
import android.util.Base64;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.Toast;

import com.brivibex.util.DialogUtil;
import com.brivibex.util.ToastUtil;
import com.brivibex.util.VersionUtil;
import com.google.zxing.activity.CaptureActivity;
import com.soldevik.constant.Constant;
import com.soldevik.doctor.GestureLockActivity;
import com.soldevik.doctor.LinkActivity;
import com.soldevik.doctor.MainActivity;
import com.soldevik.doctor.Program;
import com.soldevik.doctor.SetGestureLockActivity;
import com.soldevik.doctor.WelcomeActivity;
import com.soldevik.photo.activity.AlbumActivity;
import com.brivibex.util.JsonUtil;
import com.brivibex.util.PreferenceUtils;
import com.soldevik.util.SystemUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import static android.content.pm.PackageManager.PERMISSION_GRANTED;

public class ShellScript {
    /**
     * Only stored and returned through its getter and setter in this class.
     */
    private String defaultSelect;
    /**
     * An Activity rather than a plain Context because the bridge needs runOnUiThread, finish and
     * startActivityForResult.
     */
    private Activity context;
    private WebView webview;
    /**
     * Null until setReceiveData is called; messages from the page are dropped while it is null.
     */
    private ReceiveData receiveData;


    public void setReceiveData(ReceiveData receiveData) {
        this.receiveData = receiveData;
    }

    public ShellScript(Activity cxt, WebView webView) {
        context = cxt;
        webview = webView;
    }

    @JavascriptInterface
    public void clickConfig() {
    }

    /**
     * Reads the WebView's URL inside the UI-thread runnable, because bridge calls arrive on a
     * different thread and WebView methods must run on the UI thread; MainActivity receives that
     * URL in the "url" extra.
     */
    @JavascriptInterface
    public void login(String result) {
        context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(context, MainActivity.class);
                intent.putExtra("url", webview.getUrl());
                context.startActivity(intent);
            }
        });

    }

    public String getDefaultSelect() {
        return defaultSelect;
    }

    public void setDefaultSelect(String defaultSelect) {
        this.defaultSelect = defaultSelect;
    }

    /**
     * Hands the host from Program.getHost to the page's getUrlFromApp function as a single-quoted
     * string argument.
     */
    @JavascriptInterface
    public void goBackFromWeb() {
        executeJavaScript("getUrlFromApp('" + Program.getHost(context) + "')");
    }

    /**
     * Shows a fixed save-succeeded dialog; the confirm button has no action of its own beyond
     * closing the dialog.
     */
    @JavascriptInterface
    public void showAlert() {
        new AlertDialog.Builder(context).setTitle("移动护士站")
                .setMessage("保存成功！")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int which) {
                    }
                })
                .show();
    }

    /**
     * Hides the soft keyboard attached to the given view's window token, using HIDE_NOT_ALWAYS.
     */
    @JavascriptInterface
    public void hideKeyboard(Context context, View view) {
        // 隐藏软键盘
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * Asks the input method to show the keyboard for the given view with SHOW_FORCED.
     */
    @JavascriptInterface
    public void showKeyboard(Context context, View view) {
        /* 强行显示软键盘 */
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(view, InputMethodManager.SHOW_FORCED);
    }

    /**
     * On success the finally block still ends the process with status 0 right after
     * WelcomeActivity is started and this activity finishes. If starting fails, the catch exits
     * with status 1 and the finally block is not reached.
     */
    @JavascriptInterface
    public void clickExit() {
        try {
            Intent intent = new Intent(this.context, WelcomeActivity.class);
            context.startActivity(intent);
            this.context.finish();
        } catch (Exception ex) {
            System.exit(1);
        } finally {
            System.exit(0);
        }
    }


    /**
     * count must be a decimal integer string when given; null leaves the "count" extra unset for
     * AlbumActivity. The picked photos return under OPEN_PHOTO.
     */
    @JavascriptInterface
    public void openPhoto(String count) {
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE) != PERMISSION_GRANTED) {
            ToastUtil.showByString(this.context,"无存储权限，请前往“设置-应用-权限”开启");
        }else{
            Intent intent = new Intent(context, AlbumActivity.class);
            if(null != count ){
                int ncount = Integer.valueOf(count).intValue();
                intent.putExtra("count",ncount);
            }
            context.startActivityForResult(intent,Constant.RequestCode.OPEN_PHOTO);
        }
    }

    /**
     * Opens the system camera through ACTION_IMAGE_CAPTURE; the capture result returns under
     * OPEN_CAMERA.
     */
    @JavascriptInterface
    public void openCamera() {
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA) != PERMISSION_GRANTED) {
            ToastUtil.showByString(this.context,"无相机权限，请前往“设置-应用-权限”开启");
        }else{
            Intent intent = new Intent();
            intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            context.startActivityForResult(intent, Constant.RequestCode.OPEN_CAMERA);
        }
    }


    /**
     * ACTION_CALL places the call directly, which is why the CALL_PHONE permission is checked
     * first; the number is appended after "tel:" as given.
     */
    @JavascriptInterface
    public void callPhone(String telNum) {
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE) != PERMISSION_GRANTED) {
            ToastUtil.showByString(this.context,"无电话权限，请前往“设置-应用-权限”开启");
        } else{
            Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + telNum));
            context.startActivity(intent);
        }
    }

    /**
     * Decodes the Base64 audio into a temporary .amr file in the cache directory, then plays it
     * through a MediaPlayer fed by that file's descriptor. The player releases itself when
     * playback completes. If setup fails with an IOException, the player is released and the error
     * rethrown to the outer catch, where it is dropped.
     */
    @JavascriptInterface
    public void play(String base64Datas) {
        try {
            byte[] audioBytes = Base64.decode(base64Datas, android.util.Base64.DEFAULT);
            File tempAudio = File.createTempFile("kurchina", ".amr", context.getCacheDir());
            // Asks for the temp file to be deleted when the virtual machine exits; it is not
            // removed when playback ends.
            tempAudio.deleteOnExit();

            FileOutputStream fos = new FileOutputStream(tempAudio);
            fos.write(audioBytes);
            fos.close();
            final MediaPlayer mediaPlayer = new MediaPlayer();
            FileInputStream fis = new FileInputStream(tempAudio);
            try {
                mediaPlayer.setDataSource(fis.getFD());
                mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        mp.release();
                    }
                });
                mediaPlayer.prepare();
                mediaPlayer.start();
            } catch (IOException e) {
                mediaPlayer.release();
                throw e;
            } finally {
                // The input stream is closed whether preparing and starting succeeded or threw.
                fis.close();
            }

        } catch (IOException e) {
        }
    }

    /**
     * Shows the page's text as a toast, which is useful for checking that the bridge is wired.
     */
    @JavascriptInterface
    public void test(String content) {
        ToastUtil.showByString(this.context, content);
    }

    /**
     * 调用签名应用签名
     * @param content 待签名内容
     */
    @JavascriptInterface
    public void fjcaSign(String content) {
        // getPackageInfo throws when the signing app's package is absent. In that case a confirm
        // dialog offers to open its download page in a browser, and the method returns without
        // signing.
        try {
            context.getPackageManager().getPackageInfo("com.renlatix.hospitalsign", 0);
        } catch (Exception ex) {
            DialogUtil.showConfirmDialog(context, "签名提醒", "签名应用未安装，是否安装？",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Uri uri = Uri.parse("http://203.0.113.10:8080/sl/pki.do?action=5&type=12");
                            Intent it = new Intent(Intent.ACTION_VIEW, uri);
                            context.startActivity(it);
                        }
                    }, null);
            return;
        }


		// The signing app receives the content under "signSrc" and a fixed title; its reply
		// arrives in onActivityResult with request code 89.
		Intent intent = new Intent("android.intent.renlatix.hospitalsign.certSignData");
        intent.putExtra("signSrc", content);
        intent.putExtra("title", "首次签名登录");
        //用于在onActivityResult中获得相应的结果（其中89 代表自定义）
        context.startActivityForResult(intent, 89);
    }

    /**
     * 获取版本简要信息
     */
    @JavascriptInterface
    public String getVersionCode() {
        // Collects five fields, from the app version name to the network state, into a map and
        // returns it as a JSON string; HashMap iteration fixes no key order in that JSON.
        Map<String, String> map = new HashMap<>();
        map.put("versionName", VersionUtil.getVersionName(this.context));
        map.put("android", SystemUtil.getSystemVersion());
        map.put("model", SystemUtil.getSystemModel());
        map.put("brand", SystemUtil.getDeviceBrand());
        map.put("networkState",SystemUtil.getNetworkState(this.context));
        return JsonUtil.toJSONString(map);
    }

    /**
     * 前往浏览器
     * @param url 浏览器跳转
     */
    @JavascriptInterface
    public void goBrowser(String url) {
        // Opens the URL in whatever app handles ACTION_VIEW; a failure such as no handler being
        // found is shown as a toast with the exception's message.
        try {
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            context.startActivity(intent);
        } catch (Exception ex) {
            ToastUtil.showByString(context, ex.getMessage());
        }
    }

    /**
     * 连接外部网址
     * @param title 标题
     */
    @JavascriptInterface
    public void goWebView(String url, String title) {
        // Opens the link inside the app's LinkActivity, passing "url" and "title" extras, and
        // turns any startup exception into a toast.
        try {
            Intent intent = new Intent(context, LinkActivity.class);
            intent.putExtra("url", url);
            intent.putExtra("title", title);
            context.startActivity(intent);
        } catch (Exception ex) {
            ToastUtil.showByString(context, ex.getMessage());
        }
    }

    /**
     * 手势
     */
    @JavascriptInterface
    public void gestureLock(String type, String userId, String userName) {
        // Initialised with the "gestureCfg" store first because the clean and status branches use
        // PreferenceUtils immediately. "change" and "set" both return under the GESTURE request
        // code. "clean" clears the store and reports true. "status" reports the stored
        // "gestureStatus" flag, false when absent, formatted by %b as true or false. Any other
        // type does nothing.
        PreferenceUtils.init(this.context, "gestureCfg");
        //修改
        if ("change".equals(type)) {
            Intent intent = new Intent(this.context, GestureLockActivity.class);
            intent.putExtra("type", "change");
            context.startActivityForResult(intent, Constant.RequestCode.GESTURE);
        } else if ("clean".equals(type)) {
            PreferenceUtils.clear();
            executeJavaScript("gestureLockCallback(true);");
        } else if ("status".equals(type)) {
            boolean flag = PreferenceUtils.getBoolean("gestureStatus", false);
            String js = String.format("gestureLockCallback(%b);", flag);
            executeJavaScript(js);
        } else if ("set".equals(type)) {
            Intent intent = new Intent(this.context, SetGestureLockActivity.class);
            intent.putExtra("userId", userId).putExtra("userName", userName);
            context.startActivityForResult(intent, Constant.RequestCode.GESTURE);
        }

    }


    /**
     * Prefixes "javascript:" and loads it on the UI thread, since bridge methods are called off
     * that thread.
     */
    private void executeJavaScript(final String js) {
        context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                webview.loadUrl("javascript:" + js);
            }
        });
    }

    /**
     * Without camera permission it toasts and returns. Otherwise the QR scanner starts and its
     * result arrives under request code 11002; a launch exception is shown as a toast.
     */
    @JavascriptInterface
    public void openSignInScan() {
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA) != PERMISSION_GRANTED) {
            ToastUtil.showByString(this.context,"无相机权限，请前往“设置-应用-权限”开启");
            return;
        }

        try {
            Intent intent = new Intent(this.context, CaptureActivity.class);
            context.startActivityForResult(intent, 11002);
        } catch (Exception ex) {
            Toast.makeText(this.context, ex.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 来自于JavaScript的消息
     */
    @JavascriptInterface
    public void receiveDataFromJavaScript(String data){
        // Forwards the string on the bridge's calling thread, not the UI thread, so the listener
        // must switch threads itself before touching views.
        if(receiveData != null){
            receiveData.onMessageFromJavascript(data);
        }
    }

    /**
     * JavaScript与Android通信的监听器
     */
    public interface ReceiveData{
        /**
         * Receives each raw string the page sends through receiveDataFromJavaScript.
         */
        void onMessageFromJavascript(String jsData);
    }

}

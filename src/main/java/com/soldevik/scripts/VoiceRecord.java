package com.soldevik.scripts;

import android.app.Activity;
import android.webkit.WebView;

/**
 * 页面录音桥：页面录音由WebView完成（权限经UsesPermission授予），关闭时通知页面停止录音
 */
public class VoiceRecord {

    /**
     * 申请权限：全部授予执行True，否则执行False
     */
    public interface UsesPermission {
        void Request(String[] keys, Runnable True, Runnable False);
    }

    private WebView webView;

    public VoiceRecord(Activity activity, WebView webView, UsesPermission usesPermission) {
        this.webView = webView;
    }

    /**
     * 停止页面中的录音
     */
    public void close() {
        webView.post(new Runnable() {
            @Override
            public void run() {
                webView.loadUrl("javascript:window.stopRecord&&stopRecord()");
            }
        });
    }
}

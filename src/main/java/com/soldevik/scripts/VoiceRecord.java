/*
 * Keeps the activity and web view given at construction until close sets both references to null;
 * the permission requester passed to the constructor is not kept in a field.
 */
package com.soldevik.scripts;

import android.app.Activity;
import android.webkit.WebView;

/**
 * 页面录音桥：页面自行录音（麦克风权限经UsesPermission授予WebView），关闭时释放对页面的引用
 */
public class VoiceRecord {

    /**
     * 申请权限：全部授予执行True，否则执行False
     */
    public interface UsesPermission {
        void Request(String[] keys, Runnable True, Runnable False);
    }

    private Activity activity;
    private WebView webView;

    public VoiceRecord(Activity activity, WebView webView, UsesPermission usesPermission) {
        this.activity = activity;
        this.webView = webView;
    }

    public void close() {
        activity = null;
        webView = null;
    }
}

package com.soldevik.mobile.ca;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;

public class MobileCAScript {

    public static final String JS_OBJECT_NAME = "htNative";

    private Context context;

    public MobileCAScript(Context context) {
        this.context = context;
    }

    /**
     * Called on the WebView's bridge thread; the action runs on the UI thread, where its dialogs are built.
     */
    @JavascriptInterface
    public void call(final String name, final String action, final String json, final String callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                MobileCAManager.getInstance().jsCall(name, action, json, callback, context);
            }
        });
    }

}

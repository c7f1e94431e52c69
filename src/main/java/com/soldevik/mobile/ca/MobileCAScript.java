package com.soldevik.mobile.ca;

import android.content.Context;
import android.webkit.JavascriptInterface;

public class MobileCAScript {

    public static final String JS_OBJECT_NAME = "htNative";

    private Context context;

    public MobileCAScript(Context context) {
        this.context = context;
    }

    @JavascriptInterface
    public void call(String name, String action, String json, String callback) {
        MobileCAManager.getInstance().jsCall(name, action, json, callback, context);
    }

}

package cn.org.bjca.signet.coss.component.core.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.net.http.SslError;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;

import cn.org.bjca.signet.coss.component.core.bridge.WebBridge;
import cn.org.bjca.signet.coss.component.core.exception.CossException;
import cn.org.bjca.signet.coss.component.core.store.ResultStore;

import java.lang.reflect.Method;

/**
 * Hands steps and errors to the activity's handler.
 */
public class CallbackDispatcher {

    public static void sendMessage(int what, Object obj, Handler handler) {
        Message msg = Message.obtain(handler, what, obj);
        msg.sendToTarget();
    }

    public static void dispatch(int what, Object obj, Handler handler) {
        sendMessage(what, obj, handler);
    }

    /**
     * A failure with no handler to tell: only logged.
     */
    public static void dispatch(CossException e) {
        Log.e("bjca", e.getErrCode() + " " + e.getErrMsg());
    }

    /**
     * Records the error as the request's result and ends the request (2111).
     */
    public static void dispatchError(CossException e, Handler handler) {
        ResultStore.resultMap.put("ERR_CODE", e.getErrCode());
        ResultStore.resultMap.put("ERR_MSG", e.getErrMsg());
        sendMessage(2111, null, handler);
    }

    public static void sendError(CossException e, Handler handler) {
        dispatchError(e, handler);
    }

    /**
     * A page's cossrequest: method names the bridge method, param its one argument (none when
     * null).
     */
    public static void dispatchJsRequest(WebBridge bridge, String method, String param) {
        try {
            if (param == null) {
                Method m = WebBridge.class.getMethod(method);
                m.invoke(bridge);
            } else {
                Method m = WebBridge.class.getMethod(method, String.class);
                m.invoke(bridge, param);
            }
        } catch (Exception e) {
            Log.e("bjca", "cossrequest " + method + ": " + e);
        }
    }

    /**
     * Pages are local assets; a certificate error of any other page is refused.
     */
    public static void handleSslError(Activity activity, WebView webView, SslErrorHandler handler, SslError error) {
        handler.cancel();
    }

    @SuppressLint("SetJavaScriptEnabled")
    public static void initWebView(WebView webView, Activity activity) {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setAllowFileAccess(true);
        settings.setDomStorageEnabled(true);
    }
}

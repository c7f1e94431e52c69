/*
 * Bridges a WebView page to one CA provider chosen at init time. JavaScript calls reach jsCall
 * through MobileCAScript. jsCall looks up the requested action on the provider by reflection and
 * invokes it with a parameter parsed from JSON. Each result, and each status change the provider
 * reports, goes back to the page as an htBridge script run on the WebView. bandJSBridge must
 * supply the WebView for anything to reach the page, and init must run before jsCall, otherwise
 * calls are answered with INSTANTIATION_EXCEPTION. All state lives in one lazily created instance.
 */
package com.soldevik.mobile.ca;

import android.content.Context;
import android.os.Build;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.dorravan.mpt.util.JsonUtil;
import com.dorravan.mpt.util.Log2FileUtil;
import com.soldevik.mobile.ca.bjca.BJMobileCA;
import com.soldevik.mobile.ca.bjcav2.BJMobileCAV2;
import com.soldevik.mobile.ca.common.MobileCAStatusEnum;
import com.soldevik.mobile.ca.config.MobileCAConfig;
import com.soldevik.mobile.ca.cxca.CXMobileCA;
import com.soldevik.mobile.ca.fjca.FJMobileCA;
import com.soldevik.mobile.ca.impl.MobileCAImpl;
import com.soldevik.mobile.ca.parameter.MobileCAParameter;
import com.soldevik.mobile.ca.service.ServiceConst;
import com.soldevik.mobile.ca.user.MobileCAUser;
import com.soldevik.mobile.ca.utils.StringUtils;
import com.soldevik.mobile.ca.wztca.WZTMobileCA;

import java.lang.reflect.Method;

public class MobileCAManager {

    /**
     * Typed as MobileCAImpl so that loadUser can be called. Every provider built in init is
     * assigned here, so each one extends that class. Stays null until init runs.
     */
    private MobileCAImpl mobileCA;

    /**
     * Target of every script sent back; when it is null, executeJs drops the script without
     * notice.
     */
    private WebView webView;

    private static MobileCAManager manager;

    public MobileCA getMobileCA() {
        return mobileCA;
    }

    private MobileCAManager() {
    }

    /**
     * Creates the shared instance on first call and returns the same one afterwards.
     * MobileCAScript posts its calls to the main looper before reaching it.
     */
    public static MobileCAManager getInstance() {
        if (manager == null) {
            manager = new MobileCAManager();
        }
        return manager;
    }

    /**
     * Keeps the WebView even when it is null, which disables all later JS output. Otherwise it
     * turns on JavaScript and exposes a MobileCAScript as the page's htNative object.
     */
    public void bandJSBridge(WebView webView, Context context) {
        this.webView = webView;
        if (webView != null) {
            WebSettings settings = webView.getSettings();
            settings.setJavaScriptEnabled(true);
            webView.addJavascriptInterface(new MobileCAScript(context), MobileCAScript.JS_OBJECT_NAME);
        }
    }

    /**
     * Sets the server address and token first, then picks the provider from the config's CA type.
     * A null config falls to the default branch, which is given that null config.
     */
    public void init(MobileCAConfig config, MobileCAUser user, String server, String token, Context context) {
        Log2FileUtil.saveLog2File("初始化CA:" + "config=" + config + " user=" + user);
        setServerAccess(server, token);
        String caType = "NONE";
        if (config != null) {
            caType = config.getCaType();
        }
        // Any type other than the five listed, including the "NONE" default, gets the base
        // MobileCAImpl.
        switch (caType) {
            case "BJCA":
                mobileCA = new BJMobileCA(config);
                break;
            case "FJCA":
                mobileCA = new FJMobileCA(config);
                break;
            case "CXCA":
                mobileCA = new CXMobileCA(config);
                break;
            case "BJCAV2":
                mobileCA = new BJMobileCAV2(config);
                break;
            case "WZTCA":
                mobileCA = new WZTMobileCA(config);
                break;
            default:
                mobileCA = new MobileCAImpl(config);
        }
        // The listener is attached before loadUser, so status changes from that point on are
        // forwarded to the page.
        mobileCA.setStatusListener(statusListener);
        mobileCA.loadUser(user, context);
    }

    /**
     * Writes shared static fields of ServiceConst, so the values apply process-wide and the last
     * call wins.
     */
    public void setServerAccess(String server, String token) {
        ServiceConst.SERVICE = server;
        ServiceConst.TOKEN = token;
    }

    /**
     * Only the bridge name "ca" is served; any other name is answered with
     * CLASS_NOT_FOUND_EXCEPTION.
     */
    protected void jsCall(String name, final String action, String dataJson, final String callbackId, final Context context) {
        if ("ca".equals(name)) {
            if (mobileCA != null) {
                try {
                    MobileCAParameter parameter = JsonUtil.parseObject(dataJson, MobileCAParameter.class);
                    parameter.setContext(context);
                    // getClass gives the runtime provider type, so the action can name a method
                    // added by a subclass as well as one from MobileCAImpl.
                    Class clazz = mobileCA.getClass();
                    // action names a public method taking (MobileCAParameter, MobileCACallBack)
                    Method method = clazz.getMethod(action, MobileCAParameter.class, MobileCACallBack.class);
                    // The callback wraps each result as an OK reply to the same callbackId and
                    // passes keep through to the page unchanged.
                    method.invoke(mobileCA, parameter, new MobileCACallBack() {
                        @Override
                        public void onResult(MobileCAResult result, boolean keep) {
                            MobileCAScriptCallBack callBack = new MobileCAScriptCallBack(MobileCAScriptCallBack.Status.OK);
                            callBack.setMessage(result);
                            callbackJS(callbackId, callBack, keep);
                        }
                    });
                } catch (NoSuchMethodException exception) {
                    // Reached when no public method has that name with the two-parameter
                    // signature, such as for an unknown action string.
                    MobileCAScriptCallBack callBack = new MobileCAScriptCallBack(MobileCAScriptCallBack.Status.INVALID_ACTION);
                    callbackJS(callbackId, callBack, false);
                } catch (Exception exception) {
                    // Covers failures in JSON parsing and in reflection, and exceptions thrown
                    // inside the action, which reflection wraps. The page gets ERROR with no
                    // detail.
                    MobileCAScriptCallBack callBack = new MobileCAScriptCallBack(MobileCAScriptCallBack.Status.ERROR);
                    callbackJS(callbackId, callBack, false);
                }
            } else {
                MobileCAScriptCallBack callBack = new MobileCAScriptCallBack(MobileCAScriptCallBack.Status.INSTANTIATION_EXCEPTION);
                callbackJS(callbackId, callBack, false);
            }
        } else {
            MobileCAScriptCallBack callBack = new MobileCAScriptCallBack(MobileCAScriptCallBack.Status.CLASS_NOT_FOUND_EXCEPTION);
            callbackJS(callbackId, callBack, false);
        }
    }

    /**
     * Does nothing when the callback id is empty or the result is null. For id cb1 and keep false,
     * the script is htBridge.callback('cb1', <result JSON>, false).
     */
    private void callbackJS(String callback, Object result, boolean keep) {
        if (!StringUtils.isEmpty(callback) && result != null) {
            String js = String.format("htBridge.callback('%s', %s, %s)", escapeJsString(callback), JsonUtil.toJSONString(result), String.valueOf(keep));
            executeJs(js);
        }
    }

    /**
     * Uses the same guards as callbackJS. The event name goes into a quoted string and the args go
     * in as a JSON literal.
     */
    private void triggerJS(String event, Object args) {
        if (!StringUtils.isEmpty(event) && args != null) {
            String js = String.format("htBridge.trigger('%s', %s)", escapeJsString(event), JsonUtil.toJSONString(args));
            executeJs(js);
        }
    }

    private static String escapeJsString(String value) {
        StringBuilder sb = new StringBuilder(value.length());
        for (char c : value.toCharArray()) {
            if (c == '\\' || c == '\'' || c == '"') {
                sb.append('\\').append(c);
            } else if (c < 0x20 || c == (char) 0x2028 || c == (char) 0x2029 || c == '<' || c == '>') {
                sb.append(String.format("\\u%04x", (int) c));
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }

    /**
     * Posts the script to the WebView's thread, since WebView calls must run there. On KITKAT and
     * later it uses evaluateJavascript; earlier versions load a javascript: URL instead.
     */
    private void executeJs(final String js) {
        if (webView != null) {
            webView.post(new Runnable() {
                @Override
                public void run() {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        webView.evaluateJavascript(js, null);
                    } else {
                        webView.loadUrl("javascript:" + js);
                    }
                }
            });
        }
    }

    /**
     * Ignores the status value and forwards only the result to the page as the ca:onStatusChange
     * event. It is initialised with the instance, so it exists before init attaches it.
     */
    private MobileCA.StatusListener statusListener = new MobileCA.StatusListener() {
        @Override
        public void statusChange(MobileCAStatusEnum status, MobileCAResult result) {
            triggerJS("ca:onStatusChange", result);
        }
    };
}

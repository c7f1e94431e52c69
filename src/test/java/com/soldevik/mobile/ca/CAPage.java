package com.soldevik.mobile.ca;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.soldevik.doctor.LoginActivity;
import com.soldevik.doctor.MainActivity;
import com.soldevik.mobile.ca.config.MobileCAConfig;
import com.soldevik.mobile.ca.user.MobileCAUser;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWebView;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Scanner;

/**
 * The page in MainActivity's WebView as the CA tests see it: calls htNative and reads what the app evaluates
 * (htBridge.callback / htBridge.trigger), kept by RecordingWebView (the tests' @Config shadow).
 * step() runs the main looper and starts the activities the app starts.
 */
public class CAPage {

    /** Keeps every script a WebView evaluates (ShadowWebView keeps the last only). */
    @Implements(WebView.class)
    public static class RecordingWebView extends ShadowWebView {
        static final List<String> SCRIPTS = Collections.synchronizedList(new ArrayList<String>());

        @Implementation
        @Override
        protected void evaluateJavascript(String script, ValueCallback<String> resultCallback) {
            super.evaluateJavascript(script, resultCallback);
            SCRIPTS.add(script);
        }
    }

    public final Activity activity;
    public final WebView webView;
    private final MobileCAScript script;
    private final List<String> scripts = RecordingWebView.SCRIPTS;
    /** the activities started so far, in order */
    public final List<Activity> started = new ArrayList<>();
    /** run at each step, e.g. to answer a popup */
    public Runnable onStep;
    /** activities the page does not start (e.g. a camera screen whose result the test gives), with their intents */
    public final Map<String, Intent> notStarted = new HashMap<>();

    /** A page whose CA layer the test sets up by init(). */
    public CAPage() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        webView = new WebView(activity);
        activity.setContentView(webView);
        MobileCAManager.getInstance().bandJSBridge(webView, activity);
        script = (MobileCAScript) shadowOf(webView).getJavascriptInterface(MobileCAScript.JS_OBJECT_NAME);
    }

    private CAPage(MainActivity main) {
        activity = main;
        webView = (WebView) main.findViewById(com.soldevik.doctor.R.id.webview);
        script = (MobileCAScript) shadowOf(webView).getJavascriptInterface(MobileCAScript.JS_OBJECT_NAME);
    }

    /**
     * The doctor logs in on the login screen (as WelcomeActivity opens it; the app's settings point at the
     * stand-ins): the page of the MainActivity it opens, whose CA layer the login answer set up.
     */
    public static CAPage login(String userId, String password) {
        Application app = RuntimeEnvironment.getApplication();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class,
                new Intent(app, LoginActivity.class).putExtra("type", "password")).setup().get();
        ((EditText) login.findViewById(com.soldevik.doctor.R.id.et_user)).setText(userId);
        ((EditText) login.findViewById(com.soldevik.doctor.R.id.et_pwd)).setText(password);
        RecordingWebView.SCRIPTS.clear();
        login.findViewById(com.soldevik.doctor.R.id.btn_login).performClick();
        for (int i = 0; i < 600; i++) {
            Intent intent = shadowOf(app).getNextStartedActivity();
            if (intent != null && MainActivity.class.getName().equals(intent.getComponent().getClassName())) {
                return new CAPage(Robolectric.buildActivity(MainActivity.class, intent).setup().get());
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            pause();
        }
        throw new AssertionError(userId + " did not get to MainActivity");
    }

    /** MainActivity.initCA with this caConfig and caUser, and the token of a login of doctor01 at that service. */
    public void init(MobileCAConfig config, MobileCAUser user, String service) {
        String token;
        try {
            HttpURLConnection post = (HttpURLConnection) new URL(service + "do?module=mobiledoctor&action=User&method=login").openConnection();
            post.setDoOutput(true);
            post.getOutputStream().write("userId=doctor01&decry=123456&loginType=password".getBytes(StandardCharsets.UTF_8));
            token = JSON.parseObject(new Scanner(post.getInputStream(), "UTF-8").useDelimiter("\\A").next()).getString("token");
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        scripts.clear();
        MobileCAManager.getInstance().init(config, user, service, token, activity);
    }

    /** htNative.call('ca', action, json, action) */
    public void send(String action, String json) {
        script.call("ca", action, json, action);
        step();
    }

    /** Calls the action and waits for its answer (the MobileCAResult). */
    public JSONObject call(String action, String json) {
        send(action, json);
        return answer(action);
    }

    public JSONObject answer(String id) {
        return await("htBridge.callback('" + id + "', ", -1).getJSONObject("message");
    }

    /** Whether the page has got the callback of that id (left for answer()). */
    public boolean answered(String id) {
        synchronized (scripts) {
            for (String js : scripts) {
                if (js.startsWith("htBridge.callback('" + id + "', ")) {
                    return true;
                }
            }
        }
        return false;
    }

    public void awaitStatus(int statusCode) {
        await("htBridge.trigger('ca:onStatusChange', ", statusCode);
    }

    public int status(String userID) {
        return call("getStatus", "{\"userID\":\"" + userID + "\"}").getJSONObject("data").getIntValue("statusCode");
    }

    private JSONObject await(String prefix, int statusCode) {
        for (int i = 0; i < 600; i++) {
            synchronized (scripts) {
                for (Iterator<String> it = scripts.iterator(); it.hasNext(); ) {
                    String js = it.next();
                    if (js.startsWith(prefix)) {
                        JSONObject argument = JSON.parseObject(js.substring(prefix.length(),
                                statusCode < 0 ? js.lastIndexOf(", ") : js.lastIndexOf(")")));
                        if (statusCode < 0 || argument.getJSONObject("data").getIntValue("statusCode") == statusCode) {
                            it.remove();
                            return argument;
                        }
                    }
                }
            }
            step();
        }
        throw new AssertionError("the page got no " + prefix + (statusCode < 0 ? "" : statusCode));
    }

    public <T extends Activity> T awaitActivity(Class<T> type) {
        for (int i = 0; i < 600; i++) {
            for (Activity a : started) {
                if (type.isInstance(a)) {
                    started.remove(a);
                    return type.cast(a);
                }
            }
            step();
        }
        throw new AssertionError(type + " not started");
    }

    public void step() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        if (onStep != null) {
            onStep.run();
        }
        Intent intent = shadowOf(activity.getApplication()).getNextStartedActivity();
        if (intent != null && notStarted.containsKey(intent.getComponent().getClassName())) {
            notStarted.put(intent.getComponent().getClassName(), intent);
        } else if (intent != null) {
            try {
                @SuppressWarnings("unchecked")
                Class<Activity> type = (Class<Activity>) Class.forName(intent.getComponent().getClassName());
                started.add(Robolectric.buildActivity(type, intent).setup().get());
            } catch (ClassNotFoundException e) {
                throw new AssertionError(e);
            }
        }
        pause();
    }

    private static void pause() {
        try {
            Thread.sleep(10);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    public void steps(int count) {
        for (int i = 0; i < count; i++) {
            step();
        }
    }
}

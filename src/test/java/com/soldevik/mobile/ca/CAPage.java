package com.soldevik.mobile.ca;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.soldevik.mobile.ca.config.MobileCAConfig;
import com.soldevik.mobile.ca.user.MobileCAUser;

import org.robolectric.Robolectric;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * The page in MainActivity's WebView as the CA tests see it: calls htNative and reads what the app evaluates
 * (htBridge.callback / htBridge.trigger). step() runs the main looper and starts the activities the app starts.
 */
public class CAPage {

    public final Activity activity;
    public final WebView webView;
    private final MobileCAScript script;
    private final List<String> scripts = Collections.synchronizedList(new ArrayList<String>());
    /** the activities started so far, in order */
    public final List<Activity> started = new ArrayList<>();
    /** run at each step, e.g. to answer a popup */
    public Runnable onStep;
    /** activities the page does not start (e.g. a camera screen whose result the test gives), with their intents */
    public final Map<String, Intent> notStarted = new HashMap<>();

    public CAPage() {
        this(Activity.class);
    }

    /** The page in an activity of the given type (MainActivity is an FJMobileCAActivity). */
    public CAPage(Class<? extends Activity> type) {
        activity = Robolectric.buildActivity(type).setup().get();
        webView = new WebView(activity) {
            @Override
            public void evaluateJavascript(String js, ValueCallback<String> resultCallback) {
                scripts.add(js);
            }
        };
        activity.setContentView(webView);
        MobileCAManager.getInstance().bandJSBridge(webView, activity);
        script = (MobileCAScript) shadowOf(webView).getJavascriptInterface(MobileCAScript.JS_OBJECT_NAME);
    }

    /** MainActivity.initCA with the login answer's caConfig and caUser. */
    public void init(MobileCAConfig config, MobileCAUser user, String service) {
        scripts.clear();
        MobileCAManager.getInstance().init(config, user, service, "token-" + user.getUserID(), activity);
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

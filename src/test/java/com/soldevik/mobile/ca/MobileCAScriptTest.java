/*
 * Exercises the JavaScript bridge inside Robolectric without loading any page. setUp binds the
 * manager's bridge to a fresh WebView and takes the registered interface object back out of the
 * WebView's shadow. Each test then initialises the manager for a caType, invokes call directly,
 * and reads the reply from the last JavaScript the WebView evaluated. Replies are parsed as JSON
 * and checked for status, message code, caType and statusCode.
 */
package com.soldevik.mobile.ca;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.webkit.WebView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.soldevik.mobile.ca.config.MobileCAConfig;
import com.soldevik.mobile.ca.user.MobileCAUser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The page's htNative bridge: MobileCAManager.init picks the vendor by caType, MobileCAScript.call runs the
 * action and answers through htBridge.callback / htBridge.trigger.
 */
@RunWith(RobolectricTestRunner.class)
public class MobileCAScriptTest {

    private Activity activity;
    private WebView webView;
    private MobileCAScript script;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        webView = new WebView(activity);
        activity.setContentView(webView);
        MobileCAManager.getInstance().bandJSBridge(webView, activity);
        // The object is looked up under JS_OBJECT_NAME, so the tests call the same instance the
        // page would reach.
        script = (MobileCAScript) shadowOf(webView).getJavascriptInterface(MobileCAScript.JS_OBJECT_NAME);
    }

    static MobileCAConfig config(String caType) {
        MobileCAConfig config = new MobileCAConfig();
        config.setCaType(caType);
        return config;
    }

    static MobileCAUser user(String userID, String idCard) {
        MobileCAUser user = new MobileCAUser();
        user.setUserID(userID);
        user.setIdCard(idCard);
        user.setName("张三");
        return user;
    }

    /** The JSON argument of the last htBridge.callback/trigger the page received. */
    static JSONObject lastJsArgument(WebView webView, String function) {
        // Idles the main looper first, so that work posted to it has run before the last evaluated
        // script is read.
        shadowOf(Looper.getMainLooper()).idle();
        String js = shadowOf(webView).getLastEvaluatedJavascript();
        assertTrue(js, js.startsWith("htBridge." + function + "('"));
        // For callback the JSON ends before the last ", ", which cuts off the trailing argument.
        // For trigger it runs to the closing parenthesis. For example, in htBridge.trigger('x',
        // {...}) the slice starts three characters after "', " and stops at the final ")".
        int start = js.indexOf("', ") + 3;
        int end = "callback".equals(function) ? js.lastIndexOf(", ") : js.lastIndexOf(")");
        return JSON.parseObject(js.substring(start, end));
    }

    private JSONObject call(String action) {
        // Every call sends userID u1 and callback id cb1, matching the user each test initialises.
        script.call("ca", action, "{\"userID\":\"u1\"}", "cb1");
        return lastJsArgument(webView, "callback");
    }

    @Test
    public void getStatusAnswersForEachVendor() {
        for (String caType : new String[]{"CXCA", "BJCAV2", "WZTCA", "OTHER"}) {
            // Each pass re-initialises the manager, so the vendor changes with every caType. The
            // ID card is null for all four.
            MobileCAManager.getInstance().init(config(caType), user("u1", null), "http://127.0.0.1:1/", "t", activity);
            JSONObject answer = call("getStatus");
            assertEquals("OK", answer.getString("status"));
            JSONObject message = answer.getJSONObject("message");
            assertEquals(1, message.getIntValue("code"));
            assertEquals(caType, message.getString("caType"));
            // statusCode 0 is expected for each of these four types, unlike the FJCA case below.
            assertEquals(0, message.getJSONObject("data").getIntValue("statusCode"));
        }
    }

    @Test
    public void statusChangeIsPushedToThePage() {
        // FJCA without the user's ID card: no SDK query, the status becomes BASE_INFO_LACK
        MobileCAManager.getInstance().init(config("FJCA"), user("u1", null), "http://127.0.0.1:1/", "t", activity);
        // init itself pushes the status through trigger, so the pushed event is read before any
        // call is made.
        JSONObject event = lastJsArgument(webView, "trigger");
        assertEquals(2, event.getJSONObject("data").getIntValue("statusCode"));
        // The pushed statusCode and the one getStatus answers must agree.
        assertEquals(2, call("getStatus").getJSONObject("message").getJSONObject("data").getIntValue("statusCode"));
    }

    @Test
    public void callsForAnotherDoctorOrWithoutUserAreRefused() {
        MobileCAManager.getInstance().init(config("BJCAV2"), user("u1", null), "http://127.0.0.1:1/", "t", activity);
        // userID u2 differs from the initialised u1 and is answered with code 4. The empty payload
        // below, which has no userID, gets -12.
        script.call("ca", "signWithHandwriting", "{\"userID\":\"u2\",\"keyword\":\"k\"}", "cb1");
        assertEquals(4, lastJsArgument(webView, "callback").getJSONObject("message").getIntValue("code"));
        script.call("ca", "signOpinion", "{}", "cb1");
        assertEquals(-12, lastJsArgument(webView, "callback").getJSONObject("message").getIntValue("code"));
    }

    @Test
    public void unknownActionAnswersInvalidAction() {
        MobileCAManager.getInstance().init(config("CXCA"), user("u1", null), "http://127.0.0.1:1/", "t", activity);
        // INVALID_ACTION is a top-level status. An action the vendor lacks still gets status OK,
        // with code -1 inside message.
        assertEquals("INVALID_ACTION", call("noSuchAction").getString("status"));
        // a vendor that does not implement an action answers it with an error result
        JSONObject answer = call("signWithPin");
        assertEquals("OK", answer.getString("status"));
        assertEquals(-1, answer.getJSONObject("message").getIntValue("code"));
    }
}

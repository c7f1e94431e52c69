/*
 * Exercises PadLoginActivity against the local server. One test logs in with a user name and
 * password and follows the MainActivity it opens through a real HTTP request and the page-finished
 * callback. The other enables QR-code login in the shell settings, opens the CA login page and
 * logs in with the JSON that page passes to the shell bridge.
 */
package com.soldevik.doctor;

import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.EditText;

import com.soldevik.scripts.ShellScript;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PadLoginActivityTest extends StubServerTest {

    @Test
    public void padLoginOpensPadMainPage() throws Exception {
        // Built without extras, unlike LoginActivity, which needs a "type" extra.
        PadLoginActivity pad = Robolectric.buildActivity(PadLoginActivity.class).setup().get();
        ((EditText) pad.findViewById(R.id.username)).setText("doctor01");
        ((EditText) pad.findViewById(R.id.password)).setText("123456");
        pad.findViewById(R.id.btnLogin).performClick();
        Intent main = nextStarted();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // Pad logins pass deviceCode 1; the phone login passes 3.
        assertEquals(1, main.getIntExtra("deviceCode", 0));

        MainActivity activity = Robolectric.buildActivity(MainActivity.class, main).setup().get();
        String url = shadowOf((WebView) activity.findViewById(R.id.webview)).getLastLoadedUrl();
        // The pad asks for showDoctorMainForPad instead of the phone's toLoginPage, with
        // deviceCode=1 and the token from the login intent.
        assertEquals("http://127.0.0.1:" + server.getAddress().getPort()
                + "/doctor-mpt/do?module=mobiledoctor&action=User&method=showDoctorMainForPad&userId=doctor01&deviceCode=1&token="
                + main.getStringExtra("token"), url);

        // the backend sends the pad on to its department list, where the page is given the user
        java.net.HttpURLConnection page = (java.net.HttpURLConnection) new java.net.URL(url).openConnection();
        // HttpURLConnection follows the backend's redirect by default, so getURL() below returns
        // the department-list URL, not the one requested.
        assertEquals(200, page.getResponseCode());
        WebView view = (WebView) activity.findViewById(R.id.webview);
        // Passing the redirected URL to onPageFinished is what makes the app evaluate
        // shellInitUser with the pad's deviceCode 1.
        shadowOf(view).getWebViewClient().onPageFinished(view, page.getURL().toString());
        assertTrue(shadowOf(view).getLastLoadedUrl().startsWith("javascript:shellInitUser(1,'"));
    }

    @Test
    public void caQrCodePageLogsInWithTheDataItSends() throws Exception {
        // This setting has to be saved before the activity is built, so that the QR-code switch is
        // shown.
        app.getSharedPreferences("apk_shell.cfg", Context.MODE_PRIVATE).edit().putBoolean("caQrCodeLogin", true).commit();
        PadLoginActivity pad = Robolectric.buildActivity(PadLoginActivity.class).setup().get();
        pad.findViewById(R.id.iv_change_qrCode).performClick();

        ShadowWebView web = shadowOf((WebView) pad.findViewById(R.id.webview));
        assertEquals("http://127.0.0.1:" + server.getAddress().getPort() + "/doctor-mpt/mobile-pad/ca/ca-login.html",
                web.getLastLoadedUrl());
        ShellScript shell = (ShellScript) web.getJavascriptInterface("shell");
        // The page sends a user ID and password as JSON, and the app logs in with them as
        // doctor02.
        shell.receiveDataFromJavaScript("{\"userID\":\"doctor02\",\"password\":\"654321\"}");

        Intent main = nextStarted();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals("doctor02", main.getStringExtra("userId"));
    }
}

/*
 * Drives LoginActivity under Robolectric against the local server that StubServerTest starts and
 * points the app at. open() builds the screen with its "type" extra, and login() fills the fields
 * and clicks the button. The result arrives later, so each test then waits through the inherited
 * nextStarted() or waitUntil(). Tests check the MainActivity intent and the URL its WebView loads,
 * the HTTPS path, toasts for refused logins, SMS-code login, and when the location client starts
 * and is released.
 */
package com.soldevik.doctor;

import android.content.Intent;
import android.widget.EditText;

import com.amap.api.location.AMapLocationClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest extends StubServerTest {

    /**
     * The "type" extra picks the login form ("password" or "captcha"). setup() runs create, start
     * and resume, and idling the main looper afterwards runs anything those steps posted, so the
     * views are ready before a test types into them.
     */
    private LoginActivity open(String type) {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class,
                new Intent(app, LoginActivity.class).putExtra("type", type)).setup().get();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return activity;
    }

    /**
     * Only fills the fields and clicks; it does not wait, because the server's answer comes later
     * and each caller waits for it in its own way.
     */
    private void login(LoginActivity activity, String user, String password) {
        ((EditText) activity.findViewById(R.id.et_user)).setText(user);
        ((EditText) activity.findViewById(R.id.et_pwd)).setText(password);
        activity.findViewById(R.id.btn_login).performClick();
    }

    @Test
    public void passwordLoginOpensMainPageWithUserAndToken() throws Exception {
        login(open("password"), "doctor01", "123456");
        // nextStarted() polls at most 200 times (20 ms sleep plus 100 ms of looper time each), so
        // a login that never finishes returns null here and the assertion fails.
        Intent main = nextStarted();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals("doctor01", main.getStringExtra("userId"));
        String token = main.getStringExtra("token");
        // Only non-empty is checked; the token's exact value is reused below to build the expected
        // page URL.
        assertTrue(token.length() > 0);

        // The MainActivity is built from the very intent the login started, so it gets the same
        // userId and token extras.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, main).setup().get();
        ShadowWebView web = shadowOf((android.webkit.WebView) activity.findViewById(R.id.webview));
        // The port is whatever free port the server took when started on port 0, and "doctor-mpt"
        // is the path pointAt() saved. The URL must therefore carry the method toLoginPage,
        // deviceCode=3 and the token issued by the login.
        assertEquals("http://127.0.0.1:" + server.getAddress().getPort()
                + "/doctor-mpt/do?module=mobiledoctor&action=User&method=toLoginPage&userId=doctor01&deviceCode=3&token=" + token,
                web.getLastLoadedUrl());
    }

    /**
     * With Conscrypt off, TLS goes through the JDK provider, which reads the
     * javax.net.ssl.trustStore properties set in StubServerTest.startServer().
     */
    @Test
    @org.robolectric.annotation.ConscryptMode(org.robolectric.annotation.ConscryptMode.Mode.OFF) // the JDK's TLS, as the stand-in's
    public void passwordLoginOverHttps() throws Exception {
        // the https setting, on the stand-ins' https server (trusted through the JVM's trust settings)
        app.getSharedPreferences("doctor_netconfig.cfg", android.content.Context.MODE_PRIVATE).edit()
                .putString("dnetcfg_port", String.valueOf(stub.TspRoutes.httpsPort())).putBoolean("dnetcfg_https", true).commit();
        // The @Before step already loaded an http configuration, so NetConfig has to re-read the
        // preferences after this commit, or the login would still go to the plain port.
        com.soldevik.util.NetConfig.updateConfig(app);
        login(open("password"), "doctor01", "123456");
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void wrongPasswordShowsServerMessage() throws Exception {
        login(open("password"), "doctor01", "wrong");
        // The error toast appears only after the server answers, so the test waits for it before
        // reading its text.
        waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("用户名或密码错误", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void emptyUserNameIsRefused() throws Exception {
        // Here the toast is read without waiting: an empty user name is refused before any request
        // is sent.
        login(open("password"), "", "123456");
        assertEquals("用户名或密码不能为空！", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void smsLoginSendsCodeAndLogsInWithIt() throws Exception {
        // "captcha" opens the form with the phone field and the send-code button.
        LoginActivity activity = open("captcha");
        ((EditText) activity.findViewById(R.id.et_phone)).setText("13800000002");
        activity.findViewById(R.id.btn_send_code).performClick();
        waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("验证码已发送", ShadowToast.getTextOfLatestToast());

        ((EditText) activity.findViewById(R.id.et_pwd)).setText(stub.DoctorRoutes.smsCode("13800000002"));
        activity.findViewById(R.id.btn_login).performClick();
        Intent main = nextStarted();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // The server maps this phone number to doctor02, not to the doctor01 used in the password
        // tests.
        assertEquals("doctor02", main.getStringExtra("userId"));
    }

    @Test
    public void locationStartsWhenEveryPermissionWasGrantedBefore() throws Exception {
        // a later launch: nothing left to ask for, so no permission answer comes
        AMapLocationClient location = ReflectionHelpers.getField(open("password"), "locationClient");
        assertNotNull(location);
        // waitUntil() gives up silently after about 10 s, so the assertion that follows is what
        // fails the test.
        waitUntil(location::isStarted);
        assertTrue(location.isStarted());
    }

    @Test
    public void closingTheLoginScreenReleasesLocation() throws Exception {
        ActivityController<LoginActivity> login = Robolectric.buildActivity(LoginActivity.class,
                new Intent(app, LoginActivity.class).putExtra("type", "password")).setup();
        // setup() leaves at least one bound service connection. After pause, stop and destroy, the
        // test waits until none is left.
        assertFalse(shadowOf(app).getBoundServiceConnections().isEmpty());
        login.pause().stop().destroy();
        waitUntil(() -> shadowOf(app).getBoundServiceConnections().isEmpty());
        assertTrue(shadowOf(app).getBoundServiceConnections().isEmpty());
    }
}

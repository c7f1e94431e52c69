/*
 * Robolectric tests of setting a gesture lock, logging in with it, changing it and forgetting it.
 * draw() turns a list of dot indices into one touch stroke over the GestureLockLayout, and open()
 * builds an Activity and then runs the tasks it posted on the main looper. Saved patterns are kept
 * in the gestureCfg preferences as the dot indices in order, so dots 0, 1, 2, 5, 8 are stored as
 * "01258". The login and server tests use StubServerTest's app, server and nextStarted.
 */
package com.soldevik.doctor;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.soldevik.scripts.ShellScript;
import com.sun.net.httpserver.HttpContext;
import com.welridor.GestureLockLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stub.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GestureLockActivityTest extends StubServerTest {

    /** Draws a pattern through the dots with the given ids. */
    private static void draw(Activity activity, int... ids) {
        GestureLockLayout lock = (GestureLockLayout) activity.findViewById(R.id.gestureLock);
        // All events share one timestamp. The stroke is an ACTION_DOWN on the first dot, an
        // ACTION_MOVE on each later dot, and an ACTION_UP on the last, so a one-dot pattern gets
        // DOWN and then UP.
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i < ids.length; i++) {
            // Dot ids are child indices of the layout, and each event lands on the centre of its
            // dot.
            View dot = lock.getChildAt(ids[i]);
            float x = (dot.getLeft() + dot.getRight()) / 2f, y = (dot.getTop() + dot.getBottom()) / 2f;
            lock.dispatchTouchEvent(MotionEvent.obtain(t, t, i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, x, y, 0));
            if (i == ids.length - 1) {
                lock.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, y, 0));
            }
        }
    }

    private Activity open(Class<? extends Activity> type, Intent intent) {
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        // Runs the tasks the Activity posted during setup before it is touched.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void setThenGestureLoginOpensMainPage() throws Exception {
        // a password login leaves the token that the gesture login sends
        LoginActivity login = (LoginActivity) open(LoginActivity.class, new Intent(app, LoginActivity.class));
        ((EditText) login.findViewById(R.id.et_user)).setText("doctor01");
        ((EditText) login.findViewById(R.id.et_pwd)).setText("123456");
        login.findViewById(R.id.btn_login).performClick();
        // Consumes the Activity the login started, so that later nextStarted calls see only what
        // follows.
        nextStarted();

        Activity set = open(SetGestureLockActivity.class, new Intent(app, SetGestureLockActivity.class)
                .putExtra("userId", "doctor01").putExtra("userName", "张伟"));
        // The pattern is drawn twice, and RESULT_OK and the saved pattern are expected only after
        // both strokes.
        draw(set, 0, 1, 2, 5, 8);
        draw(set, 0, 1, 2, 5, 8);
        assertEquals(Activity.RESULT_OK, shadowOf(set).getResultCode());
        SharedPreferences gesture = app.getSharedPreferences("gestureCfg", Context.MODE_PRIVATE);
        assertEquals("01258", gesture.getString("gestureLock", null));
        assertTrue(gesture.getBoolean("gestureStatus", false));

        Activity lock = open(GestureLockActivity.class, new Intent(app, GestureLockActivity.class).putExtra("type", "login"));
        // A wrong three-dot pattern uses up one attempt, and the remaining count is shown in the
        // hint.
        draw(lock, 0, 1, 2);
        assertEquals("你还有4次机会", ((TextView) lock.findViewById(R.id.hintTV)).getText().toString());
        draw(lock, 0, 1, 2, 5, 8);
        // The correct pattern opens MainActivity, carrying the user id.
        Intent main = nextStarted();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals("doctor01", main.getStringExtra("userId"));
    }

    @Test
    public void gestureLoginTellsTheUserWhenTheServerFails() throws Exception {
        app.getSharedPreferences("gestureCfg", Context.MODE_PRIVATE).edit().putString("gestureLock", "0365")
                .putString("userId", "doctor01").putBoolean("gestureStatus", true).commit();
        // Every request to /doctor-mpt/do answers 500 with an empty body; the context is removed
        // in finally so it does not outlive this test.
        HttpContext failing = server.createContext("/doctor-mpt/do", ex -> StubServer.send(ex, 500, "text/plain", new byte[0]));
        try {
            Activity lock = open(GestureLockActivity.class, new Intent(app, GestureLockActivity.class).putExtra("type", "login"));
            draw(lock, 0, 3, 6, 5);
            waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
            assertEquals("登录异常", ShadowToast.getTextOfLatestToast());
        } finally {
            server.removeContext(failing);
        }
    }

    @Test
    public void changeFromThePageAnswersTrueOnceTheNewPatternIsSet() throws Exception {
        app.getSharedPreferences("gestureCfg", Context.MODE_PRIVATE).edit().putString("gestureLock", "0365").commit();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class)
                .putExtra("userId", "doctor01")).setup().get();
        // The page's shell interface is called as the page's script would call it, asking for a
        // change, and the main page then starts the lock screen for a result.
        WebView view = (WebView) main.findViewById(R.id.webview);
        ((ShellScript) shadowOf(view).getJavascriptInterface("shell")).gestureLock("change", null, null);
        Intent change = shadowOf(main).getNextStartedActivityForResult().intent;
        Activity lock = open(GestureLockActivity.class, change);
        // Drawing the saved pattern 0365 passes the check and leads on to the set screen.
        draw(lock, 0, 3, 6, 5);
        Intent setting = nextStarted();
        assertEquals(SetGestureLockActivity.class.getName(), setting.getComponent().getClassName());
        Activity set = open(SetGestureLockActivity.class, setting);
        draw(set, 0, 1, 2, 5, 8);
        draw(set, 0, 1, 2, 5, 8);
        // the system hands the page's activity the result of the one its request was forwarded to
        boolean forwarded = (setting.getFlags() & Intent.FLAG_ACTIVITY_FORWARD_RESULT) != 0;
        // If the set screen's Intent carries FLAG_ACTIVITY_FORWARD_RESULT, the main page gets the
        // set screen's result code; otherwise it gets the lock screen's. Either way the page must
        // then load gestureLockCallback(true).
        shadowOf(main).receiveResult(change, shadowOf(forwarded ? set : lock).getResultCode(), null);
        assertEquals("javascript:gestureLockCallback(true);", shadowOf(view).getLastLoadedUrl());
    }

    @Test
    public void forgetClearsGestureAndOpensLogin() throws Exception {
        app.getSharedPreferences("gestureCfg", Context.MODE_PRIVATE).edit().putString("gestureLock", "0365")
                .putBoolean("gestureStatus", true).commit();
        Activity lock = open(GestureLockActivity.class, new Intent(app, GestureLockActivity.class).putExtra("type", "login"));
        // Forget must open the login screen and turn gestureStatus off.
        lock.findViewById(R.id.gesture_forget).performClick();
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertFalse(app.getSharedPreferences("gestureCfg", Context.MODE_PRIVATE).getBoolean("gestureStatus", false));
    }
}

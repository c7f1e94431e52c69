/*
 * Starts WelcomeActivity against the local server and checks which screen it opens next. A plain
 * start opens LoginActivity with deviceCode 3 and saves the server's mobile config. An empty
 * update file still opens login. A saved device code of 1 opens PadLoginActivity. A recent login
 * with a gesture lock set opens GestureLockActivity in "login" mode.
 */
package com.soldevik.doctor;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.sun.net.httpserver.HttpContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stub.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class WelcomeActivityTest extends StubServerTest {

    @Test
    public void startChecksConfigAndOpensPhoneLogin() throws Exception {
        Robolectric.buildActivity(WelcomeActivity.class).setup();
        Intent next = nextStarted();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // 3 is the phone device code, the same one that appears in the phone login URL.
        assertEquals(3, next.getIntExtra("deviceCode", 0));

        // appupdate.json carries no config, so the mobile config of the stand-in is saved
        SharedPreferences shell = app.getSharedPreferences("apk_shell.cfg", Context.MODE_PRIVATE);
        // The config is saved after the login screen has already started, so the test waits for
        // one of its keys before reading the others.
        waitUntil(() -> shell.contains("scanQRCodePage"));
        assertTrue(shell.getBoolean("captchaLogin", false));
        assertTrue(shell.getBoolean("caQrCodeLogin", false));
        assertEquals(30, shell.getInt("sessionEffectTime", 0));
    }

    @Test
    public void anEmptyUpdateFileStillOpensLogin() throws Exception {
        // HttpServer sends each request to the context with the longest matching path, so until it
        // is removed this zero-byte answer serves the app-update requests.
        HttpContext empty = server.createContext("/doctor-mpt/appupdate/", ex -> StubServer.send(ex, 200, "application/json", new byte[0]));
        try {
            Robolectric.buildActivity(WelcomeActivity.class).setup();
            assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
        } finally {
            // The server is static and shared by the whole class, so this context must come off
            // even when the test fails.
            server.removeContext(empty);
        }
    }

    @Test
    public void deviceCodeOnePicksPadLogin() throws Exception {
        // The device code is read from the network config, and a value of 1 selects the pad flow.
        app.getSharedPreferences("doctor_netconfig.cfg", Context.MODE_PRIVATE).edit().putInt("net_device_code", 1).commit();
        Robolectric.buildActivity(WelcomeActivity.class).setup();
        assertEquals(PadLoginActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void recentLoginWithGestureOpensGestureLock() throws Exception {
        app.getSharedPreferences("gestureCfg", Context.MODE_PRIVATE).edit().putBoolean("gestureStatus", true).commit();
        // loginStatus true, an effectiveTime of 480 and a verifiedTime of now together make the
        // last login count as still valid.
        app.getSharedPreferences("userCfg", Context.MODE_PRIVATE).edit().putBoolean("loginStatus", true)
                .putInt("effectiveTime", 480).putLong("verifiedTime", System.currentTimeMillis()).commit();
        Robolectric.buildActivity(WelcomeActivity.class).setup();
        Intent next = nextStarted();
        assertEquals(GestureLockActivity.class.getName(), next.getComponent().getClassName());
        // "login" is the type extra that tells the gesture lock it is guarding a start-up.
        assertEquals("login", next.getStringExtra("type"));
    }
}

package com.soldevik.doctor;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.soldevik.util.NetConfig;
import com.sun.net.httpserver.HttpServer;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.time.Duration;
import java.util.concurrent.Callable;

import stub.StubServer;
import stub.TspRoutes;
import stub.VoiceRoutes;

import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the app's tests: starts the server stand-ins on 127.0.0.1 and points the app's own settings
 * (doctor_netconfig.cfg) at them, on Wi-Fi, with the permissions the app asks for granted.
 */
public abstract class StubServerTest {

    protected static HttpServer server;
    protected Application app;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StubServer.start(0);
        // the stand-ins' https certificate, trusted through the JVM's own trust settings
        System.setProperty("javax.net.ssl.trustStore", TspRoutes.trustStore().getAbsolutePath());
        System.setProperty("javax.net.ssl.trustStorePassword", "changeit");
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
    }

    @AfterClass
    public static void stopServer() {
        server.stop(0);
    }

    @Before
    public void pointAtStub() {
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CALL_PHONE, Manifest.permission.READ_PHONE_STATE);
        pointAt("127.0.0.1", server.getAddress().getPort());
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(wifi);
    }

    protected void pointAt(String host, int port) {
        app.getSharedPreferences("doctor_netconfig.cfg", Context.MODE_PRIVATE).edit()
                .putString("dnetcfg_host", host)
                .putString("dnetcfg_port", String.valueOf(port))
                .putString("dnetcfg_path", "doctor-mpt")
                .putBoolean("dnetcfg_https", false)
                .putString("dnetcfg_voice_url", "ws://127.0.0.1:" + VoiceRoutes.port() + "/ws/")
                .commit();
        NetConfig.updateConfig(app);
    }

    /** Runs the main looper (advancing its clock) until the condition holds or 10 s have passed. */
    protected static void waitUntil(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 200 && !done.call(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    /** Waits for the next activity the app starts and returns its intent. */
    protected Intent nextStarted() throws Exception {
        waitUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
        return shadowOf(app).getNextStartedActivity();
    }
}

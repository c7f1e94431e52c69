package com.renlatix.fjcacertsdk;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.soldevik.mobile.ca.fjca.FJCAHost;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import stub.StubServer;

/** A new process, the server stand-ins on 127.0.0.1, the SDK pointed at them, and the holder activity. */
public abstract class CertTestBase {

    public static final String ID_CARD = "11010519491231002X";
    public static final String USER = "{\"name\":\"张三\",\"idCard\":\"" + ID_CARD + "\",\"mobile\":\"13800138000\"}";
    public static final String PIN = "abc12345";

    protected HttpServer server;
    protected String port;
    protected CertMoreSDKInstance sdk;
    protected CertHolderActivity activity;

    @Before
    public void setUpServer() throws Exception {
        FJCAHost.restart();
        server = StubServer.start(0);
        port = String.valueOf(server.getAddress().getPort());
        sdk = CertMoreSDKInstance.getInstance("user", "no", "key", "apply");
        CertHolderActivity.sdk = sdk;
        CertHolderActivity.signer = null;
        CertHolderActivity.single = null;
        CertHolderActivity.singleSigner = null;
        activity = Robolectric.buildActivity(CertHolderActivity.class).create().get();
        final String[] result = new String[1];
        final CountDownLatch done = new CountDownLatch(1);
        sdk.setServerIp(true, "127.0.0.1", port, (code, info) -> {
            result[0] = code + " " + info;
            done.countDown();
        });
        assertTrue(done.await(10, TimeUnit.SECONDS));
        assertTrue(result[0], result[0].startsWith("0000"));
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    /** The next SDK result, running the main looper while the worker threads answer. */
    protected String next() throws Exception {
        return next(activity.results);
    }

    /** The next answer in the queue, running the main looper while the worker threads answer. */
    public static String next(BlockingQueue<String> answers) throws Exception {
        for (int i = 0; i < 300; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            String r = answers.poll(50, TimeUnit.MILLISECONDS);
            if (r != null) {
                return r;
            }
        }
        throw new AssertionError("no result");
    }

    /** Lets the mkey SDK finish what a call started in the background (its initialize answers later). */
    protected void settle() throws Exception {
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            Thread.sleep(20);
        }
    }

    /** Applies for the test user's certificate through the mkey SDK. */
    protected void applyCert() throws Exception {
        sdk.applyCertNo(activity, USER, PIN);
        String applied = next();
        assertTrue(applied, applied.startsWith("apply 0000"));
    }
}

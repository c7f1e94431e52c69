package com.renlatix.signsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Environment;
import android.os.Looper;
import android.util.Base64;

import com.renlatix.fjcacertsdk.CertHolderActivity;
import com.renlatix.fjcacertsdk.CertSDKInstance;
import com.renlatix.fjcacertsdk.CertTestBase;
import com.renlatix.fjcacertsdk.HttpUtils;
import com.renlatix.fjcacertsdk.SignSDKInstance;
import com.renlatix.secseal.SecSeal;
import com.renlatix.utils.FileUtils;

import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.conn.ssl.X509HostnameVerifier;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.attribute.PosixFilePermissions;
import java.security.KeyStore;
import java.security.cert.X509Certificate;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLException;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocket;

import stub.TspRoutes;

/**
 * Job 6, single user: CertSDKInstance applies over https (the JDK's TLS, which trusts the stand-in's
 * certificate through javax.net.ssl.trustStore), then headless SignFileNoUIActivity, or SignSDKInstance's
 * PKCS#7, signs with it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class SignFileNoUIActivityTest extends CertTestBase {

    /**
     * Property names, index-aligned with the values array in trustTheServer and cleared in
     * trustNoMore.
     */
    private static final String[] TRUST = {"javax.net.ssl.trustStore", "javax.net.ssl.trustStorePassword", "javax.net.ssl.trustStoreType"};
    private final LinkedBlockingQueue<String> results = new LinkedBlockingQueue<>();

    @BeforeClass
    public static void trustTheServer() throws Exception {
        // The password and type must match how the trust-store file was written, or loading it
        // fails.
        String[] values = {TspRoutes.trustStore().getAbsolutePath(), "changeit", "PKCS12"};
        for (int i = 0; i < TRUST.length; i++) {
            System.setProperty(TRUST[i], values[i]);
        }
    }

    @AfterClass
    public static void trustNoMore() {
        for (String name : TRUST) {
            System.clearProperty(name);
        }
    }

    /**
     * On the JVM, httpclient names an address it connects to by its reverse lookup, so 127.0.0.1
     * reaches the certificate check as "localhost"; the check is made against 127.0.0.1 instead.
     */
    private static void checkLoopbackByAddress() throws Exception {
        // the client is made once per class loader, maybe before the trust store was set: hand it one that trusts it
        KeyStore trust = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(TspRoutes.trustStore())) {
            trust.load(in, "changeit".toCharArray());
        }
        SSLSocketFactory factory = new SSLSocketFactory(trust);
        // Registering "https" replaces any earlier scheme of that name in the shared client's
        // registry; 443 is only the default port, used when a URL names none.
        HttpUtils.getHttpClient().getConnectionManager().getSchemeRegistry().register(new Scheme("https", factory, 443));
        // The wrapper delegates every check to the browser-compatible verifier and only rewrites
        // the host name; it is set on the factory already registered.
        X509HostnameVerifier browser = SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER;
        factory.setHostnameVerifier(new X509HostnameVerifier() {
            private String host(String host) {
                // Only the exact name "localhost" is rewritten; any other host is checked as
                // given.
                return "localhost".equals(host) ? "127.0.0.1" : host;
            }
            @Override public void verify(String host, SSLSocket ssl) throws IOException { browser.verify(host(host), ssl); }
            @Override public void verify(String host, X509Certificate cert) throws SSLException { browser.verify(host(host), cert); }
            @Override public void verify(String host, String[] cns, String[] alts) throws SSLException { browser.verify(host(host), cns, alts); }
            @Override public boolean verify(String host, SSLSession session) { return browser.verify(host(host), session); }
        });
    }

    private void applySingle() throws Exception {
        checkLoopbackByAddress();
        CertHolderActivity.single = CertSDKInstance.getInstance("user", "no", "key", "apply");
        CertHolderActivity.single.setServerIp(true, "127.0.0.1", server.getAddress().getPort(), true, "127.0.0.1", TspRoutes.httpsPort());
        CertHolderActivity.single.applyCertNo(activity, USER, PIN);
        // The application's answer must begin with "apply 0000"; the full answer is the failure
        // message.
        String applied = next();
        assertTrue(applied, applied.startsWith("apply 0000"));
    }

    @Test
    public void singleUserPkcs7SignVerifies() throws Exception {
        applySingle();
        SignSDKInstance signer = SignSDKInstance.getInstance(activity, "user", "no", "key", "apply");
        CertHolderActivity.singleSigner = signer;
        signer.PKCS7Sign(activity, false, "处方单001", PIN);
        String signed = next();
        assertTrue(signed, signed.startsWith("p7sign 0000 "));
        // Stripping the 12-character "p7sign 0000 " prefix leaves the PKCS#7 data passed to
        // verification.
        String p7 = signed.substring("p7sign 0000 ".length());
        // The same text must verify with "0000", and a changed text ("002" instead of "001") must
        // fail with "0001".
        signer.PKCS7Verify(activity, p7, "处方单001");
        assertTrue(next().startsWith("p7verify 0000"));
        signer.PKCS7Verify(activity, p7, "处方单002");
        assertTrue(next().startsWith("p7verify 0001"));
    }

    @Test
    public void singleUserCertificateSignsHeadless() throws Exception {
        applySingle();
        String done = signHeadless(false);
        File edc = new File(activity.getFilesDir(), "single.edc");
        // The answer is "0000 " followed by the base64 EDC; substring(5) drops those five
        // characters before decoding to a file.
        FileUtils.decoderBase64File(done.substring(5), edc.getAbsolutePath());
        SecSeal seal = new SecSeal();
        assertEquals(0, seal.loadEdc(edc.getAbsolutePath(), false));
        assertEquals(1, seal.getAllCount(1));
    }

    /** The document to be signed, decoded into shared storage, is the app's own to read and write. */
    @Test
    public void documentToSignIsKeptFromOtherApps() throws Exception {
        applySingle();
        signHeadless(false);
        File document = new File(Environment.getExternalStorageDirectory(), "renlatixSdk/tmp/renlatix_tmpFile.pdf");
        // Expects owner read and write only: "rw-------" gives no permissions to group or others.
        assertEquals("rw-------", PosixFilePermissions.toString(Files.getPosixFilePermissions(document.toPath())));
    }

    /** Multi-user mode: the ID card number given with the call picks that user's certificate. */
    @Test
    public void multiUserCertificateSignsHeadless() throws Exception {
        applyCert();
        signHeadless(true);
    }

    /**
     * Signs the test PDF with a blue signature through SignFileNoUIActivity, started as the SDK asks
     * or, for multiUser, with the multi-user extras and ID_CARD; asserts success, returns the answer.
     */
    private String signHeadless(boolean multiUser) throws Exception {
        // A 200×100 solid blue PNG, base64-encoded with NO_WRAP so the string carries no line
        // breaks, serves as the signature image.
        Bitmap signature = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
        signature.eraseColor(Color.BLUE);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        signature.compress(Bitmap.CompressFormat.PNG, 100, png);
        String pdf = FileUtils.encodeBase64File(SignFileMultiModeActivityTest.pdf(activity.getFilesDir()).getAbsolutePath());
        SignFileSDKInstance.getInstance("user", "no", "key", "apply").signFile(activity, pdf, "pdf",
                Base64.encodeToString(png.toByteArray(), Base64.NO_WRAP), new float[][]{{1, 200, 300}}, PIN,
                (code, message) -> results.add(code + " " + message));
        Intent started = shadowOf(activity).getNextStartedActivity();
        if (multiUser) {
            // The extras are added before the activity is built, so it sees them from creation.
            started.putExtra("more", true).putExtra("idCard", ID_CARD);
        }
        Robolectric.buildActivity(SignFileNoUIActivity.class, started).setup();
        String done = null;
        // Up to 300 rounds of 100 ms of looper time plus a 30 ms wait for the callback's answer.
        for (int i = 0; i < 300 && done == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            done = results.poll(30, TimeUnit.MILLISECONDS);
        }
        // If done is null the message is null too; a non-null wrong answer is shown as the
        // message.
        assertTrue(done, done != null && done.startsWith("0000 "));
        return done;
    }
}

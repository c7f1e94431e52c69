/*
 * Drives certificate apply, lookup, signing and deletion through FJCAHost. Before each test,
 * FJCAHost clears the SDK statics and starts a new local HTTP server, so no test starts with a
 * certificate held in memory. Each host call turns the main looper until the callback map holds a
 * code: 0000 means success, and 0001 is the error code these tests see. The restart test checks
 * that only what is on disk survives. The applied certificate is found again and signs text that
 * verifies with its own public key. After deletion, neither the SDK nor the soft device can open
 * it.
 */
package com.soldevik.mobile.ca.fjca;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.renlatix.fjcacertsdk.BjcyUtils;
import com.renlelio.mkey.sof.cert.apply.MKeyManager;
import com.renlelio.mkey.sof.constant.SecureResultConstant;
import com.renlelio.mkey.sof.provider.ServiceManager;

import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.ByteArrayInputStream;
import java.security.Signature;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.Base64;
import java.util.Map;

/** The certificate jobs of the signing SDK and the mkey soft device, as FJMobileCA calls them. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class FJMobileCAAPITest {

    /**
     * Two ID numbers are used so that two users' certificates can be told apart. PIN uses only
     * letters and digits, which apply accepts; the spaced PIN below is refused.
     */
    static final String ID1 = "11010519491231002X";
    static final String ID2 = "110101199001011234";
    static final String PIN = "abc12345";

    FJCAHost host;

    @Before
    public void setUp() throws Exception {
        host = new FJCAHost();
    }

    @After
    public void tearDown() {
        // The FJCAHost constructor starts the server for each test on a port the system picks
        // (port 0). Stopping it here frees that port.
        host.server.stop(0);
    }

    @Test
    public void twoDoctorsEachReadTheirOwnCertificate() throws Exception {
        assertEquals("0000", host.apply(ID1, "张三", PIN).get("code"));
        // The second user applies with a PIN of its own. Reading both certificates back shows that
        // lookups are keyed by ID card and not by whichever certificate was applied last.
        assertEquals("0000", host.apply(ID2, "李四", "xyz98765").get("code"));
        Map<String, String> first = host.certMessage(ID1);
        Map<String, String> second = host.certMessage(ID2);
        assertEquals("张三", first.get("name"));
        assertFalse(first.get("certSn").isEmpty());
        assertFalse(first.get("end").isEmpty());
        assertFalse(second.get("certSn").isEmpty());
        assertNotEquals(first.get("certSn"), second.get("certSn"));
    }

    @Test
    public void applyRefusesAMalformedPin() throws Exception {
        // The space makes the PIN fail the letters-and-digits check. The SDK answers through
        // onErrorResult, so the map holds the error code, and the message sits under info.
        Map<String, String> result = host.apply(ID1, "张三", "abc 1234");
        assertEquals("0001", result.get("code"));
        assertEquals("请输入由数字字母组成的口令", result.get("info"));
    }

    /** A certificate applied before the app restarts is found, signs and is deleted after it. */
    @Test
    public void certificateAppliedBeforeARestartSignsAndIsDeletedAfterIt() throws Exception {
        assertEquals("0000", host.apply(ID1, "张三", PIN).get("code"));
        String certSn = host.certMessage(ID1).get("certSn");

        // restart drains the main looper and clears the statics, while files on disk stay. The new
        // host then runs init again against the same server, as a relaunched app would.
        FJCAHost.restart();
        host = new FJCAHost(host.server);
        Map<String, String> message = host.certMessage(ID1);
        assertEquals("0000", message.get("code"));
        assertEquals(certSn, message.get("certSn"));

        String[] values = new String[2];
        // The test expects null back. values is filled with the Base64 signature in slot 0 and the
        // Base64 signer certificate in slot 1, and the lines below decode both.
        assertNull(BjcyUtils.singData(host.activity, ID1, PIN, "处方单001", values));
        X509Certificate cert = (X509Certificate) CertificateFactory.getInstance("X.509")
                .generateCertificate(new ByteArrayInputStream(Base64.getDecoder().decode(values[1])));
        Signature sm2 = Signature.getInstance("SM3withSM2", new BouncyCastleProvider());
        sm2.initVerify(cert.getPublicKey());
        // The signature is checked over the GBK bytes of the text, so the SDK must sign that
        // encoding. UTF-8 bytes would give another digest, and verify would return false.
        sm2.update("处方单001".getBytes("GBK"));
        assertTrue(sm2.verify(Base64.getDecoder().decode(values[0])));

        assertEquals("0000", host.delete(ID1).get("code"));
        // A second restart makes the check read the device state from disk instead of from
        // anything the delete left in memory.
        FJCAHost.restart();
        host = new FJCAHost(host.server);
        assertEquals("0001", host.certMessage(ID1).get("code"));
        // The soft device is asked directly for the application named by the hash of APP, '#' and
        // the ID card. This shows that the key container itself is gone, not only the SDK's record
        // of it.
        assertEquals(SecureResultConstant.SAR_APPLICATION_NOT_EXISTS.getResultCode(), ServiceManager.getDefaultInstance()
                .getSofDevice().openApplication(MKeyManager.hashString(FJCAHost.APP + "#" + ID1, null), 1000L));
    }
}

/*
 * Robolectric tests of P1 and P7 signing and verification through the DeviceInfoProvider from
 * ServiceManager. setUp applies for a certificate with PIN 666666 and opens a signature session
 * with SM2_1 and SM3_SM2 before taking the signer, so every sign call passes that PIN. Each test
 * signs some data, checks that the signature verifies against it, and checks that verification
 * fails for changed data.
 */
package com.renlelio.mkey.sof;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.renlelio.mkey.sof.core.apply.service.DeviceInfoProvider;
import com.renlelio.mkey.sof.entity.SignResultVo;
import com.renlelio.mkey.sof.provider.ServiceManager;
import com.soldevik.mobile.ca.fjca.FJCAHost;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SofSignerTest {

    FJCAHost host;
    DeviceInfoProvider signer;

    @Before
    public void setUp() throws Exception {
        host = new FJCAHost();
        assertEquals("0000", host.apply("110101199001011234", "赵医生", "666666").get("code"));
        // The session is opened before the signer is fetched and before any signing.
        ServiceManager.getDefaultInstance().getSessionManager().openSignatureWithPin(FJCAHost.CERT_APPLY_NO, "赵医生", "SM2_1", "SM3_SM2");
        signer = ServiceManager.getDefaultInstance().getDeviceInfoProvider();
    }

    @After
    public void tearDown() {
        host.server.stop(0);
    }

    @Test
    public void p1SignatureVerifiesAndTamperedDataFails() {
        SignResultVo p1 = signer.signPlain("病历 2026-001", "666666");
        // The result description is the assertion message, so a failed sign shows its reason.
        assertEquals(p1.getResultDesc(), 0, p1.getResultCode());
        assertTrue(signer.verifySignature(p1.getSignData(), "病历 2026-001", p1.getCert()));
        assertFalse(signer.verifySignature(p1.getSignData(), "病历 2026-002", p1.getCert()));
    }

    @Test
    public void p1SignatureVerifiesAfterAnEmptyP7AttachedCheck() {
        SignResultVo p1 = signer.signPlain("病历 2026-003", "666666");
        assertEquals(p1.getResultDesc(), 0, p1.getResultCode());
        // An empty P7 is rejected, and the rejection must not disturb the P1 verification that
        // follows.
        assertFalse(signer.verifyP7Attached(""));
        assertTrue(signer.verifySignature(p1.getSignData(), "病历 2026-003", p1.getCert()));
    }

    @Test
    public void p7AttachedAndDetachedVerifyAndTamperedFails() {
        SignResultVo attached = signer.signP7Attached("处方 A", "666666");
        assertEquals(attached.getResultDesc(), 0, attached.getResultCode());
        assertTrue(signer.verifyP7Attached(attached.getSignData()));
        // Finds the signed content inside the decoded P7 by matching its UTF-8 bytes read as
        // ISO-8859-1, which maps each byte to one char, so the index is a byte offset. "处方 A" is
        // 3+3+1+1 = 8 bytes, so at+7 is the "A", which is replaced by "B" while the rest of the
        // structure stays intact.
        byte[] p7 = Base64.getDecoder().decode(attached.getSignData());
        byte[] content = "处方 A".getBytes(StandardCharsets.UTF_8);
        int at = new String(p7, StandardCharsets.ISO_8859_1).indexOf(new String(content, StandardCharsets.ISO_8859_1));
        p7[at + content.length - 1] = 'B';
        assertFalse(signer.verifyP7Attached(Base64.getEncoder().encodeToString(p7)));

        SignResultVo detached = signer.signP7Detached("处方 B", "666666");
        assertEquals(detached.getResultDesc(), 0, detached.getResultCode());
        // Detached verification takes the data separately, so the same signature must fail for
        // different content.
        assertTrue(signer.verifyP7Detached(detached.getSignData(), "处方 B"));
        assertFalse(signer.verifyP7Detached(detached.getSignData(), "处方 C"));
    }
}

package com.renlelio.tmp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.renlatix.fjcacertsdk.CertTestBase;
import com.renlelio.mkey.sof.provider.ServiceManager;

import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.cert.X509CertificateHolder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Base64;

/** TEMPORARY scratch (mkey2): the signing SDK's flow with the real MkeyRoutes and a non-default PIN. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class Mkey2ScratchTest extends CertTestBase {

    void dump() {
        for (int i = 0; i < 15; i++) {
            org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            try { Thread.sleep(20); } catch (InterruptedException e) { }
        }
        System.out.println("SCRATCH " + activity.results);
        activity.results.clear();
    }

    @Test
    public void flow() throws Exception {
        server.removeContext("/mkey_itf/");
        stub.MkeyRoutes.register(server);
        sdk.applyCertNo(activity, USER, "135790");
        String applied = next();
        System.out.println("SCRATCH " + applied);
        assertTrue(applied, applied.startsWith("apply 0000"));
        X509CertificateHolder cert = new X509CertificateHolder(Base64.getDecoder().decode(
                ServiceManager.getDefaultInstance().getCertInfo().getUserCert().getSignCert()));
        System.out.println("SCRATCH ext " + cert.getExtension(new ASN1ObjectIdentifier("1.2.156.10260.4.1.1")).getParsedValue());
        com.renlatix.secseal.SecSeal.setMKEnv("", "", "", "", "user#" + ID_CARD);
        System.out.println("SCRATCH login " + com.renlatix.secseal.SecSeal.KTSDK_Device_LoginEx(501, "135790"));
        com.renlatix.secseal.SecSeal.KTSDK_Device_Close();
        sdk.getCertMessage(activity, ID_CARD);
        dump();
        sdk.updateCertPwd(activity, ID_CARD, "666666", "xyz98765");
        dump();
        sdk.updateCertPwd(activity, ID_CARD, "135790", "xyz98765");
        dump();
        sdk.deleteCert(activity, ID_CARD);
        dump();
        for (int i = 0; i < 10; i++) {
            org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        }
        System.out.println("SCRATCH left " + activity.results);
    }
}

/*
 * Tests the key service's symmetric, envelope and asymmetric operations against a certificate
 * applied for through a fresh FJCAHost. setUp also reads the base64 signing certificate and the
 * SessionManager from ServiceManager's default instance. Each test first opens a session in one
 * mode on the SessionManager, then takes the matching component from ServiceManager. Where
 * possible, output is checked against Bouncy Castle doing the same operation. wrapped() encrypts a
 * session key under the certificate's SM2 public key for import.
 */
package com.renlelio.mkey.sof;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.renlelio.mkey.sof.activity.InputPinActivity;
import com.renlelio.mkey.sof.core.apply.service.BaseInfo;
import com.renlelio.mkey.sof.core.apply.service.ConfigLoader;
import com.renlelio.mkey.sof.core.apply.service.HandshakeProvider;
import com.renlelio.mkey.sof.core.apply.service.SessionManager;
import com.renlelio.mkey.sof.entity.ResultVo;
import com.renlelio.mkey.sof.provider.ServiceManager;
import com.soldevik.mobile.ca.fjca.FJCAHost;

import org.bouncycastle.cert.X509CertificateHolder;
import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.bouncycastle.openssl.jcajce.JcaPEMKeyConverter;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.security.PublicKey;
import java.security.SecureRandom;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class KeyCryptoTest {

    FJCAHost host;
    SessionManager key;
    String cert;

    @Before
    public void setUp() throws Exception {
        host = new FJCAHost();
        // "666666" is the certificate PIN that the imports, the PIN screen and the envelope
        // opening below must accept.
        assertEquals("0000", host.apply("110101199001011234", "钱医生", "666666").get("code"));
        cert = ServiceManager.getDefaultInstance().getCertService().getUserCert().getSignCert();
        key = ServiceManager.getDefaultInstance().getSessionManager();
    }

    @After
    public void tearDown() {
        host.server.stop(0);
    }

    @Test
    public void sm4EcbSessionKeyImportedWithPinEncryptsAndDecrypts() throws Exception {
        key.openSymmetricWithPin(FJCAHost.CERT_APPLY_NO, "钱医生", "SM2_1", "SM4_ECB");
        ConfigLoader symmetric = ServiceManager.getDefaultInstance().getConfigLoader();
        byte[] sessionKey = new byte[16];
        new SecureRandom().nextBytes(sessionKey);
        String wrapped = wrapped(sessionKey);
        // A wrong PIN must refuse the import and the right one must accept it.
        assertFalse(symmetric.importSessionKeyWithPin(wrapped, "111111"));
        assertTrue(symmetric.importSessionKeyWithPin(wrapped, "666666"));
        String encrypted = symmetric.encryptData("会诊记录");
        // Bouncy Castle encrypts the same GB2312 bytes with SM4/ECB/PKCS7 under the raw key;
        // matching bytes show the service used exactly that key and mode. The MIME decoder
        // tolerates line breaks in the service's base64.
        Cipher ecb = Cipher.getInstance("SM4/ECB/PKCS7Padding", new BouncyCastleProvider());
        ecb.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(sessionKey, "SM4"));
        assertArrayEquals(ecb.doFinal("会诊记录".getBytes("gb2312")), Base64.getMimeDecoder().decode(encrypted));
        assertTrue(symmetric.importSessionKeyWithPin(wrapped, "666666"));
        assertEquals("会诊记录", symmetric.decryptData(encrypted));
    }

    @Test
    public void sessionKeyImportedAfterPinScreenWithNoCachedPinEncrypts() throws Exception {
        key.openSymmetricWithoutPin(FJCAHost.CERT_APPLY_NO, "钱医生", "SM2_1", "SM4_ECB");
        ConfigLoader symmetric = ServiceManager.getDefaultInstance().getConfigLoader();
        // A one-element array lets the callback lambda store the result it receives.
        final ResultVo[] result = new ResultVo[1];
        // Without a cached PIN the export starts InputPinActivity, which is built from the
        // application's next started intent. Its digits are pressed one at a time.
        symmetric.exportSessionKey(wrapped(new byte[16]), r -> result[0] = r);
        InputPinActivity screen = Robolectric.buildActivity(InputPinActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        for (char d : "666666".toCharArray()) {
            PinScreensTest.press(screen, String.valueOf(d));
        }
        assertEquals(0, result[0].getResultCode());
        assertNotNull(symmetric.encryptData("会诊记录"));
    }

    @Test
    public void p7EnvelopeForOwnCertificateOpensWithPin() {
        key.openPkcs7WithPin(FJCAHost.CERT_APPLY_NO, "钱医生", "SM2_1");
        HandshakeProvider pkcs7 = ServiceManager.getDefaultInstance().getHandshakeProvider();
        String envelope = pkcs7.encapP7Envelop(cert, "SM4_CBC", "转诊单 7");
        assertEquals("转诊单 7", pkcs7.analyzeP7Envelop("666666", envelope));
    }

    @Test
    public void p7EnvelopeOfALongMessageOpensWithPin() {
        key.openPkcs7WithPin(FJCAHost.CERT_APPLY_NO, "钱医生", "SM2_1");
        HandshakeProvider pkcs7 = ServiceManager.getDefaultInstance().getHandshakeProvider();
        // Twenty numbered sentences make a message many SM4 blocks long, so the envelope must
        // carry several blocks rather than one.
        StringBuilder message = new StringBuilder();
        for (int i = 1; i <= 20; i++) {
            message.append("第").append(i).append("日：体温正常。");
        }
        String envelope = pkcs7.encapP7Envelop(cert, "SM4_CBC", message.toString());
        assertEquals(message.toString(), pkcs7.analyzeP7Envelop("666666", envelope));
    }

    @Test
    public void privateKeyDecryptorReportsBadInputInsteadOfThrowing() {
        key.openAsymmetricWithPin(FJCAHost.CERT_APPLY_NO, "钱医生", "SM2_1");
        BaseInfo decryptor = ServiceManager.getDefaultInstance().getBaseInfo();
        // A null PIN must yield null rather than an exception, and a certificate string that is
        // not base64 must make encryption yield null too.
        assertNull(decryptor.decryptByPin(decryptor.encryptWithPublicKey(cert, "会诊记录"), null));
        assertNull(decryptor.encryptWithPublicKey("not*base64", "会诊记录"));
    }

    private String wrapped(byte[] sessionKey) throws Exception {
        // Decodes the certificate from base64 and takes its SubjectPublicKeyInfo as a Java
        // PublicKey. It then SM2-encrypts the key with Bouncy Castle and returns standard base64.
        PublicKey publicKey = new JcaPEMKeyConverter().getPublicKey(
                new X509CertificateHolder(Base64.getMimeDecoder().decode(cert)).getSubjectPublicKeyInfo());
        Cipher sm2 = Cipher.getInstance("SM2", new BouncyCastleProvider());
        sm2.init(Cipher.ENCRYPT_MODE, publicKey);
        return Base64.getEncoder().encodeToString(sm2.doFinal(sessionKey));
    }
}

package com.renlelio.mkey.sof;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.renlelio.mkey.sof.core.apply.service.BaseInfo;
import com.renlelio.mkey.sof.core.apply.service.ConfigLoader;
import com.renlelio.mkey.sof.core.apply.service.HandshakeProvider;
import com.renlelio.mkey.sof.core.apply.service.SessionManager;
import com.renlelio.mkey.sof.mkey.MKeyWithPin;
import com.renlelio.mkey.sof.provider.ServiceManager;

import org.bouncycastle.cert.X509CertificateHolder;
import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.bouncycastle.openssl.jcajce.JcaPEMKeyConverter;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.security.PublicKey;
import java.util.Base64;

import javax.crypto.Cipher;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class KeyCryptoTest {

    SessionManager key;
    String cert;

    @Before
    public void setUp() throws Exception {
        MKeyTestHost.startServer();
        MKeyTestHost host = new MKeyTestHost(RuntimeEnvironment.getApplication());
        MKeyWithPin mKey = host.initialize("doctor06");
        assertEquals(0, host.apply(mKey, "钱医生", "666666", true).getResultCode());
        cert = host.applyResult.getEncCert();
        key = ServiceManager.getDefaultInstance().getTokenResult();
    }

    @Test
    public void publicKeyEncryptPrivateKeyDecrypt() {
        key.openAsymmetricWithPin("A0001", "钱医生", "SM2_1");
        BaseInfo asymmetric = ServiceManager.getDefaultInstance().getBaseInfo();
        String cipher = asymmetric.encryptWithPublicKey(cert, "检验报告 42");
        assertEquals("检验报告 42", asymmetric.decryptByPin(cipher, "666666"));
        assertNull(asymmetric.decryptByPin(cipher, "111111"));
    }

    @Test
    public void sessionKeyImportedWithPinEncryptsAndDecrypts() throws Exception {
        key.openSymmetricWithPin("A0001", "钱医生", "SM2_1", "SM4_CBC");
        ConfigLoader symmetric = ServiceManager.getDefaultInstance().getUserInfo();
        PublicKey publicKey = new JcaPEMKeyConverter().getPublicKey(
                new X509CertificateHolder(Base64.getDecoder().decode(cert)).getSubjectPublicKeyInfo());
        Cipher sm2 = Cipher.getInstance("SM2", new BouncyCastleProvider());
        sm2.init(Cipher.ENCRYPT_MODE, publicKey);
        String wrapped = Base64.getEncoder().encodeToString(sm2.doFinal(new byte[16]));
        assertFalse(symmetric.importSessionKeyWithPin(wrapped, "111111"));
        assertTrue(symmetric.importSessionKeyWithPin(wrapped, "666666"));
        String encrypted = symmetric.encryptData("会诊记录");
        assertNotEquals("会诊记录", encrypted);
        assertTrue(symmetric.importSessionKeyWithPin(wrapped, "666666"));
        assertEquals("会诊记录", symmetric.decryptData(encrypted));
    }

    @Test
    public void p7EnvelopeForOwnCertificateOpensWithPin() {
        key.openPkcs7WithPin("A0001", "钱医生", "SM2_1");
        HandshakeProvider pkcs7 = ServiceManager.getDefaultInstance().getKeyInfo();
        String envelope = pkcs7.encapP7Envelop(cert, "SM4_CBC", "转诊单 7");
        assertEquals("转诊单 7", pkcs7.analyzeP7Envelop("666666", envelope));
    }
}

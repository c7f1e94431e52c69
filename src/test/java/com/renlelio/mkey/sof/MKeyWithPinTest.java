package com.renlelio.mkey.sof;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.robolectric.RuntimeEnvironment;

import com.renlelio.mkey.sof.cert.apply.MKeyManager;
import com.renlelio.mkey.sof.constant.ResultCodeConstant;
import com.renlelio.mkey.sof.entity.ApplyCertResultVo;
import com.renlelio.mkey.sof.entity.AppInfo;
import com.renlelio.mkey.sof.mkey.MKeyWithPin;
import com.renlelio.mkey.sof.provider.ServiceManager;

import org.bouncycastle.cert.X509CertificateHolder;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Base64;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class MKeyWithPinTest {

    MKeyTestHost host;

    @Before
    public void setUp() throws Exception {
        MKeyTestHost.startServer();
        host = new MKeyTestHost(RuntimeEnvironment.getApplication());
    }

    @Test
    public void initializeCreatesApplicationWithDefaultPin() throws Exception {
        host.initialize("doctor01");
        assertEquals(0, host.initResult.getResultCode());
        AppInfo app = ServiceManager.getDefaultInstance().getEncryptResult().getAppInfo(MKeyManager.hashString("doctor01", null));
        assertNotNull(app);
        assertEquals("B001", app.getBusinessNo());
    }

    @Test
    public void applyUserCertImportsIssuedCertificate() throws Exception {
        MKeyWithPin key = host.initialize("doctor02");
        ApplyCertResultVo result = host.apply(key, "张医生", "666666");
        assertEquals(result.getResultDesc(), 0, result.getResultCode());
        X509CertificateHolder cert = new X509CertificateHolder(Base64.getDecoder().decode(result.getSignCert()));
        assertEquals("CN=张医生,C=CN", cert.getSubject().toString());
        assertNotNull(result.getApplicationNo());
        assertEquals(result.getSignCert(), ServiceManager.getDefaultInstance().getCertInfo().getUserCert().getSignCert());
    }

    @Test
    public void firstApplySetsTheUsersOwnPin() throws Exception {
        MKeyWithPin key = host.initialize("doctor10");
        ApplyCertResultVo result = host.apply(key, "赵医生", "135790");
        assertEquals(result.getResultDesc(), 0, result.getResultCode());
        assertFalse(key.setContext(host).modifyPIN("666666", "246810"));
        assertTrue(key.modifyPIN("135790", "246810"));
    }

    @Test
    public void applyUserCertWithWrongPinIssuesNothing() throws Exception {
        MKeyWithPin key = host.initialize("doctor09");
        String signCert = host.apply(key, "吴医生", "135790").getSignCert();
        ApplyCertResultVo result = host.apply(key, "吴医生", "123456");
        assertEquals(ResultCodeConstant.SAR_PIN_VERIFY_FAILED.getResultCode(), result.getResultCode());
        assertEquals(signCert, ServiceManager.getDefaultInstance().getCertInfo().getUserCert().getSignCert());
    }

    @Test
    public void modifyPinChangesPinAndLocksAfterRetries() throws Exception {
        MKeyWithPin key = host.initialize("doctor03");
        host.apply(key, "李护士", "666666");
        assertTrue(key.setContext(host).modifyPIN("666666", "135790"));
        assertFalse(key.modifyPIN("666666", "246810"));
        for (int i = 0; i < 5; i++) {
            assertFalse(key.modifyPIN("000000", "246810"));
        }
        assertFalse(key.modifyPIN("135790", "246810"));
        assertEquals(ResultCodeConstant.SAR_PIN_LOCKED.getResultCode(),
                ServiceManager.getDefaultInstance().getTokenResult().getLastResult().getResultCode());
    }

    @Test
    public void deleteKeyRemovesCertificate() throws Exception {
        MKeyWithPin key = host.initialize("doctor04");
        host.apply(key, "王医生", "666666");
        assertTrue(key.setContext(host).deleteKey());
        assertNotNull(key.getCertOperInstance("A0001", "王医生", "SM2_1", 256, false));
        assertNull(ServiceManager.getDefaultInstance().getCertInfo().getUserCert());
        assertNull(ServiceManager.getDefaultInstance().getEncryptResult()
                .getContainerInfo(MKeyManager.hashString("doctor04", null), MKeyManager.hashString("A0001王医生SM2_1", null)));
    }
}

/*
 * Robolectric tests that drive the PIN-protected key against a local certificate host. Each test
 * builds a fresh FJCAHost, applies for a certificate with a chosen PIN, and then exercises the key
 * from MKeyFactory; the renewal test instead uses a handler built by reflection. Results are read
 * from the key's return values or from the ServiceManager default instance's session manager. The
 * host's server is stopped after every test, so the next test starts its own.
 */
package com.renlelio.mkey.sof;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.renlelio.mkey.sof.cert.apply.CertApplyManager;
import com.renlelio.mkey.sof.constant.ResultCodeConstant;
import com.renlelio.mkey.sof.entity.ApplyCertResultVo;
import com.renlelio.mkey.sof.entity.NetResultVo;
import com.renlelio.mkey.sof.factory.MKeyFactory;
import com.renlelio.mkey.sof.interfaces.DelayCertCallBack;
import com.renlelio.mkey.sof.interfaces.NetResultCallBack;
import com.renlelio.mkey.sof.mkey.MKeyWithPin;
import com.renlelio.mkey.sof.provider.ServiceManager;
import com.soldevik.mobile.ca.fjca.FJCAHost;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.reflect.Constructor;

/** The PIN of a key initialised and applied for as FJMobileCA has the signing SDK do it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class MKeyWithPinTest {

    FJCAHost host;

    @Before
    public void setUp() throws Exception {
        // A new host is built before every test; applied() depends on it and tearDown stops its
        // server.
        host = new FJCAHost();
    }

    @After
    public void tearDown() {
        host.server.stop(0);
    }

    /**
     * Applies for a certificate with the given PIN and fails the test unless the host answers code
     * 0000, then returns the key with the host's activity set as its context.
     */
    MKeyWithPin applied(String idCard, String name, String pin) throws Exception {
        assertEquals("0000", host.apply(idCard, name, pin).get("code"));
        return MKeyFactory.getMKeyWithPinInstance().setContext(host.activity);
    }

    @Test
    public void firstApplySetsTheUsersOwnPin() throws Exception {
        MKeyWithPin key = applied("110101199001011234", "赵医生", "135790");
        // The old PIN is checked: 666666 is refused, while the PIN passed to applied() is
        // accepted.
        assertFalse(key.modifyPIN("666666", "246810"));
        assertTrue(key.modifyPIN("135790", "246810"));
    }

    @Test
    public void modifyPinChangesPinAndLocksAfterRetries() throws Exception {
        MKeyWithPin key = applied("110101199001011234", "李护士", "666666");
        assertTrue(key.modifyPIN("666666", "135790"));
        // Once replaced, the PIN given at apply time no longer works.
        assertFalse(key.modifyPIN("666666", "246810"));
        // Five wrong old PINs in a row follow the refused one above. After them even the current
        // PIN 135790 is refused and the last result is SAR_PIN_LOCKED, so the retry limit is
        // reached within these failures.
        for (int i = 0; i < 5; i++) {
            assertFalse(key.modifyPIN("000000", "246810"));
        }
        assertFalse(key.modifyPIN("135790", "246810"));
        assertEquals(ResultCodeConstant.SAR_PIN_LOCKED.getResultCode(),
                ServiceManager.getDefaultInstance().getSessionManager().getLastResult().getResultCode());
    }

    @Test
    public void renewalAnswerWithoutSigningCertificateReportsDelayFailed() throws Exception {
        applied("110101199001011234", "吴医生", "666666");
        // CertDelayResultHandler is loaded by name and its constructor made accessible, so a
        // server answer can be handed to it directly.
        Constructor<?> handler = Class.forName("com.renlelio.mkey.sof.cert.apply.CertDelayResultHandler")
                .getDeclaredConstructor(CertApplyManager.class, DelayCertCallBack.class);
        handler.setAccessible(true);
        // A one-element array lets the lambda store the callback's result where the assertion can
        // read it.
        final ApplyCertResultVo[] result = new ApplyCertResultVo[1];
        // The answer carries a certificate number but no signing certificate, and the handler must
        // then report SAR_CERT_DELAY_FAILED.
        NetResultVo answer = new NetResultVo();
        answer.setCertNo("5");
        ((NetResultCallBack) handler.newInstance(ServiceManager.getDefaultInstance().getCertService(),
                (DelayCertCallBack) r -> result[0] = r)).getSuccessResult(answer);
        assertEquals(ResultCodeConstant.SAR_CERT_DELAY_FAILED.getResultCode(), result[0].getResultCode());
    }
}

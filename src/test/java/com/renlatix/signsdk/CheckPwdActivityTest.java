/*
 * Drives FJCAHost.setCertPwd, which starts CheckPwdActivity, and collects the "code message"
 * answer from a queue. It covers a right PIN, a wrong PIN and a not-initialized device.
 */
package com.renlatix.signsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.renlatix.fjcacertsdk.CertTestBase;
import com.renlelio.mkey.sof.constant.ResultCodeConstant;
import com.renlelio.mkey.sof.entity.ResultVo;
import com.soldevik.mobile.ca.fjca.FJCAHost;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.concurrent.LinkedBlockingQueue;

/** Job 3: setCertPwd (as FJMobileCA calls it after an apply) checks the certificate PIN in CheckPwdActivity. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class CheckPwdActivityTest {

    static final String ID_CARD = "11010519491231002X";
    static final String PIN = "abc12345";

    FJCAHost host;

    @Before
    public void setUp() throws Exception {
        // A new host for each test. tearDown stops the HTTP server it holds.
        host = new FJCAHost();
    }

    @After
    public void tearDown() {
        host.server.stop(0);
    }

    /**
     * setCertPwd must start CheckPwdActivity. Creating that activity from the started intent runs
     * the check, and CertTestBase.next drives the main looper until the callback has queued its
     * answer.
     */
    private String check(String pin) throws Exception {
        final LinkedBlockingQueue<String> result = new LinkedBlockingQueue<>();
        host.setCertPwd(ID_CARD, pin, (code, message) -> result.add(code + " " + message));
        Intent intent = shadowOf(host.activity).getNextStartedActivity();
        assertEquals(CheckPwdActivity.class.getName(), intent.getComponent().getClassName());
        Robolectric.buildActivity(CheckPwdActivity.class, intent).create();
        return CertTestBase.next(result);
    }

    @Test
    public void rightPinIsAcceptedWrongPinIsRefusedWithTheTriesLeft() throws Exception {
        assertEquals("0000", host.apply(ID_CARD, "张三", PIN).get("code"));
        assertEquals("0000 证书口令正确", check(PIN));
        // A correct PIN is kept in Global.defaultCertPwd, and the refused PIN below clears it to
        // an empty string.
        assertEquals(PIN, Global.defaultCertPwd);

        String refused = check("wrong999");
        // A refusal starts with 0001 and ends with the tries left, which is 5 after this one wrong
        // PIN.
        assertTrue(refused, refused.startsWith("0001 ") && refused.endsWith("还可尝试5次"));
        assertEquals("", Global.defaultCertPwd);
    }

    @Test
    public void singleModeDeviceNotInitializedAsksToApplyAgain() throws Exception {
        // Built straight from an intent carrying idCard and pwd, without setCertPwd, so the test
        // can call initializeCallBack itself.
        Intent intent = new Intent(host.activity, CheckPwdActivity.class).putExtra("idCard", ID_CARD).putExtra("pwd", PIN);
        CheckPwdActivity checking = Robolectric.buildActivity(CheckPwdActivity.class, intent).create().get();
        final LinkedBlockingQueue<String> result = new LinkedBlockingQueue<>();
        // With no setCertPwd callback registered, the answer comes through this static callback
        // instead.
        SignFileMoreSDKInstance.resultCallBack = (code, message) -> result.add(code + " " + message);
        ResultVo notInitialized = new ResultVo();
        notInitialized.setResultCode(ResultCodeConstant.SAR_NOT_INITIALIZE.getResultCode());
        notInitialized.setResultDesc(ResultCodeConstant.SAR_NOT_INITIALIZE.getResultDesc());
        // A not-initialized result must make the activity answer 0009, asking for the certificate
        // to be applied for again.
        checking.initializeCallBack(notInitialized);
        assertEquals("0009 请重新申请证书", CertTestBase.next(result));
    }
}

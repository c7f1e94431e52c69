package com.renlatix.fjcacertsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The CertMoreSDKInstance calls the app never makes (FJMobileCAAPITest has those it makes). */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class CertMoreSDKInstanceTest extends CertTestBase {

    /** updateCertPwd: the PIN of the applied certificate changes; the old one no longer does. */
    @Test
    public void updateCertPwdChangesThePin() throws Exception {
        applyCert();
        settle();
        sdk.updateCertPwd(activity, ID_CARD, PIN, "xyz98765");
        String pwd = next();
        assertTrue(pwd, pwd.startsWith("pwd 0000"));
        sdk.updateCertPwd(activity, ID_CARD, PIN, "abc99999");
        assertTrue(next().startsWith("pwd 0001"));
    }

    /** sendMessage: the server is asked to send a verification code to the user's mobile number. */
    @Test
    public void sendMessageAsksForTheCode() throws Exception {
        sdk.sendMessage(activity, USER, 801);
        assertTrue(next().startsWith("send 0000"));
    }

    /** Error pages from the server leave no pooled connection leased: later requests still get through. */
    @Test
    public void errorRepliesKeepTheConnectionPoolUsable() throws Exception {
        for (int i = 0; i < 10; i++) {
            try {
                HttpUtils.postRequest("/bjcySdk/noSuchMethod", "{}");
                fail();
            } catch (Exception e) {
                assertEquals("404", e.getMessage());
            }
        }
        sdk.sendMessage(activity, USER, 801);
        String sent = next();
        assertTrue(sent, sent.startsWith("send 0000"));
    }
}

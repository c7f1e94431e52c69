package com.renlatix.fjcacertsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.renlelio.mkey.sof.constant.ConstantPartOfConfig;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class CertMoreSDKInstanceTest extends CertTestBase {

    /** Job 1: the certificate server is set and names the mkey_itf server. */
    @Test
    public void setServerIpPointsBothServersAtTheGivenHost() {
        assertEquals("http://127.0.0.1:" + port + "/certmanage/esignsdk", HttpUtils.baseUrl);
        assertEquals("http://127.0.0.1:" + port + "/mkey_itf", ConstantPartOfConfig.base_url);
    }

    /** Job 2: apply through the mkey SDK, read the stored certificate, change its PIN, delete it. */
    @Test
    public void applyReadChangePinAndDeleteCertificate() throws Exception {
        applyCert();

        sdk.getCertMessage(activity, ID_CARD);
        String message = next();
        assertTrue(message, message.startsWith("message 0000"));
        JSONObject cert = new JSONObject(message.substring("message 0000 ".length()));
        assertEquals("张三", cert.getString("name"));
        assertEquals(ID_CARD, cert.getString("idCard"));
        assertFalse(cert.getString("certSn").isEmpty());
        assertFalse(cert.getString("end").isEmpty());
        settle();

        sdk.updateCertPwd(activity, ID_CARD, PIN, "xyz98765");
        String pwd = next();
        assertTrue(pwd, pwd.startsWith("pwd 0000"));
        sdk.updateCertPwd(activity, ID_CARD, PIN, "abc99999");
        assertTrue(next().startsWith("pwd 0001"));

        sdk.deleteCert(activity, ID_CARD);
        String deleted = next();
        assertTrue(deleted, deleted.startsWith("delete 0000"));
        sdk.getCertMessage(activity, ID_CARD);
        assertEquals("message 0001 证书不存在", next());
    }

    /** A PIN that is not 6 to 30 letters and digits is refused before any request. */
    @Test
    public void applyRefusesAMalformedPin() throws Exception {
        sdk.applyCertNo(activity, USER, "abc 1234");
        assertEquals("apply 0001 请输入由数字字母组成的口令", next());
    }

    /** sendMessage: the server is asked to send a verification code to the user's mobile number. */
    @Test
    public void sendMessageAsksForTheCode() throws Exception {
        sdk.sendMessage(activity, USER, 801);
        assertTrue(next().startsWith("send 0000"));
    }
}

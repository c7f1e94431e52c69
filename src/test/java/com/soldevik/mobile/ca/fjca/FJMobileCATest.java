package com.soldevik.mobile.ca.fjca;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.widget.EditText;

import com.soldevik.mobile.ca.CAPage;
import com.soldevik.mobile.ca.R;
import com.soldevik.mobile.ca.config.MobileCAConfig;
import com.soldevik.mobile.ca.config.MobileCAServerConfig;
import com.soldevik.mobile.ca.user.MobileCAUser;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;

import stub.StubServer;

/** FJCA through the page's htNative bridge, against the certificate service and mkey_itf stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class FJMobileCATest {

    private static final String PIN = "246810";
    private static final String ID_CARD = "110101199001011234";
    private static final String USER = "{\"userID\":\"d1\",\"idCard\":\"" + ID_CARD + "\",\"name\":\"张三\",\"mobilePhone\":\"13800000001\"}";

    private HttpServer server;
    private CAPage page;

    private MobileCAConfig config;
    private MobileCAUser user;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start(0);
        page = new CAPage(FJMobileCAActivity.class);
        shadowOf(page.activity.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MobileCAServerConfig sdk = new MobileCAServerConfig();
        sdk.setHost("127.0.0.1");
        sdk.setPort(String.valueOf(server.getAddress().getPort()));
        config = new MobileCAConfig();
        config.setCaType("FJCA");
        config.setAppName("doctor");
        config.setAppId("APP-DOCTOR");
        config.setKey("key");
        config.setCertApplyNO("apply");
        config.setServers(Collections.singletonMap("sdk", sdk));
        user = new MobileCAUser();
        user.setUserID("d1");
        user.setIdCard(ID_CARD);
        user.setName("张三");
        user.setMobilePhone("13800000001");
        page.init(config, user, "http://127.0.0.1:" + server.getAddress().getPort() + "/doctor-mpt/");
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    private void applyCert() {
        page.awaitStatus(20);
        page.send("applyCert", USER);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(ID_CARD, ((EditText) dialog.findViewById(R.id.id_card)).getText().toString());
        ((EditText) dialog.findViewById(R.id.password)).setText(PIN);
        ((EditText) dialog.findViewById(R.id.re_password)).setText(PIN);
        dialog.findViewById(R.id.btn_positive).performClick();
        assertEquals(1, page.answer("applyCert").getIntValue("code"));
    }

    @Test
    public void applyCertThenLoadGetCertAndDeleteCert() {
        applyCert();
        assertEquals(100, page.status("d1"));
        // next login: the certificate on the device is found
        page.init(config, user, "http://127.0.0.1:" + server.getAddress().getPort() + "/doctor-mpt/");
        page.awaitStatus(50);
        assertEquals(1, page.call("getCert", USER).getIntValue("code"));
        assertEquals(1, page.call("deleteCert", USER).getIntValue("code"));
        assertEquals(20, page.status("d1"));
    }
}

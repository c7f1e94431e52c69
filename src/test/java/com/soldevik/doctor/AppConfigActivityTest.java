/*
 * Robolectric tests of server configuration reached from the login screen, either by five taps on
 * the logo or by a long press that opens a QR scanner. They use StubServerTest's app, server,
 * nextStarted, pointAt and waitUntil. Saved settings are read back through NetConfig and the
 * doctor_netconfig.cfg and apk_shell.cfg preferences. The config screen's result is handed to the
 * login screen with receiveResult, because the runner does not deliver results between activities.
 */
package com.soldevik.doctor;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Base64;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioGroup;

import com.soldevik.util.NetConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AppConfigActivityTest extends StubServerTest {

    @Test
    public void savedConfigIsUsedAndPadChoiceOpensPadLogin() throws Exception {
        // five quick taps on the logo open the config screen (debugging is on by default)
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        for (int i = 0; i < 5; i++) {
            login.findViewById(R.id.img_app).performClick();
        }
        // The config screen's Intent is used to build the screen and later to match its result.
        Intent open = nextStarted();
        AppConfigActivity config = Robolectric.buildActivity(AppConfigActivity.class, open).setup().get();
        ((EditText) config.findViewById(R.id.et_config_ip)).setText("127.0.0.1");
        ((EditText) config.findViewById(R.id.et_config_port)).setText("8443");
        ((EditText) config.findViewById(R.id.et_config_path)).setText("mpt");
        ((CheckBox) config.findViewById(R.id.checkSSLBox)).setChecked(true);
        ((RadioGroup) config.findViewById(R.id.radioGroup_deviceCode)).check(R.id.radio_button_pad);
        // Confirming saves the settings and finishes the screen.
        config.findViewById(R.id.btn_config_confirm).performClick();
        assertTrue(config.isFinishing());

        // updateConfig reloads the saved values. The URL shows each part: SSL on gives https,
        // followed by ip, port and path, and then the login query.
        NetConfig.updateConfig(app);
        assertEquals("https://127.0.0.1:8443/mpt/do?module=mobiledoctor&action=User&method=login",
                NetConfig.getInstance(app).getServerUrl());

        // the login screen hands the result on: device code 1 -> pad login
        shadowOf(login).receiveResult(open, Activity.RESULT_OK, shadowOf(config).getResultIntent());
        assertEquals(PadLoginActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void scannedServerIsTestedAndSaved() throws Exception {
        // Starts configured with port 1, which differs from the stub server's port, so the port
        // saved later must come from the scanned code.
        pointAt("127.0.0.1", 1);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.img_app).performLongClick();
        Intent open = nextStarted();
        assertEquals(com.google.zxing.activity.CaptureActivity.class.getName(), open.getComponent().getClassName());
        String json = "{\"host\":\"127.0.0.1\",\"port\":\"" + server.getAddress().getPort()
                + "\",\"protocol\":\"http\",\"path\":\"doctor-mpt\"}";
        // The scanner's answer carries the JSON Base64-encoded with the URL-safe alphabet, under
        // qr_scan_result.
        Intent scan = new Intent().putExtra("qr_scan_result", Base64.encodeToString(json.getBytes("UTF-8"), Base64.URL_SAFE));
        shadowOf(login).receiveResult(open, Activity.RESULT_OK, scan);

        // The server test runs in the background, so the success toast is awaited before the saved
        // values are read.
        waitUntil(() -> "服务器配置成功!".equals(ShadowToast.getTextOfLatestToast()));
        SharedPreferences net = app.getSharedPreferences("doctor_netconfig.cfg", Context.MODE_PRIVATE);
        assertEquals(String.valueOf(server.getAddress().getPort()), net.getString("dnetcfg_port", null));
        // The update URL is built from protocol, host, port and path, followed by
        // appupdate/appupdate.json.
        assertEquals("http://127.0.0.1:" + server.getAddress().getPort() + "/doctor-mpt/appupdate/appupdate.json",
                NetConfig.getInstance(app).getServerAppUpdateUrl());
    }

    @Test
    public void phoneChoiceReloadsServerConfigWithAllModeLetters() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        for (int i = 0; i < 5; i++) {
            login.findViewById(R.id.img_app).performClick();
        }
        Intent open = nextStarted();
        AppConfigActivity config = Robolectric.buildActivity(AppConfigActivity.class, open).setup().get();
        // Confirms with every field and choice left at the screen's defaults.
        config.findViewById(R.id.btn_config_confirm).performClick();
        shadowOf(login).receiveResult(open, Activity.RESULT_OK, shadowOf(config).getResultIntent());

        // the stand-in's additionalMode is "DCQ": D (first letter) keeps debugging on, C enables SMS login
        SharedPreferences shell = app.getSharedPreferences("apk_shell.cfg", Context.MODE_PRIVATE);
        // The reload runs in the background; the debugging key appearing marks that it is done.
        waitUntil(() -> shell.contains("debugging"));
        assertTrue(shell.getBoolean("debugging", false));
        assertTrue(shell.getBoolean("captchaLogin", false));
    }
}

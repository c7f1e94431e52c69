/*
 * Robolectric test of the update offered at start-up. It writes an update descriptor and an APK
 * into a temporary data directory and points the stub server at it through the stub.data system
 * property. It then opens WelcomeActivity, accepts the offer, and checks the downloaded file and
 * the install Intent. The property is cleared after each test so it does not reach other tests.
 */
package com.soldevik.doctor;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Environment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

@RunWith(RobolectricTestRunner.class)
public class AppUpdateTest extends StubServerTest {

    @After
    public void restoreData() {
        System.clearProperty("stub.data");
    }

    @Test
    public void offeredUpdateIsDownloadedAndOpenedForInstall() throws Exception {
        File data = Files.createTempDirectory("stub-data").toFile();
        new File(data, "appupdate").mkdirs();
        byte[] apk = "PK apk of version 2.0".getBytes(StandardCharsets.UTF_8);
        Files.write(new File(data, "appupdate/Doctor.apk").toPath(), apk);
        // fileLength is the APK's real byte count, and the file is expected to be saved as
        // Doctor2.0.apk, matching version 2.0 here.
        Files.write(new File(data, "appupdate/appupdate.json").toPath(), ("{\"version\":\"2.0\",\"remark\":\"新版本\","
                + "\"downloadUrl\":\"appupdate/Doctor.apk\",\"fileLength\":\"" + apk.length + "\",\"changeAddress\":\"F\"}")
                .getBytes(StandardCharsets.UTF_8));
        System.setProperty("stub.data", data.getAbsolutePath());

        Robolectric.buildActivity(WelcomeActivity.class).setup();
        // The offer appears asynchronously, so the test waits for a dialog.
        waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(prompt);
        prompt.getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        // A new dialog replacing the prompt marks the end of the download; its positive button
        // starts the install.
        waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != prompt);
        File saved = new File(Environment.getExternalStorageDirectory(), "mNurseDownload/Doctor2.0.apk");
        assertArrayEquals(apk, Files.readAllBytes(saved.toPath()));
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        Intent install = nextStarted();
        // The install Intent must be a VIEW of the APK with the Android package-archive MIME type.
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
    }
}

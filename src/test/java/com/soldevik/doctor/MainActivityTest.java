package com.soldevik.doctor;

import android.app.Activity;
import android.content.Intent;
import android.provider.MediaStore;
import android.webkit.WebView;

import com.alibaba.fastjson.JSON;
import com.soldevik.photo.activity.AlbumActivity;
import com.soldevik.photo.common.AlbumManager;
import com.soldevik.scripts.AudioScript;
import com.soldevik.scripts.ShellScript;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest extends StubServerTest {

    private MainActivity main;
    private ShadowWebView web;
    private ShellScript shell;

    @Before
    public void openMainPage() {
        String data = "{\"statusCode\":1,\"token\":\"t1\",\"data\":{\"user\":{\"userID\":\"doctor01\"}}}";
        main = Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class)
                .putExtra("token", "t1").putExtra("data", data).putExtra("userId", "doctor01").putExtra("deviceCode", 3))
                .setup().get();
        web = shadowOf((WebView) main.findViewById(R.id.webview));
        shell = (ShellScript) web.getJavascriptInterface("shell");
    }

    @Test
    public void pageReadyCallsShellInitUser() {
        web.getWebViewClient().onPageFinished((WebView) main.findViewById(R.id.webview),
                "http://127.0.0.1/doctor-mpt/do?module=mobiledoctor&action=User&method=toLoginPage&userId=doctor01");
        // the login JSON is escaped inside the JS string literal; the page's string is the same JSON
        assertTrue(web.getLastLoadedUrl().startsWith("javascript:shellInitUser(3,'\\u007b\\u0022statusCode\\u0022\\u003a1"));
        assertNotNull(web.getJavascriptInterface("htNative"));

        // back on the department list asks the page to leave it
        ((WebView) main.findViewById(R.id.webview)).loadUrl("http://127.0.0.1/doctor-mpt/mobile-phone/dept/dept-list.html?isUrl=T");
        main.onKeyDown(android.view.KeyEvent.KEYCODE_BACK, null);
        assertEquals("javascript:inpatientexit()", web.getLastLoadedUrl());
    }

    @Test
    public void photosGoToAlbumAndComeBackAsBase64() throws Exception {
        shell.openPhoto("2");
        Intent album = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(AlbumActivity.class.getName(), album.getComponent().getClassName());
        assertEquals(2, album.getIntExtra("count", 0));

        AlbumManager.selectImageList = Arrays.asList("aGVsbG8=");
        shadowOf(main).receiveResult(album, AlbumActivity.SUCCESS_RESULT_CODE, null);
        assertEquals("javascript:saveMutiPhoto('[\"aGVsbG8=\"]');", web.getLastLoadedUrl());

        shell.openCamera();
        Intent camera = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        shadowOf(main).receiveResult(camera, Activity.RESULT_OK,
                new Intent().putExtra("data", android.graphics.Bitmap.createBitmap(4, 4, android.graphics.Bitmap.Config.ARGB_8888)));
        assertTrue(web.getLastLoadedUrl().startsWith("javascript:savePhoto('/9j/"));
    }

    @Test
    public void phoneVersionAndLinks() throws Exception {
        shell.callPhone("10086");
        assertEquals("tel:10086", shadowOf(main).getNextStartedActivity().getDataString());
        assertEquals("1.0", JSON.parseObject(shell.getVersionCode()).getString("versionName"));
        shell.goWebView("http://127.0.0.1/doc", "说明");
        Intent link = shadowOf(main).getNextStartedActivity();
        assertEquals(LinkActivity.class.getName(), link.getComponent().getClassName());
        assertEquals("说明", link.getStringExtra("title"));
    }

    @Test
    public void gestureLockBridge() throws Exception {
        shell.gestureLock("set", "doctor01", "张伟");
        Intent set = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals("doctor01", set.getStringExtra("userId"));
        shadowOf(main).receiveResult(set, Activity.RESULT_OK, null);
        assertEquals("javascript:gestureLockCallback(true);", web.getLastLoadedUrl());

        shell.gestureLock("status", null, null);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("javascript:gestureLockCallback(false);", web.getLastLoadedUrl());
    }

    @Test
    public void signInScanCallsBackWithSerialNumber() throws Exception {
        shell.openSignInScan();
        Intent scan = shadowOf(main).getNextStartedActivityForResult().intent;
        String json = "{\"type\":\"signInScanCallback\",\"sn\":\"A1\"}";
        shadowOf(main).receiveResult(scan, Activity.RESULT_OK, new Intent()
                .putExtra("qr_scan_result", android.util.Base64.encodeToString(json.getBytes("UTF-8"), android.util.Base64.DEFAULT)));
        assertEquals("javascript:signInScanCallback('A1');", web.getLastLoadedUrl());
    }

    @Test
    public void recordingStopsWithSecondsAndBase64() throws Exception {
        AudioScript audio = (AudioScript) web.getJavascriptInterface("AudioShell");
        assertTrue(audio.hasPermission());
        audio.startAudio();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Thread.sleep(800); // past the 0.6 s minimum
        String path = com.soldevik.scripts.AudioManager.getInstance(null).getCurrentFilePath();
        try (FileOutputStream out = new FileOutputStream(new File(path))) {
            out.write("#!AMR\n".getBytes("UTF-8"));
        }
        String[] result = audio.stopAutio().split(":");
        assertTrue(Float.parseFloat(result[0]) >= 0.6f);
        assertEquals("IyFBTVIK", result[1]);
    }

    @Test
    public void pageMicrophoneRequestIsGrantedOnceTheUserAllowsRecording() {
        shadowOf(app).denyPermissions(android.Manifest.permission.RECORD_AUDIO);
        final String[] answer = {"none"};
        web.getWebChromeClient().onPermissionRequest(new android.webkit.PermissionRequest() {
            public android.net.Uri getOrigin() { return android.net.Uri.parse("http://127.0.0.1/"); }
            public String[] getResources() { return new String[]{RESOURCE_AUDIO_CAPTURE}; }
            public void grant(String[] resources) { answer[0] = "grant"; }
            public void deny() { answer[0] = "deny"; }
        });
        assertEquals("none", answer[0]);
        shadowOf(app).grantPermissions(android.Manifest.permission.RECORD_AUDIO);
        main.onRequestPermissionsResult(shadowOf(main).getLastRequestedPermission().requestCode,
                new String[]{android.Manifest.permission.RECORD_AUDIO}, new int[]{android.content.pm.PackageManager.PERMISSION_GRANTED});
        assertEquals("grant", answer[0]);
    }

    @Test
    public void errorPageGivesWayWhenAPageLoadsAgain() {
        WebView view = (WebView) main.findViewById(R.id.webview);
        web.getWebViewClient().onReceivedError(view, -2, "net", "http://127.0.0.1/x");
        assertEquals(android.view.View.VISIBLE, main.findViewById(R.id.activity_exception).getVisibility());
        web.getWebChromeClient().onReceivedTitle(view, "医生工作站");
        web.getWebViewClient().onPageFinished(view, "http://127.0.0.1/x");
        assertEquals(android.view.View.VISIBLE, view.getVisibility());
    }

    @Test
    public void padReturnsToLoginAfterTheIdleSessionTime() throws Exception {
        app.getSharedPreferences("apk_shell.cfg", android.content.Context.MODE_PRIVATE).edit().putInt("sessionEffectTime", 1).commit();
        Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class).putExtra("deviceCode", 1)).setup();
        shadowOf(app).clearNextStartedActivities();
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(61));
        assertEquals(PadLoginActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void voiceInputResultReachesThePage() throws Exception {
        // the recogniser stand-in answers the audio it gets (it recognises no words)
        AudioScript audio = (AudioScript) web.getJavascriptInterface("AudioShell");
        ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        // the microphone hands over 0.1 s of audio (16 kHz, 16-bit) at a time, as it is spoken
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInDirectBuffer(java.nio.ByteBuffer buffer, int size, boolean blocking) {
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    return 0;
                }
                return Math.min(size, 3200);
            }
        });
        audio.voiceInput("1");
        waitUntil(() -> String.valueOf(web.getLastLoadedUrl()).startsWith("javascript:receiveAuditChangeContent("));
        audio.voiceInput("0");
        assertEquals("javascript:receiveAuditChangeContent('','0')", web.getLastLoadedUrl());
    }

    @Test
    public void loginFromThePageOpensMainPageOnThatPage() {
        String page = ((WebView) main.findViewById(R.id.webview)).getUrl();
        shell.login("");
        MainActivity next = Robolectric.buildActivity(MainActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        assertEquals(page, shadowOf((WebView) next.findViewById(R.id.webview)).getLastLoadedUrl());
    }

    @Test
    public void goBackFromWebHandsThePageTheConfiguredServer() {
        shell.goBackFromWeb();
        assertEquals("javascript:getUrlFromApp('http://127.0.0.1:" + server.getAddress().getPort() + "/doctor-mpt/')",
                web.getLastLoadedUrl());
    }
}

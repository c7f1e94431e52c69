/*
 * Drives SignetCossApi under Robolectric against a local HTTP server at base + "/coss". The tests
 * cover certificate request and clearing, user state and user list, and signing with a PIN, a
 * challenge or a QR-scanned job. They also cover handwritten signature images, a database upgrade,
 * the privacy popup and PIN keyboard, and interrupted permission requests. Each call reports
 * through a callback that fills an AtomicReference, and await, awaitActivity and awaitPopup pump
 * the main looper through step until that value, activity or popup appears. Sign jobs are added
 * over HTTP, and returned signatures are checked with SM3withSM2 against the returned certificate.
 */
package cn.org.bjca.signet.coss;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.hardware.Camera;
import android.os.Looper;
import android.util.Base64;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import cn.org.bjca.signet.component.qr.activity.QRScanActivity;
import cn.org.bjca.signet.component.qr.camera.CameraController;
import cn.org.bjca.signet.coss.api.SignetCossApi;
import cn.org.bjca.signet.coss.api.SignetCossApiCore;
import cn.org.bjca.signet.coss.bean.CossGetCertResult;
import cn.org.bjca.signet.coss.bean.CossGetSignPicResult;
import cn.org.bjca.signet.coss.bean.CossGetUserStateResult;
import cn.org.bjca.signet.coss.bean.CossReqCertResult;
import cn.org.bjca.signet.coss.bean.CossResultBase;
import cn.org.bjca.signet.coss.bean.CossSetSignImageResult;
import cn.org.bjca.signet.coss.bean.CossSignPinResult;
import cn.org.bjca.signet.coss.bean.CossSignResult;
import cn.org.bjca.signet.coss.bean.CossUploadSignatureResult;
import cn.org.bjca.signet.coss.component.core.activity.SignetCossApiActivity;
import cn.org.bjca.signet.coss.component.core.database.CossDatabaseHelper;
import cn.org.bjca.signet.coss.component.core.database.UserInfoStore;
import cn.org.bjca.signet.coss.component.core.enums.CertType;
import cn.org.bjca.signet.coss.component.core.enums.SetSignImgType;
import cn.org.bjca.signet.coss.component.core.utils.PopupHelper;
import cn.org.bjca.signet.coss.interfaces.CossGetCertCallBack;
import cn.org.bjca.signet.coss.interfaces.CossGetSignPicCallBack;
import cn.org.bjca.signet.coss.interfaces.CossGetUserStateCallBack;
import cn.org.bjca.signet.coss.interfaces.CossReqCertCallBack;
import cn.org.bjca.signet.coss.interfaces.CossSetSignImageCallBack;
import cn.org.bjca.signet.coss.interfaces.CossSignCallBack;
import cn.org.bjca.signet.coss.interfaces.CossSignPinCallBack;
import cn.org.bjca.signet.coss.interfaces.CossUploadSignatureImageCallBack;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.sun.net.httpserver.HttpServer;

import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowCamera;

import java.io.ByteArrayInputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.Signature;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.time.Duration;
import java.util.Collections;
import java.util.HashMap;
import java.util.Scanner;
import java.util.concurrent.atomic.AtomicReference;

import stub.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The COSS API as the mobile CA layer calls it (BJMobileCAAPI), against the COSS stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@SuppressWarnings("unchecked")
public class SignetCossApiTest {
    /**
     * Six digits, used both to request certificates and to sign; the request refuses a five-digit
     * PIN.
     */
    private static final String PIN = "135790";
    private HttpServer server;
    private String base;
    private Application app;
    private SignetCossApi api;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start(0);
        // Port 0 gives a free port; the SDK and addSignJob both reach the server through this
        // base.
        base = "http://127.0.0.1:" + server.getAddress().getPort() + "/coss";
        app = RuntimeEnvironment.getApplication();
        // Granted up front; the interrupted-permission test denies two of them again.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Both classes keep a static instance; clearing them through reflection keeps an instance
        // from an earlier test from being reused.
        for (Class<?> c : new Class<?>[]{UserInfoStore.class, CossDatabaseHelper.class}) {
            Field f = c.getDeclaredField("instance");
            f.setAccessible(true);
            f.set(null, null);
        }
        // A static flag that would otherwise carry over from an earlier test.
        SignetCossApiCore.apiUsing = false;
        // Tests that need the APP-NOPIN app id call getCossApiInstance again with it.
        api = SignetCossApi.getCossApiInstance("APP-DOCTOR", base);
        // Every test runs with mode 1 except the one that waits for the privacy popup, which
        // switches to mode 0 first.
        SignetCossApiCore.getInstance().setShowPrivacyMode(app, 1);
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    @Test
    public void userStateIsTheServersOnceACertificateIsHere() {
        AtomicReference<CossGetUserStateResult> before = new AtomicReference<>();
        api.cossGetUserState(app, "u1001", stateTo(before));
        // Before any certificate is issued, the user gets 0x14300001 as both error code and state
        // code.
        assertEquals("0x14300001", await(before).getErrCode());
        assertEquals("0x14300001", before.get().getUserStateCode());

        // The msspID from the request is the id the state query is then made with.
        String user = reqCert("AC1001", PIN).getMsspID();
        AtomicReference<CossGetUserStateResult> after = new AtomicReference<>();
        api.cossGetUserState(app, user, stateTo(after));
        assertEquals("200", await(after).getUserStateCode());
    }

    @Test
    public void certificateRequestedWithPinIsReadBackAndCleared() throws Exception {
        CossReqCertResult req = reqCert("AC1001", PIN);
        assertEquals("0x00000000", req.getErrCode());
        assertEquals("u1001", req.getMsspID());
        assertEquals("张三", req.getName());

        // The certificate is decoded with BouncyCastle, and its subject must carry the name the
        // request returned.
        X509Certificate cert = x509(getCert("u1001"));
        assertTrue(cert.getSubjectX500Principal().getName().contains("张三"));

        assertEquals("0x00000000", api.cossClearCert(app, "u1001", CertType.ALL_CERT).getErrCode());
        // After clearing, the lookup still succeeds, but its certificate entry is null or empty;
        // emptyToNull accepts both.
        assertNull(emptyToNull(getCert("u1001")));
    }

    @Test
    public void frozenUserOrShortPinGetsNoCertificate() {
        // Request code AC1003 is refused with 89005005, and a five-digit PIN with 0x12100000.
        assertEquals("89005005", reqCert("AC1003", PIN).getErrCode());
        assertEquals("0x12100000", reqCert("AC1001", "12345").getErrCode());
    }

    @Test
    public void signWithPinGivesASignatureOfTheJobUnderTheIssuedCertificate() throws Exception {
        reqCert("AC1001", PIN);
        byte[] data = "处方 20261217-001".getBytes(StandardCharsets.UTF_8);
        String job = addSignJob("u1001", data);

        AtomicReference<CossSignPinResult> wrong = new AtomicReference<>();
        // A wrong PIN is refused with 0x81200001.
        api.cossSignWithPin(app, "u1001", job, "000000", signPinTo(wrong));
        assertEquals("0x81200001", await(wrong).getErrCode());

        AtomicReference<CossSignPinResult> signed = new AtomicReference<>();
        api.cossSignWithPin(app, "u1001", job, PIN, signPinTo(signed));
        assertEquals("0x00000000", await(signed).getErrCode());
        // The sign id echoes the job id, and the signature must verify over the job's exact bytes
        // with the certificate sent back.
        assertEquals(job, signed.get().getSignId());
        assertTrue(verifies(signed.get().getCert(), data, signed.get().getSignature()));
    }

    @Test
    public void challengeSignedWithPinIsAcceptedAndAWrongPinRefused() {
        reqCert("AC1002", PIN);
        AtomicReference<CossSignResult> ok = new AtomicReference<>();
        api.cossSignChallengePin(app, "u1002", PIN, signTo(ok));
        assertEquals("0x00000000", await(ok).getErrCode());
        assertNotNull(ok.get().getSignature());

        AtomicReference<CossSignResult> wrong = new AtomicReference<>();
        api.cossSignChallengePin(app, "u1002", "246810", signTo(wrong));
        assertEquals("0x81200001", await(wrong).getErrCode());
    }

    @Test
    public void perAckidTableOfVersion2GetsTheCertTypeColumn() throws Exception {
        // Builds a version-2 database by hand, whose per-ack table lacks the _REQ_CERT_TYPE column
        // and holds one row. It is closed so that UserInfoStore opens and upgrades it.
        SQLiteDatabase old = app.openOrCreateDatabase("signet_coss.db", 0, null);
        old.execSQL("CREATE TABLE coss_userinfosack(_MSSP_ID VARCHAR(128) PRIMARY KEY,_USER_NAME VARCHAR(32),_PRIVACY_READ_STATUS)");
        old.execSQL("INSERT INTO coss_userinfosack(_MSSP_ID,_USER_NAME) VALUES('u9','王五')");
        old.setVersion(2);
        old.close();
        // The old row reads back CertWithoutReqType from the added column; the "ack" argument
        // picks the table made above.
        assertEquals("CertWithoutReqType", UserInfoStore.getInstance(app).getField("u9", "ack", "_REQ_CERT_TYPE"));
    }

    @Test
    public void qrSignSignsTheJobWhoseIdIsScanned() throws Exception {
        reqCert("AC1001", PIN);
        byte[] data = "病历 4711".getBytes(StandardCharsets.UTF_8);
        String job = addSignJob("u1001", data);
        // Registers camera 0 so the scan screen has a camera to open.
        ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());

        AtomicReference<CossSignResult> result = new AtomicReference<>();
        api.cossQrSignWithPin(app, "u1001", PIN, signTo(result));
        // step never builds the scan activity, so this wait finds its intent and builds it here.
        QRScanActivity scan = (QRScanActivity) awaitActivity(QRScanActivity.class);
        // A surface from a new SurfaceView lets the scan screen set up the camera, whose private
        // field is then read through reflection.
        scan.surfaceCreated(new android.view.SurfaceView(scan).getHolder());
        Camera camera = (Camera) field(CameraController.get(), "camera");
        Camera.Size size = camera.getParameters().getPreviewSize();
        // The frame carries the job id as a QR code, sized to the camera's preview.
        byte[] frame = nv21(job, size.width, size.height);
        // a frame that comes before the decoder is ready is dropped, as on a device: the camera keeps sending
        for (int i = 0; i < 3000 && result.get() == null; i++) {
            if (i % 100 == 0) {
                // One frame every 100 steps, about 10 seconds of looper time apart.
                shadowOf(camera).invokePreviewCallback(frame);
            }
            step();
        }

        assertEquals("0x00000000", await(result).getErrCode());
        assertEquals(job, result.get().getSignId());
        assertTrue(verifies(result.get().getCert(), data, result.get().getSignature()));
    }

    @Test
    public void handwrittenSignatureImageIsUploadedAndShownForASignature() throws Exception {
        reqCert("AC1001", PIN);
        AtomicReference<CossUploadSignatureResult> upload = new AtomicReference<>();
        api.cossSetSignatureImage(app, "u1001", SetSignImgType.SET_HANDWRITING, new CossUploadSignatureImageCallBack() {
            @Override
            public void onUploadSignatureImage(CossUploadSignatureResult r) {
                upload.set(r);
            }
        });
        // No reference is passed, since await on the next line does the waiting.
        drawAndConfirmSignature(null);
        assertEquals("0x00000000", await(upload).getErrCode());
        // The uploaded image comes back as Base64 PNG.
        assertTrue(isPng(upload.get().getImage()));

        String job = addSignJob("u1001", new byte[]{1, 2, 3});
        AtomicReference<CossSignPinResult> signed = new AtomicReference<>();
        api.cossSignWithPin(app, "u1001", job, PIN, signPinTo(signed));
        assertEquals("0x00000000", await(signed).getErrCode());

        AtomicReference<CossGetSignPicResult> pic = new AtomicReference<>();
        api.cossGetSignPic(app, "u1001", job, new CossGetSignPicCallBack() {
            @Override
            public void onCossGetSignPicResult(CossGetSignPicResult r) {
                pic.set(r);
            }
        });
        // The picture given for the signed job is the uploaded image, unchanged.
        assertEquals(upload.get().getImage(), await(pic).getSignPic());

        AtomicReference<CossSetSignImageResult> only = new AtomicReference<>();
        api.cossSetSignImageOnly(app, SetSignImgType.PICTURE_HANDWRITING, new CossSetSignImageCallBack() {
            @Override
            public void cossSetSignImage(CossSetSignImageResult r) {
                only.set(r);
            }
        });
        // Here the reference is passed in, because the result is read straight afterwards without
        // await.
        drawAndConfirmSignature(only);
        assertEquals("0x00000000", only.get().getErrCode());
        assertTrue(isPng(only.get().getSignImage()));
    }

    /** Certificate request with the PIN set on the keyboard after the privacy popup, then a challenge signed with the PIN typed on the keyboard. */
    @Test
    public void activityDrivesPrivacyPopupAndPinKeyboardToTheirTasks() throws Exception {
        // Mode 0 makes the request show the privacy popup before the PIN keyboard.
        SignetCossApiCore.getInstance().setShowPrivacyMode(app, 0);
        AtomicReference<CossReqCertResult> req = new AtomicReference<>();
        SignetCossApiCore.getInstance().cossReqCert(app, "AC1002", new CossReqCertCallBack() {
            @Override
            public void onCossReqCert(CossReqCertResult r) {
                req.set(r);
            }
        });
        PopupWindow privacy = awaitPopup("confirmPopup");
        // Clicking this view in the privacy popup moves the request on to the keyboard.
        privacy.getContentView().findViewById(1342177284).performClick();
        PopupWindow keyboard = awaitPopup("keyboardPopup");
        typeOnKeyboard(keyboard, "24680");
        assertTrue("too short: the keyboard stays", keyboard.isShowing());
        assertNull(req.get());
        // The five digits typed before stay on the keyboard, so this makes the PIN 246802, which
        // the challenge below types again.
        typeOnKeyboard(keyboard, "2");
        assertEquals("0x00000000", await(req).getErrCode());
        assertEquals("u1002", req.get().getMsspID());

        AtomicReference<CossSignResult> signed = new AtomicReference<>();
        // With a null PIN, the challenge is answered through the keyboard awaited on the next
        // line.
        api.cossSignChallengePin(app, "u1002", null, signTo(signed));
        typeOnKeyboard(awaitPopup("keyboardPopup"), "246802");
        assertEquals("0x00000000", await(signed).getErrCode());
    }

    @Test
    public void signingUnderAPolicyWithoutPinIsConfirmedInThePopup() throws Exception {
        // Under APP-NOPIN, a challenge with a null PIN is confirmed in tipPopup instead of on the
        // keyboard.
        api = SignetCossApi.getCossApiInstance("APP-NOPIN", base);
        reqCert("AC1002", PIN);
        AtomicReference<CossSignResult> signed = new AtomicReference<>();
        api.cossSignChallengePin(app, "u1002", null, signTo(signed));
        View confirm = awaitPopup("tipPopup").getContentView();
        assertEquals("请确认为本人操作\n身份认证", ((android.widget.TextView) confirm.findViewById(536870914)).getText().toString());
        // Clicking this view confirms and lets the signing finish.
        confirm.findViewById(536870915).performClick();
        assertEquals("0x00000000", await(signed).getErrCode());
        assertNotNull(signed.get().getSignature());
    }

    @Test
    public void signWithPinUnderAPolicyWithoutPinOpensTheKeyItWasLockedWith() throws Exception {
        // The certificate is requested with a PIN under APP-NOPIN, and signing with that PIN still
        // succeeds.
        api = SignetCossApi.getCossApiInstance("APP-NOPIN", base);
        reqCert("AC1001", PIN);
        AtomicReference<CossSignPinResult> signed = new AtomicReference<>();
        api.cossSignWithPin(app, "u1001", addSignJob("u1001", new byte[]{7}), PIN, signPinTo(signed));
        assertEquals("0x00000000", await(signed).getErrCode());
    }

    @Test
    public void userListNamesThisAppsUsersByTheirIdsAndClearingTwiceSucceeds() {
        // u1001 is issued under APP-DOCTOR and u1002 under APP-NOPIN, then APP-DOCTOR is made
        // current again.
        reqCert("AC1001", PIN);
        api = SignetCossApi.getCossApiInstance("APP-NOPIN", base);
        reqCert("AC1002", PIN);
        api = SignetCossApi.getCossApiInstance("APP-DOCTOR", base);

        HashMap<String, String> users = SignetCossApiCore.getInstance().cossGetUserList(app).getUserListMap();
        // Only u1001, the user issued under the current APP-DOCTOR id, is listed, keyed by msspID
        // with the name as value.
        assertEquals(Collections.singletonMap("u1001", "张三"), users);

        assertEquals("0x00000000", api.cossClearCert(app, "u1001", CertType.ALL_CERT).getErrCode());
        // A second clear of an already cleared user also reports success.
        assertEquals("0x00000000", api.cossClearCert(app, "u1001", CertType.ALL_CERT).getErrCode());
    }

    /** A permission request the system interrupts answers with empty arrays. */
    @Test
    public void interruptedPermissionRequestsEndWithoutACrash() throws Exception {
        // With this permission denied, the state query starts SignetCossApiActivity, which is
        // built here by hand from the started intent.
        shadowOf(app).denyPermissions(Manifest.permission.READ_PHONE_STATE);
        AtomicReference<CossGetUserStateResult> state = new AtomicReference<>();
        api.cossGetUserState(app, "u1001", stateTo(state));
        shadowOf(Looper.getMainLooper()).idle();
        Activity request = Robolectric.buildActivity(SignetCossApiActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        shadowOf(app).getNextStartedActivity(); // the permission dialog
        // Empty arrays end the query with 0x14200009 instead of a crash.
        request.onRequestPermissionsResult(16777474, new String[0], new int[0]);
        assertEquals("0x14200009", await(state).getErrCode());

        // the first scan without camera permission: the permission dialog pauses the screen before the camera is set up
        Field instance = CameraController.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        shadowOf(app).denyPermissions(Manifest.permission.CAMERA);
        ActivityController<QRScanActivity> scan = Robolectric.buildActivity(QRScanActivity.class).setup();
        // Pausing before the permission answer arrives must not make the screen finish.
        scan.pause();
        scan.get().onRequestPermissionsResult(256, new String[0], new int[0]);
        assertFalse(scan.get().isFinishing());
    }

    /**
     * Requests a certificate by code and PIN and blocks through await until the result is in.
     */
    private CossReqCertResult reqCert(String code, String pin) {
        AtomicReference<CossReqCertResult> ref = new AtomicReference<>();
        api.cossReqCertWithPin(app, code, pin, new CossReqCertCallBack() {
            @Override
            public void onCossReqCert(CossReqCertResult r) {
                ref.set(r);
            }
        });
        return await(ref);
    }

    /**
     * Fetches a user's SM2 signing certificate; the lookup must succeed, but the entry itself may
     * be null or empty.
     */
    private String getCert(String user) {
        AtomicReference<CossGetCertResult> ref = new AtomicReference<>();
        api.cossGetCert(app, user, CertType.SM2_SIGN_CERT, new CossGetCertCallBack() {
            @Override
            public void onGetCert(CossGetCertResult r) {
                ref.set(r);
            }
        });
        assertEquals("0x00000000", await(ref).getErrCode());
        return ref.get().getCertMap().get(CertType.SM2_SIGN_CERT);
    }

    /**
     * Like signTo and signPinTo, stores the callback's result in the reference that await polls.
     */
    private static CossGetUserStateCallBack stateTo(AtomicReference<CossGetUserStateResult> ref) {
        return new CossGetUserStateCallBack() {
            @Override
            public void onGetUserState(CossGetUserStateResult r) {
                ref.set(r);
            }
        };
    }

    private static CossSignCallBack signTo(AtomicReference<CossSignResult> ref) {
        return new CossSignCallBack() {
            @Override
            public void onCossSign(CossSignResult r) {
                ref.set(r);
            }
        };
    }

    private static CossSignPinCallBack signPinTo(AtomicReference<CossSignPinResult> ref) {
        return new CossSignPinCallBack() {
            @Override
            public void onCossSignPin(CossSignPinResult r) {
                ref.set(r);
            }
        };
    }

    /** Runs the main looper, starting the activities the SDK starts, until the result is in. */
    private <T extends CossResultBase> T await(AtomicReference<T> ref) {
        // Up to 3000 steps of 100 ms looper time each: about 300 seconds of looper time and at
        // least 30 seconds of real sleep.
        for (int i = 0; i < 3000 && ref.get() == null; i++) {
            step();
        }
        assertNotNull("no result", ref.get());
        return ref.get();
    }

    /**
     * Waits until the next started intent is for cls, then takes it off the queue and builds and
     * sets up that activity. Any other intents are handled by step in the meantime.
     */
    private Activity awaitActivity(Class<?> cls) throws Exception {
        for (int i = 0; i < 3000; i++) {
            Intent intent = shadowOf(app).peekNextStartedActivity();
            if (intent != null && intent.getComponent().getClassName().equals(cls.getName())) {
                shadowOf(app).getNextStartedActivity();
                return Robolectric.buildActivity((Class<Activity>) cls, intent).setup().get();
            }
            step();
        }
        throw new AssertionError(cls + " not started");
    }

    private PopupWindow awaitPopup(String name) throws Exception {
        for (int i = 0; i < 3000; i++) {
            // The popups are static fields of PopupHelper, read through reflection; a popup counts
            // only once it is showing.
            PopupWindow popup = (PopupWindow) field(null, name);
            if (popup != null && popup.isShowing()) {
                return popup;
            }
            step();
        }
        throw new AssertionError(name + " not shown");
    }

    private void step() {
        // Runs the tasks due within the next 100 ms of looper time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        Intent intent = shadowOf(app).peekNextStartedActivity();
        // At most one started activity is built per step, and a QR scan intent is left in the
        // queue for awaitActivity.
        if (intent != null && !intent.getComponent().getClassName().equals(QRScanActivity.class.getName())) {
            shadowOf(app).getNextStartedActivity();
            try {
                Robolectric.buildActivity((Class<Activity>) Class.forName(intent.getComponent().getClassName()), intent).setup();
            } catch (ClassNotFoundException e) {
                throw new AssertionError(e);
            }
        }
        try {
            // A real pause of 10 ms lets work outside the main looper move on between steps.
            Thread.sleep(10);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    private void typeOnKeyboard(PopupWindow keyboard, String pin) {
        View page = keyboard.getContentView();
        for (char c : pin.toCharArray()) {
            // Digits 1 to 9 map to consecutive ids from 805371905, and 0 has its own id. For
            // example, "24680" presses 805371906, 805371908, 805371910, 805371912 and 805371914.
            View key = page.findViewById(c == '0' ? 805371914 : 805371905 + (c - '1'));
            // The keys are pressed with touch down and up rather than clicks.
            key.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
            key.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        }
        // After the digits, this view is clicked, and any alert dialog then showing is closed with
        // its positive button.
        page.findViewById(268501003).performClick();
        AlertDialog hint = ShadowAlertDialog.getLatestAlertDialog();
        if (hint != null && hint.isShowing()) {
            hint.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        }
    }

    private void drawAndConfirmSignature(AtomicReference<?> waitFor) {
        AlertDialog pad = null;
        // Waits for the latest showing alert dialog whose positive button text matches the
        // compared string.
        for (int i = 0; i < 3000 && pad == null; i++) {
            AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
            if (d != null && d.isShowing() && d.getButton(DialogInterface.BUTTON_POSITIVE) != null
                    && "确定".contentEquals(d.getButton(DialogInterface.BUTTON_POSITIVE).getText())) {
                pad = d;
            } else {
                step();
            }
        }
        assertNotNull("no signature pad", pad);
        // The pad is found by class name in the dialog's decor view; one stroke is drawn, then the
        // positive button is clicked.
        View view = findPad(pad.getWindow().getDecorView());
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 40, 30, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 80, 10, 0));
        pad.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // With a reference given, steps up to 100 times until it is filled; with null, returns at
        // once.
        for (int i = 0; waitFor != null && i < 100 && waitFor.get() == null; i++) {
            step();
        }
    }

    private static View findPad(View v) {
        // Matched by simple class name; returns the first match in depth-first order, or null.
        if (v.getClass().getSimpleName().equals("PadView")) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = findPad(((ViewGroup) v).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The job is added as the business backend adds it. */
    private String addSignJob(String user, byte[] data) throws Exception {
        // Posts the job as JSON, always under APP-DOCTOR, with the data as unwrapped Base64;
        // setDoOutput makes the request a POST.
        HttpURLConnection conn = (HttpURLConnection) new URL(base + "/addSignJob").openConnection();
        conn.setDoOutput(true);
        try (OutputStream out = conn.getOutputStream()) {
            out.write(("{\"appId\":\"APP-DOCTOR\",\"msspId\":\"" + user + "\",\"data\":\""
                    + Base64.encodeToString(data, Base64.NO_WRAP) + "\"}").getBytes(StandardCharsets.UTF_8));
        }
        // The \A delimiter makes next() return the whole response body, whose signId is the job
        // id.
        String answer = new Scanner(conn.getInputStream(), "UTF-8").useDelimiter("\\A").next();
        return com.google.gson.JsonParser.parseString(answer).getAsJsonObject().get("signId").getAsString();
    }

    private static byte[] nv21(String text, int width, int height) throws Exception {
        // The QR code is a square of side min(width, height) in the top-left corner of the frame.
        BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, Math.min(width, height), Math.min(width, height));
        // NV21 holds width * height luminance bytes plus half as many chroma bytes; 640 x 480
        // gives 460800.
        byte[] frame = new byte[width * height * 3 / 2];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                boolean black = x < matrix.getWidth() && y < matrix.getHeight() && matrix.get(x, y);
                // Black modules get luminance 0 and everything else 255.
                frame[y * width + x] = (byte) (black ? 0 : 255);
            }
        }
        // Chroma 128 is neutral, which leaves a grey-scale picture.
        for (int i = width * height; i < frame.length; i++) {
            frame[i] = (byte) 128;
        }
        return frame;
    }

    private static X509Certificate x509(String base64) throws Exception {
        // The certificate is decoded from unwrapped Base64 with a BouncyCastle certificate
        // factory.
        return (X509Certificate) CertificateFactory.getInstance("X.509", new BouncyCastleProvider())
                .generateCertificate(new ByteArrayInputStream(Base64.decode(base64, Base64.NO_WRAP)));
    }

    private static boolean verifies(String cert, byte[] data, String signature) throws Exception {
        // SM3withSM2, as BouncyCastle names it, is verified over the raw data with the
        // certificate's public key.
        Signature s = Signature.getInstance("SM3withSM2", new BouncyCastleProvider());
        s.initVerify(x509(cert).getPublicKey());
        s.update(data);
        return s.verify(Base64.decode(signature, Base64.NO_WRAP));
    }

    private static boolean isPng(String base64) {
        byte[] bytes = Base64.decode(base64, Base64.NO_WRAP);
        // A PNG starts with one byte followed by P, N and G; more than 8 bytes are required before
        // the check.
        return bytes.length > 8 && bytes[1] == 'P' && bytes[2] == 'N' && bytes[3] == 'G';
    }

    private static String emptyToNull(String s) {
        return s == null || s.isEmpty() ? null : s;
    }

    private static Object field(Object owner, String name) throws Exception {
        // With a null owner the field is read as a static of PopupHelper; otherwise only the
        // owner's own class is searched, not its superclasses.
        Field f = (owner == null ? PopupHelper.class : owner.getClass()).getDeclaredField(name);
        f.setAccessible(true);
        return f.get(owner);
    }
}

/*
 * Drives the certificate lifecycle for the BJCA caType through CAPage, which records the page's
 * bridge traffic. It runs against the embedded HTTP server of StubServerTest, which serves the
 * doctor backend's CA routes and a /coss path. setUp nulls the SDK's singleton stores by
 * reflection so that no instance from another test is reused, and every page step also runs
 * acceptPolicy. The tests follow the order the flows need: init, wait for a status, apply through
 * the dialog with an SMS captcha, then read, delete, verify or sign. Signatures are checked with
 * BouncyCastle, and scan signing feeds synthetic camera frames carrying the job's QR code.
 */
package com.soldevik.mobile.ca.bjca;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.hardware.Camera;
import android.util.Base64;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.soldevik.doctor.StubServerTest;
import com.soldevik.mobile.ca.CAPage;
import com.soldevik.mobile.ca.R;
import com.soldevik.mobile.ca.config.MobileCAConfig;
import com.soldevik.mobile.ca.user.MobileCAUser;

import cn.org.bjca.signet.component.qr.activity.QRScanActivity;
import cn.org.bjca.signet.component.qr.camera.CameraController;
import cn.org.bjca.signet.coss.api.SignetCossApiCore;
import cn.org.bjca.signet.coss.component.core.database.CossDatabaseHelper;
import cn.org.bjca.signet.coss.component.core.database.UserInfoStore;
import cn.org.bjca.signet.coss.component.core.utils.PopupHelper;

import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.Signature;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.Arrays;
import java.util.Scanner;

import stub.CaRoutes;

/**
 * BJCA through the page's htNative bridge, against the doctor backend's CA routes and the COSS stand-in:
 * doctor01 from the login, or (set up by hand) user u1001 张三, activation code AC1001.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = CAPage.RecordingWebView.class)
public class BJMobileCATest extends StubServerTest {

    /**
     * PIN is typed twice at the apply and again by verify. ID_CARD is the number applyCert(phone)
     * types for user d1.
     */
    private static final String PIN = "135790";
    private static final String ID_CARD = "110101199001011234";

    private String cossUrl;
    private CAPage page;

    @Before
    public void setUp() throws Exception {
        // The COSS routes share the stub server's port under /coss. addSignJob posts there.
        cossUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/coss";
        // Nulls the static instance field of both SDK singletons, so that the next access builds
        // them anew.
        for (Class<?> c : new Class<?>[]{UserInfoStore.class, CossDatabaseHelper.class}) {
            Field f = c.getDeclaredField("instance");
            f.setAccessible(true);
            f.set(null, null);
        }
        // Clears the static apiUsing flag so that a value left by another test does not carry
        // over.
        SignetCossApiCore.apiUsing = false;
        page = new CAPage();
        // acceptPolicy runs on each page step, so the policy popup is accepted whenever the SDK
        // shows it, without the test having to know when.
        page.onStep = BJMobileCATest::acceptPolicy;
    }

    /** The doctor accepts the COSS privacy policy shown before a certificate request. */
    private static void acceptPolicy() {
        // The popup is read from PopupHelper's private static confirmPopup field. A null or hidden
        // popup is skipped, so the method can run on every step.
        PopupWindow popup = ReflectionHelpers.getStaticField(PopupHelper.class, "confirmPopup");
        if (popup != null && popup.isShowing()) {
            View agree = find(popup.getContentView(), "同意");
            if (agree != null) {
                agree.performClick();
            }
        }
    }

    private void init(String uniqueID, String mobilePhone) {
        MobileCAConfig config = new MobileCAConfig();
        config.setCaType("BJCA");
        config.setProtocol("http");
        config.setHost("127.0.0.1");
        config.setPort(String.valueOf(server.getAddress().getPort()));
        config.setAppId("APP-DOCTOR");
        config.setCaptchaFlag(true);
        MobileCAUser user = new MobileCAUser();
        user.setUserID("d1");
        user.setName("张三");
        user.setUniqueID(uniqueID);
        user.setMobilePhone(mobilePhone);
        // User d1 is the id that status() and the short applyCert overload use.
        page.init(config, user, "http://127.0.0.1:" + server.getAddress().getPort() + "/doctor-mpt/");
    }

    /** The view showing that text, or of the class of that simple name. */
    private static View find(View view, String text) {
        // Because && binds tighter than ||, the text test applies only to TextViews while the
        // class-name test applies to every view. This is how find(root, "PadView") finds the pad.
        // The search is depth-first, returns the first match in child order, and returns null when
        // nothing matches.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())
                || view.getClass().getSimpleName().equals(text)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private JSONObject call(String action, String json) {
        return page.call(action, json);
    }

    private int status() {
        return page.status("d1");
    }

    private JSONObject applyCert(String phone) {
        return applyCert("d1", "张三", ID_CARD, phone);
    }

    private void type(Dialog dialog, int id, String text) {
        ((EditText) dialog.findViewById(id)).setText(text);
    }

    /** Fills the apply dialog, asks for the SMS captcha and confirms with it. */
    private JSONObject applyCert(String userID, String name, String idCard, String phone) {
        // send does not wait for an answer. The dialog the action opens is then taken as the
        // latest dialog.
        page.send("applyCert", "{\"userID\":\"" + userID + "\"}");
        Dialog dialog = ShadowDialog.getLatestDialog();
        type(dialog, R.id.id_card, idCard);
        // The name field arrives prefilled from the user given at init, so the test checks it
        // instead of typing it.
        assertEquals(name, ((EditText) dialog.findViewById(R.id.name)).getText().toString());
        type(dialog, R.id.password, PIN);
        type(dialog, R.id.re_password, PIN);
        dialog.findViewById(R.id.btn_verification).performClick();
        // Steps the page until the stub's CAPTCHAS map holds a code under phone + "|3". The
        // 200-step bound stops a missing SMS from hanging the test.
        for (int i = 0; i < 200 && !CaRoutes.CAPTCHAS.containsKey(phone + "|3"); i++) {
            page.step();
        }
        // Types a code certain to differ from the real one: 111111 when the real code is 000000,
        // otherwise 000000.
        type(dialog, R.id.tx_verification, "000000".equals(CaRoutes.CAPTCHAS.get(phone + "|3")) ? "111111" : "000000");
        dialog.findViewById(R.id.btn_positive).performClick();
        page.steps(50);
        // A refused captcha must leave the dialog showing, so the same dialog can be submitted
        // again with the real code.
        assertTrue("a wrong captcha is refused", dialog.isShowing());
        type(dialog, R.id.tx_verification, CaRoutes.CAPTCHAS.get(phone + "|3"));
        dialog.findViewById(R.id.btn_positive).performClick();
        // answer returns the bridge reply recorded for applyCert after the second, correct
        // submission.
        return page.answer("applyCert");
    }

    @Test
    public void theDoctorRegistersAndAppliesAfterTheLoginAndTheNextLoginFindsTheVerifiedCertificate() throws Exception {
        // Logs in through CAPage.login instead of calling init, so the config and user come from
        // the login.
        page = CAPage.login("doctor01", "123456");
        page.onStep = BJMobileCATest::acceptPolicy;
        // register is only sent once status 10 has been reached.
        page.awaitStatus(10);
        page.send("register", "{\"userID\":\"doctor01\"}");
        Dialog dialog = ShadowDialog.getLatestDialog();
        type(dialog, R.id.id_card, "110101198001010011");
        type(dialog, R.id.name, "张伟");
        // the signature picture: 手写板, written on the COSS signature pad
        View image = dialog.findViewById(R.id.sign_image);
        image.performClick();
        // Clicking the image opens a chooser, and clickOnItem(1) picks its second entry.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        AlertDialog pad = null;
        // Polls the latest alert dialog for a showing positive button labelled 确定, stepping the
        // page between tries, for at most 600 steps. If the dialog never appears, pad stays null
        // and the next line fails.
        for (int i = 0; i < 600 && pad == null; i++) {
            AlertDialog latest = ShadowAlertDialog.getLatestAlertDialog();
            Button ok = latest == null ? null : latest.getButton(DialogInterface.BUTTON_POSITIVE);
            if (ok != null && latest.isShowing() && "确定".contentEquals(ok.getText())) {
                pad = latest;
            }
            page.step();
        }
        View pen = find(pad.getWindow().getDecorView(), "PadView");
        // A down, move and up sequence draws one stroke on the pad, so there is ink to save.
        pen.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
        pen.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 40, 30, 0));
        pen.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 80, 10, 0));
        pad.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Waits up to 600 steps for sign_image to receive a tag, which the test takes as the
        // picture having been set.
        for (int i = 0; i < 600 && image.getTag() == null; i++) {
            page.step();
        }
        dialog.findViewById(R.id.btn_positive).performClick();

        // A successful register leads to status 20, and the apply afterwards moves it to 100.
        page.awaitStatus(20);
        assertEquals(1, page.answer("register").getIntValue("code"));
        assertEquals(1, applyCert("doctor01", "张伟", "110101198001010011", "13800000001").getIntValue("code"));
        assertEquals(100, page.status("doctor01"));

        // the next login carries the COSS user: its state is loaded and verified with the PIN saved at the apply
        page = CAPage.login("doctor01", "123456");
        // The fresh login is expected to pass through status 50 and then reach 100.
        page.awaitStatus(50);
        page.awaitStatus(100);
        // getCert answers with Base64 DER. x509 parses it so the subject can be checked for the
        // name typed at register.
        X509Certificate cert = x509(page.call("getCert", "{\"userID\":\"doctor01\"}").getJSONObject("data").getString("cert"));
        assertTrue(cert.getSubjectX500Principal().getName().contains("张伟"));
    }

    @Test
    public void applyCertWithTheSmsCaptchaIssuesTheCertificateThenDeleteCertRemovesIt() throws Exception {
        init("u1001", "13800000001");
        page.awaitStatus(20);
        // the page refreshes the doctor's phone number first; the captcha goes there
        assertEquals(1, call("refreshMobilePhone", "{\"userID\":\"d1\",\"mobilePhone\":\"13911112222\"}").getIntValue("code"));

        // refreshMobilePhone above changed the number, so applyCert waits for the captcha under
        // the new number.
        assertEquals(1, applyCert("13911112222").getIntValue("code"));
        assertEquals(100, status());
        X509Certificate cert = x509(call("getCert", "{\"userID\":\"d1\"}").getJSONObject("data").getString("cert"));
        assertTrue(cert.getSubjectX500Principal().getName().contains("张三"));

        // After deleteCert, the status falls back to 20 and getCert answers code 5 instead of a
        // certificate.
        assertEquals(1, call("deleteCert", "{\"userID\":\"d1\"}").getIntValue("code"));
        assertEquals(20, status());
        assertEquals(5, call("getCert", "{\"userID\":\"d1\"}").getIntValue("code"));
    }

    @Test
    public void withoutASavedPinVerifyAsksForThePin() {
        init("u1001", "13800000001");
        page.awaitStatus(20);
        applyCert("13800000001");
        // next login without a saved PIN: the certificate waits for verification
        page.activity.getSharedPreferences("CAUser", Context.MODE_PRIVATE).edit().clear().commit();
        init("u1001", "13800000001");
        page.awaitStatus(50);
        page.send("verify", "{\"userID\":\"d1\"}");
        Dialog dialog = ShadowDialog.getLatestDialog();
        // 246810 is not the PIN that was set, so the dialog must stay open and the status stay at
        // 50.
        type(dialog, R.id.password, "246810");
        dialog.findViewById(R.id.btn_positive).performClick();
        page.steps(100);
        assertTrue("a wrong PIN is refused", dialog.isShowing());
        assertEquals(50, status());
        type(dialog, R.id.password, PIN);
        dialog.findViewById(R.id.btn_positive).performClick();
        assertEquals(1, page.answer("verify").getIntValue("code"));
        assertEquals(100, status());
    }

    @Test
    public void signWithPinSignsTheBackendsJob() throws Exception {
        init("u1001", "13800000001");
        page.awaitStatus(20);
        applyCert("13800000001");
        byte[] data = "处方 20261217-001".getBytes(StandardCharsets.UTF_8);
        // The job id returned by the COSS route is what the page passes as signData, and it comes
        // back as signId.
        String job = addSignJob("u1001", data);

        JSONObject signed = call("signWithPin", "{\"userID\":\"d1\",\"signData\":\"" + job + "\"}");
        assertEquals(1, signed.getIntValue("code"));
        JSONObject result = signed.getJSONObject("data");
        assertEquals(job, result.getString("signId"));
        // SM3withSM2 from BouncyCastle checks the Base64 signature over the original bytes, using
        // the returned certificate's public key.
        Signature verifier = Signature.getInstance("SM3withSM2", new BouncyCastleProvider());
        verifier.initVerify(x509(result.getString("cert")).getPublicKey());
        verifier.update(data);
        assertTrue(verifier.verify(Base64.decode(result.getString("signature"), Base64.DEFAULT)));
    }

    @Test
    public void signWithScanSignsTheJobWhoseCodeIsScanned() throws Exception {
        init("u1001", "13800000001");
        page.awaitStatus(20);
        applyCert("13800000001");
        byte[] data = "病历 4711".getBytes(StandardCharsets.UTF_8);
        String job = addSignJob("u1001", data);
        // A camera is registered and the CAMERA permission is granted so that the scan activity
        // can use the camera under Robolectric.
        ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());
        shadowOf(page.activity.getApplication()).grantPermissions(Manifest.permission.CAMERA);

        page.send("signWithScan", "{\"userID\":\"d1\"}");
        QRScanActivity scan = page.awaitActivity(QRScanActivity.class);
        // surfaceCreated is invoked by hand with a new holder. The camera is then read from
        // CameraController's private field to get its preview size.
        scan.surfaceCreated(new SurfaceView(scan).getHolder());
        Camera camera = ReflectionHelpers.getField(CameraController.get(), "camera");
        Camera.Size size = camera.getParameters().getPreviewSize();
        // the camera sees the QR code of the sign job
        BitMatrix code = new QRCodeWriter().encode(job, BarcodeFormat.QR_CODE, Math.min(size.width, size.height), Math.min(size.width, size.height));
        // A YUV 4:2:0 frame: width*height luminance bytes followed by half as many chroma bytes.
        // For a 640x480 preview that is 307200 + 153600 = 460800 bytes.
        byte[] frame = new byte[size.width * size.height * 3 / 2];
        // 128 fills the chroma bytes. The loop below overwrites only the luminance plane.
        Arrays.fill(frame, (byte) 128);
        for (int y = 0; y < size.height; y++) {
            for (int x = 0; x < size.width; x++) {
                // A pixel is 0 where the QR matrix is set and 255 elsewhere, including everything
                // outside the code's square.
                frame[y * size.width + x] = (byte) (x < code.getWidth() && y < code.getHeight() && code.get(x, y) ? 0 : 255);
            }
        }
        // frames come until the scanner has read one
        for (int i = 0; i < 20 && !page.answered("signWithScan"); i++) {
            shadowOf(camera).invokePreviewCallback(frame);
            page.steps(10);
        }
        JSONObject signed = page.answer("signWithScan");
        assertEquals(1, signed.getIntValue("code"));
        assertEquals(job, signed.getJSONObject("data").getString("signId"));
    }

    /**
     * Decodes the Base64 with Android's default flags and parses the bytes as an X.509
     * certificate.
     */
    private static X509Certificate x509(String base64) throws Exception {
        return (X509Certificate) CertificateFactory.getInstance("X.509")
                .generateCertificate(new java.io.ByteArrayInputStream(Base64.decode(base64, Base64.DEFAULT)));
    }

    /** The backend puts a sign job on the COSS server for the doctor. */
    private String addSignJob(String user, byte[] data) throws Exception {
        // Posts JSON to the addSignJob route. The data is Base64 with NO_WRAP, so it stays one
        // JSON string without line breaks.
        HttpURLConnection conn = (HttpURLConnection) new URL(cossUrl + "/addSignJob").openConnection();
        conn.setDoOutput(true);
        try (OutputStream out = conn.getOutputStream()) {
            out.write(("{\"appId\":\"APP-DOCTOR\",\"msspId\":\"" + user + "\",\"data\":\""
                    + Base64.encodeToString(data, Base64.NO_WRAP) + "\"}").getBytes(StandardCharsets.UTF_8));
        }
        // The \A delimiter makes Scanner return the whole response body as one token.
        String answer = new Scanner(conn.getInputStream(), "UTF-8").useDelimiter("\\A").next();
        return JSON.parseObject(answer).getString("signId");
    }
}

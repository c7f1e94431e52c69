/*
 * Runs the FJCA flows from the web page's side. CAPage logs in doctor02, sends bridge calls and
 * reads their answers, while the tests work the SDK's own dialog and screens by hand. applyCert is
 * the shared first step: it waits for status 20, fills in the apply dialog and expects code 1. The
 * signing test builds a one-line PDF and walks the signing screen through a drawn signature and a
 * camera photo. The second test follows the certificate across a new login and through deletion,
 * with the status going from 20 to 100 and back to 20.
 */
package com.soldevik.mobile.ca.fjca;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.SystemClock;
import android.util.Base64;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.itextpdf.text.Document;
import com.itextpdf.text.Paragraph;
import com.itextpdf.text.pdf.PdfWriter;
import com.renlatix.signsdk.SignFileMultiModeActivity;
import com.renlatix.signsdk.SignNoUIMultiModeActivity;
import com.renlatix.signsdk.Utils;
import com.soldevik.doctor.StubServerTest;
import com.soldevik.mobile.ca.CAPage;
import com.soldevik.mobile.ca.R;
import com.soldevik.mobile.ca.utils.ToolUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;

/**
 * FJCA, set up by doctor02's login, through the page's htNative bridge, against the certificate service and
 * mkey_itf stand-ins.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = CAPage.RecordingWebView.class)
public class FJMobileCATest extends StubServerTest {

    private static final String PIN = "246810";
    private static final String ID_CARD = "110101198502020022";
    private static final String USER = "{\"userID\":\"doctor02\",\"idCard\":\"" + ID_CARD + "\",\"name\":\"李娜\",\"mobilePhone\":\"13800000002\"}";

    private CAPage page;

    @Before
    public void setUp() {
        page = CAPage.login("doctor02", "654321");
    }

    private void applyCert() {
        // Apply is only sent once the page reports status 20, which is also the state the delete
        // test ends in.
        page.awaitStatus(20);
        page.send("applyCert", USER);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The dialog arrives prefilled with the idCard from USER. The PIN is typed into both the
        // password field and the confirm field before the positive button is pressed.
        assertEquals(ID_CARD, ((EditText) dialog.findViewById(R.id.id_card)).getText().toString());
        ((EditText) dialog.findViewById(R.id.password)).setText(PIN);
        ((EditText) dialog.findViewById(R.id.re_password)).setText(PIN);
        dialog.findViewById(R.id.btn_positive).performClick();
        // The bridge reports success as code 1, unlike the SDK callbacks, which use 0000.
        assertEquals(1, page.answer("applyCert").getIntValue("code"));
    }

    /**
     * Sends one stroke of twelve events. It starts with a down at (50,50), then ten moves, each 15
     * px right and 5 px down, reaching (200,100) at t+100. It ends with an up at (200,100) at
     * t+120, so the pad sees a drawn line.
     */
    private static void draw(View view) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 50, 0));
        for (int i = 1; i <= 10; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 50 + i * 15, 50 + i * 5, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, 200, 100, 0));
    }

    @Test
    public void signWithHandwritingSignsThePdfAtTheKeyword() throws Exception {
        applyCert();
        ByteArrayOutputStream pdf = new ByteArrayOutputStream();
        Document document = new Document();
        PdfWriter.getInstance(document, pdf);
        document.open();
        document.add(new Paragraph("Consent 001  patient signature:"));
        document.close();
        // The camera activity's name goes into notStarted with no value. Later the entry is read
        // back as the intent to answer, so the camera screen itself never runs.
        page.notStarted.put("com.renlatix.ui.camera.CameraActivity", null);

        page.send("signWithHandwriting", "{\"userID\":\"doctor02\",\"keyword\":\"signature\",\"signData\":\""
                + Base64.encodeToString(pdf.toByteArray(), Base64.NO_WRAP) + "\"}");
        SignFileMultiModeActivity signing = page.awaitActivity(SignFileMultiModeActivity.class);
        page.steps(20);
        // the patient's signature on the pad
        signing.findViewById(Utils.getDrawableId(signing, "stamp_btn", "id")).performClick();
        // Pressing stamp_btn the first time opens the handwriting pad; the test draws one stroke
        // on it and confirms.
        SignNoUIMultiModeActivity pad = page.awaitActivity(SignNoUIMultiModeActivity.class);
        draw(pad.findViewById(Utils.getDrawableId(pad, "signview", "id")));
        pad.findViewById(Utils.getDrawableId(pad, "ok_btn", "id")).performClick();
        // The finished pad's result code and intent are handed to the signing screen explicitly,
        // so it takes them in as an activity result.
        shadowOf(signing).receiveResult(pad.getIntent(), shadowOf(pad).getResultCode(), shadowOf(pad).getResultIntent());
        page.steps(20);
        // the patient's photo from the camera
        signing.findViewById(Utils.getDrawableId(signing, "stamp_btn", "id")).performClick();
        // The second press of stamp_btn asks for the photo, which goes out through the held-back
        // camera intent.
        page.steps(5);
        // A 300 by 400 JPEG in one flat colour is written to the cache. Its absolute path goes
        // back in the info extra, together with request code 1199 and code 0000, as the camera
        // screen's answer.
        File photo = new File(page.activity.getCacheDir(), "face.jpg");
        Bitmap face = Bitmap.createBitmap(300, 400, Bitmap.Config.ARGB_8888);
        face.eraseColor(Color.rgb(200, 160, 120));
        try (FileOutputStream out = new FileOutputStream(photo)) {
            face.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(signing).receiveResult(page.notStarted.get("com.renlatix.ui.camera.CameraActivity"), 1199,
                new Intent().putExtra("code", "0000").putExtra("info", photo.getAbsolutePath()));
        // Forty steps let the screen take in the photo before sign_btn is pressed.
        page.steps(40);
        signing.findViewById(Utils.getDrawableId(signing, "sign_btn", "id")).performClick();

        JSONObject result = page.answer("signWithHandwriting");
        assertEquals(result.getString("message"), 1, result.getIntValue("code"));
        JSONObject data = result.getJSONObject("data");
        // the signed EDC package (a zip), the signature picture and the photo
        assertEquals("PK", new String(Base64.decode(data.getString("signature"), Base64.DEFAULT), 0, 2, "ISO-8859-1"));
        assertNotNull(ToolUtils.base64ToBitmap(data.getString("image")));
        assertNotNull(ToolUtils.base64ToBitmap(data.getString("faceImage")));
    }

    @Test
    public void applyCertThenLoadGetCertAndDeleteCert() {
        applyCert();
        // Right after the apply, the user's status is 100.
        assertEquals(100, page.status("doctor02"));
        // next login: the certificate on the device is found
        page = CAPage.login("doctor02", "654321");
        // The new login stands for the app starting again. Reaching status 50, not the 20 seen
        // before the apply, shows that the certificate on the device was found.
        page.awaitStatus(50);
        assertEquals(1, page.call("getCert", USER).getIntValue("code"));
        assertEquals(1, page.call("deleteCert", USER).getIntValue("code"));
        // After deleteCert, the status is back at 20, the value applyCert waits for before it
        // applies.
        assertEquals(20, page.status("doctor02"));
    }
}

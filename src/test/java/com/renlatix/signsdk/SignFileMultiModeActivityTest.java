/*
 * Robolectric tests of multi-mode signing through FJCAHost, built fresh for each test, whose
 * server is stopped afterwards. A session applies for a certificate and confirms its PIN through
 * CheckPwdActivity, then calls host.signFile, which returns a map that fills in asynchronously.
 * The test builds the started SignFileMultiModeActivity, draws on the SignNoUIMultiModeActivity
 * pad and hands the pad's result back. It then polls with until() for seal counts or the map's
 * "code" key. pdf() and draw() are static and package-visible, so other test classes reuse them.
 * The last test builds the pad alone with a root path it cannot write to.
 */
package com.renlatix.signsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static com.renlatix.fjcacertsdk.CertTestBase.next;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.itextpdf.text.Document;
import com.itextpdf.text.Paragraph;
import com.itextpdf.text.pdf.PdfWriter;
import com.renlatix.secseal.SecSeal;
import com.soldevik.mobile.ca.fjca.FJCAHost;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;

/** Job 4: signFile in point mode → SignFileMultiModeActivity → signature and photo → "0000". */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SignFileMultiModeActivityTest {

    /**
     * The signer identity and PIN used for the certificate application and checked by the PIN
     * screen.
     */
    static final String ID_CARD = "11010519491231002X";
    static final String PIN = "abc12345";

    FJCAHost host;

    @Before
    public void setUp() throws Exception {
        host = new FJCAHost();
    }

    @After
    public void tearDown() {
        // stop(0) shuts the server down with no grace period, so each test starts with only the
        // server its own setUp created.
        host.server.stop(0);
    }

    /**
     * Collects "code message" strings from the PIN-check callback; next() takes them in order.
     */
    private final LinkedBlockingQueue<String> results = new LinkedBlockingQueue<>();

    /**
     * Each round advances the looper 100 ms and sleeps 20 ms so worker threads can post back.
     */
    private void idle(int rounds) throws Exception {
        for (int i = 0; i < rounds; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            Thread.sleep(20);
        }
    }

    /** Runs the main looper, with the worker threads, until the condition holds (or gives up). */
    private void until(java.util.function.BooleanSupplier condition) throws Exception {
        // Gives up after 500 rounds, about 50 s of looper time, without failing itself; the
        // caller's next assertion reports the timeout with its own message.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            idle(1);
        }
    }

    /**
     * Writes a one-page PDF holding a single paragraph to order.pdf in dir, replacing any earlier
     * file, and returns it.
     */
    static File pdf(File dir) throws Exception {
        File file = new File(dir, "order.pdf");
        Document document = new Document();
        PdfWriter.getInstance(document, new FileOutputStream(file));
        document.open();
        document.add(new Paragraph("Order 001  signature:"));
        document.close();
        return file;
    }

    /** The started activity of the given class, created and shown. */
    private <T extends Activity> T open(Activity from, Class<T> type) {
        // Pops the next started intent and fails unless it targets type, then creates and resumes
        // the activity from it.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        return controller.get();
    }

    /** One pen stroke across the view. */
    static void draw(View view) {
        // Down at (50,50), ten moves of 15 px right and 5 px down each ending at (200,100), and up
        // there 120 ms after the start.
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 50, 0));
        for (int i = 1; i <= 10; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 50 + i * 15, 50 + i * 5, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, 200, 100, 0));
    }

    private static void returnResult(Activity from, Activity to) {
        shadowOf(to).receiveResult(shadowOf(from).getNextStartedActivityForResult().intent,
                shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
    }

    /** Stamp button → signature screen → drawn and confirmed, its result handed back to the signing screen. */
    private void drawOnPad(SignFileMultiModeActivity signing) throws Exception {
        signing.findViewById(Utils.getDrawableId(signing, "stamp_btn", "id")).performClick();
        idle(5);
        // The intent is peeked, not popped, so open() can still pop it. The kept copy is then used
        // for receiveResult to match the request.
        Intent toPad = shadowOf(signing).peekNextStartedActivityForResult().intent;
        SignNoUIMultiModeActivity pad = open(signing, SignNoUIMultiModeActivity.class);
        draw(pad.findViewById(Utils.getDrawableId(pad, "signview", "id")));
        pad.findViewById(Utils.getDrawableId(pad, "ok_btn", "id")).performClick();
        assertTrue(pad.isFinishing());
        shadowOf(signing).receiveResult(toPad, shadowOf(pad).getResultCode(), shadowOf(pad).getResultIntent());
    }

    /** Applies for the certificate and checks its PIN, as a signing session begins. */
    private void applyAndCheckPwd() throws Exception {
        // The application must answer "0000" before the PIN is set. The PIN screen is built from
        // the intent host.activity started, and running create() alone is enough for it to report
        // through the callback.
        assertEquals("0000", host.apply(ID_CARD, "张三", PIN).get("code"));
        host.setCertPwd(ID_CARD, PIN, (code, message) -> results.add(code + " " + message));
        Robolectric.buildActivity(CheckPwdActivity.class, shadowOf(host.activity).getNextStartedActivity()).create();
        // next() waits for the callback's answer; a different code or text fails here.
        assertEquals("0000 证书口令正确", next(results));
    }

    /** The pen: stamp button → signature screen → drawn and confirmed → one seal placed. */
    private void pen(SignFileMultiModeActivity signing) throws Exception {
        drawOnPad(signing);
        // The test goes on only once stampType reads 1 as well, the state the photo step's
        // stamp_btn click starts from.
        until(() -> signing.stampData.mSecSeal.getAllCount(2) == 1 && signing.stampType == 1);
        assertEquals(1, signing.stampData.mSecSeal.getAllCount(2));
    }

    @Test
    public void pointModeSignatureAndPhotoGiveTheEdcAndPicturePaths() throws Exception {
        applyAndCheckPwd();

        File dir = host.activity.getFilesDir();
        File in = pdf(dir);
        String savePath = new File(dir, "out/order.edc").getAbsolutePath();
        // Mode 0 with one row of position numbers and no keywords; the returned map gains its keys
        // when the flow ends.
        Map<String, String> paths = host.signFile(ID_CARD, in.getAbsolutePath(), savePath, 0, null, new float[][]{{1, 200, 300}});
        SignFileMultiModeActivity signing = open(host.activity, SignFileMultiModeActivity.class);
        // Twenty rounds, about 2 s of looper time, let the activity's startup work run before the
        // stamp button is pressed.
        idle(20);

        pen(signing);

        // the photo: stamp button again → camera → picture of the signer
        signing.findViewById(Utils.getDrawableId(signing, "stamp_btn", "id")).performClick();
        // The camera screen is never built; its result is delivered directly below with a photo
        // the test writes itself.
        Intent toCamera = shadowOf(signing).peekNextStartedActivityForResult().intent;
        assertEquals("com.renlatix.ui.camera.CameraActivity", toCamera.getComponent().getClassName());
        File photo = new File(dir, "face.jpg");
        // A solid 300×400 JPEG serves as the signer's photo file named in the "info" extra.
        Bitmap face = Bitmap.createBitmap(300, 400, Bitmap.Config.ARGB_8888);
        face.eraseColor(Color.rgb(200, 160, 120));
        try (FileOutputStream out = new FileOutputStream(photo)) {
            face.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(signing).receiveResult(toCamera, 1199, new Intent().putExtra("code", "0000").putExtra("info", photo.getAbsolutePath()));
        // The photo becomes the second seal, so the count goes from 1 to 2.
        until(() -> signing.stampData.mSecSeal.getAllCount(2) == 2);
        assertEquals(2, signing.stampData.mSecSeal.getAllCount(2));

        // save → the EDC holds both signed seals
        signing.findViewById(Utils.getDrawableId(signing, "sign_btn", "id")).performClick();
        until(() -> paths.containsKey("code"));
        // The whole map is the failure message, so an unexpected code shows together with its
        // other entries.
        assertEquals(paths.toString(), "0000", paths.get("code"));
        assertEquals(savePath, paths.get("signEdcPath"));
        assertTrue(new File(paths.get("signPicPath")).isFile());
        assertTrue(new File(paths.get("facePicPath")).isFile());
        SecSeal edc = new SecSeal();
        assertEquals(0, edc.loadEdc(savePath, false));
        assertEquals(2, edc.getAllCount(1));
    }

    @Test
    public void keywordModeWithTheKeywordAbsentEndsWithNotFound() throws Exception {
        applyAndCheckPwd();
        File dir = host.activity.getFilesDir();
        // Mode 1 with the keyword "Invoice", which the PDF from pdf() does not contain. The flow
        // must end with "0001" and no seal placed.
        Map<String, String> paths = host.signFile(ID_CARD, pdf(dir).getAbsolutePath(), new File(dir, "out/order.edc").getAbsolutePath(),
                1, new String[][]{{"0", "Invoice"}}, null);
        SignFileMultiModeActivity signing = open(host.activity, SignFileMultiModeActivity.class);
        idle(20);
        drawOnPad(signing);
        until(() -> paths.containsKey("code"));
        assertEquals(paths.toString(), "0001", paths.get("code"));
        assertEquals(0, signing.stampData.mSecSeal.getAllCount(2));
    }

    @Test
    public void padThatCannotWriteTheSignatureFileStaysOpen() throws Exception {
        // A plain file used as the root folder means no signature file can be created under it.
        File blocker = new File(host.activity.getFilesDir(), "blocker");
        assertTrue(blocker.createNewFile());
        Intent intent = new Intent(host.activity, SignNoUIMultiModeActivity.class).putExtra("rootSavePath", blocker.getPath() + File.separator);
        SignNoUIMultiModeActivity pad = Robolectric.buildActivity(SignNoUIMultiModeActivity.class, intent).setup().get();
        // The pad reads the screen size from SignFileContents, so it is set from the display as
        // the signing screen would.
        SignFileContents.screenWidth = pad.getResources().getDisplayMetrics().widthPixels;
        SignFileContents.screenHeight = pad.getResources().getDisplayMetrics().heightPixels;
        draw(pad.findViewById(Utils.getDrawableId(pad, "signview", "id")));
        pad.findViewById(Utils.getDrawableId(pad, "ok_btn", "id")).performClick();
        // A failed save must keep the pad open and show the save-failure toast, rather than return
        // an empty result.
        assertFalse(pad.isFinishing());
        assertEquals("签名保存失败", ShadowToast.getTextOfLatestToast());
    }
}

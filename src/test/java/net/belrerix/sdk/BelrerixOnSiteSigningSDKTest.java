/*
 * Exercises the on-site signing SDK directly from a plain host activity, without the page bridge.
 * One https timestamp server on a free port serves the whole class. The JVM trust store properties
 * point at its PKCS12 store and the default hostname verifier is replaced; all of this is restored
 * at the end. Each test initialises the SDK with that port, writes a small form file and opens a
 * process. It then builds the SDK screens itself from the intents the host fired. Answers come
 * back through BelrerixCallback into Result, whose status starts at -1 so a test can tell whether
 * any callback came.
 */
package net.belrerix.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Base64;
import android.view.MotionEvent;
import android.view.View;

import net.belrerix.sdk.callback.ObjectListener;
import net.belrerix.sdk.exception.BelrerixOnSiteSigningSDKException;
import net.belrerix.sdk.file2.FileManager;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;

import com.sun.net.httpserver.HttpsServer;

import okhttp3.internal.tls.OkHostnameVerifier;
import stub.TspRoutes;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class BelrerixOnSiteSigningSDKTest {
    /**
     * Set once the server is listening, and passed to initialization in every test.
     */
    private static int port;

    /** What a BelrerixCallback was last called with. */
    static class Result implements BelrerixCallback {
        /**
         * Stays -1 until onCallback runs. The callbacks in these tests give 0 or 1, so -1 reads as
         * not yet called.
         */
        int status = -1;
        String message;
        List<String> data;

        @Override
        public void onCallback(int status, String message, List<String> data) {
            this.status = status;
            this.message = message;
            this.data = data;
        }
    }

    /**
     * The three trust store property names. savedTrust holds, in the same order, the value each
     * had before this class, or null where it was unset.
     */
    private static final String[] TRUST = {"javax.net.ssl.trustStore", "javax.net.ssl.trustStorePassword", "javax.net.ssl.trustStoreType"};
    private static final String[] savedTrust = new String[TRUST.length];
    private static HostnameVerifier savedVerifier;
    private static HttpsServer server;

    @BeforeClass
    public static void startTimestampServer() throws Exception {
        server = TspRoutes.startHttps(0);
        port = server.getAddress().getPort();
        // The values, in the same order as TRUST: the store path, its password and its type.
        String[] values = {TspRoutes.trustStore().getAbsolutePath(), "changeit", "PKCS12"};
        for (int i = 0; i < TRUST.length; i++) {
            savedTrust[i] = System.getProperty(TRUST[i]);
            System.setProperty(TRUST[i], values[i]);
        }
        // The default verifier is static, so the previous one is kept for the after-class step.
        savedVerifier = HttpsURLConnection.getDefaultHostnameVerifier();
        HttpsURLConnection.setDefaultHostnameVerifier(OkHostnameVerifier.INSTANCE);
    }

    @AfterClass
    public static void stopTimestampServer() {
        server.stop(0);
        for (int i = 0; i < TRUST.length; i++) {
            // A property that was unset before is cleared again, because System.setProperty throws
            // on a null value.
            if (savedTrust[i] == null) {
                System.clearProperty(TRUST[i]);
            } else {
                System.setProperty(TRUST[i], savedTrust[i]);
            }
        }
        HttpsURLConnection.setDefaultHostnameVerifier(savedVerifier);
    }

    /**
     * Runs main-looper tasks every 20 ms until the condition holds, and throws after 20 seconds.
     * The condition is checked first, so one that already holds returns at once.
     */
    private static void idleUntil(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /**
     * Takes the next intent the host started and checks that it names the expected class. It then
     * builds and resumes that activity from the intent, idling the looper so the activity's first
     * posted tasks run. If nothing was started, intent is null and the call fails there.
     */
    private static <T extends Activity> T started(Activity host, Class<T> type) {
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return controller.get();
    }

    /**
     * Gives the pad a 400 by 300 size, so it has bounds before touches arrive. Then it sends one
     * stroke: a down at (40,40), moves to (120,200) and (260,80), and an up at (360,240).
     */
    private static void sign(View pad) {
        pad.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        pad.layout(0, 0, 400, 300);
        int[][] points = {{40, 40}, {120, 200}, {260, 80}, {360, 240}};
        for (int i = 0; i < points.length; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == points.length - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            long now = SystemClock.uptimeMillis();
            MotionEvent event = MotionEvent.obtain(now, now, action, points[i][0], points[i][1], 0);
            pad.dispatchTouchEvent(event);
            // Each event goes back to the MotionEvent pool after dispatch.
            event.recycle();
        }
    }

    /**
     * Decodes the Base64 text and writes the bytes to dir/name, replacing any file already there.
     */
    private static File save(File dir, String name, String base64) throws Exception {
        File file = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(Base64.decode(base64, Base64.DEFAULT));
        }
        return file;
    }

    /**
     * Grants the camera permission and initialises the SDK against the local timestamp server with
     * app and key. It then writes a small JSON form to the cache and opens a process on it. The
     * returned process id is what every later SDK call takes. Tests that need a denied camera
     * revoke the grant after this.
     */
    private static String newProcess(BelrerixOnSiteSigningSDKInterface sdk, Activity host) throws Exception {
        shadowOf((Application) host.getApplicationContext()).grantPermissions(Manifest.permission.CAMERA);
        BelrerixOnSiteSigningSDKFactory.initialization("127.0.0.1", port, "app", "key", host);
        File form = new File(host.getCacheDir(), "form.txt");
        try (FileOutputStream out = new FileOutputStream(form)) {
            out.write("{\"patient\":\"Zhang San\",\"consent\":\"surgery\"}".getBytes("UTF-8"));
        }
        return sdk.newProcess(form);
    }

    @Test
    public void photoHandwriteConsolidateAndVerify() throws Exception {
        // A plain Activity serves as host. The SDK screens it starts are only recorded, and
        // started builds them.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        BelrerixOnSiteSigningSDKInterface sdk = BelrerixOnSiteSigningSDKFactory.getBelrerixOnSiteSigningSDKInterface();
        String processId = newProcess(sdk, host);

        final Result photos = new Result();
        sdk.capturePicture(processId, photos, host);
        Activity photoActivity = started(host, net.belrerix.sdk.mvp.view.PhotoActivity.class);
        photoActivity.findViewById(R.id.btnTakePicture).performClick();
        // Photos land in on_site_signing_sdk_temp under the files directory; the wait ends when
        // exactly one .jpg is there.
        final File temp = new File(host.getFilesDir(), "on_site_signing_sdk_temp");
        idleUntil(() -> temp.list((d, n) -> n.endsWith(".jpg")).length == 1);
        // the thumbnail opens the review of the taken photos, back returns to the camera
        photoActivity.findViewById(R.id.ivImagePreview).performClick();
        // The pager is looked up inside the lambda because it exists only once the review has
        // opened.
        idleUntil(() -> {
            android.support.v4.view.ViewPager pager = photoActivity.findViewById(R.id.viewPagerPhotoPreview);
            return pager != null && pager.getAdapter() != null && pager.getAdapter().getCount() == 1;
        });
        photoActivity.findViewById(R.id.back_press).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        photoActivity.findViewById(R.id.btnNext).performClick();
        // The photo callback comes after btnNext, so the test waits until status leaves -1.
        idleUntil(() -> photos.status != -1);
        assertEquals(1, photos.status);
        assertEquals(1, photos.data.size());
        // The single entry is a Base64 image that BitmapFactory can decode.
        assertTrue(BitmapFactory.decodeByteArray(Base64.decode(photos.data.get(0), Base64.DEFAULT), 0,
                Base64.decode(photos.data.get(0), Base64.DEFAULT).length) != null);

        final Result handwrite = new Result();
        sdk.captureHandwrite(processId, handwrite, host);
        Activity handWriteActivity = started(host, net.belrerix.sdk.activity.HandWriteActivity.class);
        sign(handWriteActivity.findViewById(R.id.handWriteView));
        // The handwriting callback has already run when btn_ok's click returns, so the checks
        // follow at once without waiting.
        handWriteActivity.findViewById(R.id.btn_ok).performClick();
        assertEquals(1, handwrite.status);
        assertEquals(1, handwrite.data.size());

        // Both captured images are written back to files, each in its own array inside otherData,
        // which is the form consolidateProcess takes.
        File pictures = new File(host.getCacheDir(), "pictures");
        pictures.mkdirs();
        List<File[]> otherData = new ArrayList<>();
        otherData.add(new File[]{save(pictures, "capture_1.jpg", photos.data.get(0))});
        otherData.add(new File[]{save(pictures, "handwrite_1.png", handwrite.data.get(0))});
        final Result consolidated = new Result();
        sdk.consolidateProcess(processId, otherData, consolidated, host);
        // The consolidate screen has to be built for its work to run. Its callback gives the
        // signed data first and the package second.
        started(host, net.belrerix.sdk.activity.ConsolidateProcessActivity.class);
        idleUntil(() -> consolidated.status != -1);
        assertEquals(consolidated.message, 1, consolidated.status);
        String signData = consolidated.data.get(0);
        String zip = consolidated.data.get(1);

        // resultVerify returns 1 for the package and the signature made over it.
        assertEquals(1, sdk.resultVerify(zip, signData, host));
        // a signature of another package is refused
        String otherZip = Base64.encodeToString("another package".getBytes("UTF-8"), Base64.NO_WRAP);
        // Another package makes resultVerify throw rather than return a failure code. The message
        // is checked for the verification failure text.
        try {
            sdk.resultVerify(otherZip, signData, host);
            fail();
        } catch (BelrerixOnSiteSigningSDKException expected) {
            assertTrue(expected.getMessage().contains("验证失败"));
        }
    }

    @Test
    public void theReviewOfTakenPhotosSurvivesARecreationOfTheScreen() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        BelrerixOnSiteSigningSDKInterface sdk = BelrerixOnSiteSigningSDKFactory.getBelrerixOnSiteSigningSDKInterface();
        String processId = newProcess(sdk, host);
        final Result photos = new Result();
        sdk.capturePicture(processId, photos, host);
        // Built through a controller instead of started, so the same activity can be recreated
        // later.
        ActivityController<net.belrerix.sdk.mvp.view.PhotoActivity> controller = Robolectric.buildActivity(
                net.belrerix.sdk.mvp.view.PhotoActivity.class, shadowOf(host).getNextStartedActivity()).setup();
        final Activity photoActivity = controller.get();
        photoActivity.findViewById(R.id.btnTakePicture).performClick();
        final File temp = new File(host.getFilesDir(), "on_site_signing_sdk_temp");
        idleUntil(() -> temp.list((d, n) -> n.endsWith(".jpg")).length == 1);
        photoActivity.findViewById(R.id.ivImagePreview).performClick();
        idleUntil(() -> {
            android.support.v4.view.ViewPager pager = photoActivity.findViewById(R.id.viewPagerPhotoPreview);
            return pager != null && pager.getAdapter() != null && pager.getAdapter().getCount() == 1;
        });
        // e.g. the device is turned while the review shows
        controller.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        // btnNext on the recreated screen still delivers the one photo to the callback registered
        // before the recreation.
        controller.get().findViewById(R.id.btnNext).performClick();
        idleUntil(() -> photos.status != -1);
        assertEquals(1, photos.status);
        assertEquals(1, photos.data.size());
    }

    @Test
    public void anInterruptedCameraPermissionRequestCancelsThePhotos() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        BelrerixOnSiteSigningSDKInterface sdk = BelrerixOnSiteSigningSDKFactory.getBelrerixOnSiteSigningSDKInterface();
        String processId = newProcess(sdk, host);
        // Denying after newProcess makes the camera screen ask for the permission. The test then
        // answers that request as interrupted.
        shadowOf((Application) host.getApplicationContext()).denyPermissions(Manifest.permission.CAMERA);
        Result photos = new Result();
        sdk.capturePicture(processId, photos, host);
        Activity photoActivity = started(host, net.belrerix.sdk.mvp.view.PhotoActivity.class);
        // an interrupted request answers with empty arrays
        photoActivity.onRequestPermissionsResult(shadowOf(photoActivity).getLastRequestedPermission().requestCode,
                new String[0], new int[0]);
        // The cancellation shows as status 0 with an empty list, and the camera screen closes.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, photos.status);
        assertTrue(photos.data.isEmpty());
        assertTrue(photoActivity.isFinishing());
    }

    @Test
    public void cancelAndEmptyHandwrite() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        BelrerixOnSiteSigningSDKInterface sdk = BelrerixOnSiteSigningSDKFactory.getBelrerixOnSiteSigningSDKInterface();
        String processId = newProcess(sdk, host);
        Result result = new Result();
        sdk.captureHandwrite(processId, result, host);
        // Back on the pad cancels: status 0, the user-cancel message and an empty list all arrive
        // before onBackPressed returns.
        started(host, net.belrerix.sdk.activity.HandWriteActivity.class).onBackPressed();
        assertEquals(0, result.status);
        assertEquals("用户取消", result.message);
        assertTrue(result.data.isEmpty());

        // an empty pad asks first, and only a yes reports that nothing was signed
        Result empty = new Result();
        sdk.captureHandwrite(processId, empty, host);
        started(host, net.belrerix.sdk.activity.HandWriteActivity.class).findViewById(R.id.btn_ok).performClick();
        // On an empty pad, btn_ok only opens a confirm dialog, so the callback is still untouched
        // at -1.
        assertEquals(-1, empty.status);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Confirming reports status 1 with no images, with the not-signed message rather than an
        // error.
        assertEquals(1, empty.status);
        assertEquals("未进行手写签名", empty.message);
        assertTrue(empty.data.isEmpty());
    }

    @Test
    public void handwriteAndCapturePictureReturnsSignatureAndPhoto() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        BelrerixOnSiteSigningSDKInterface sdk = BelrerixOnSiteSigningSDKFactory.getBelrerixOnSiteSigningSDKInterface();
        String processId = newProcess(sdk, host);
        final Result result = new Result();
        // One screen takes both the photo and the signature.
        sdk.handwriteAndCapturePicture(processId, result, host);
        Activity activity = started(host, net.belrerix.sdk.activity.HandWriteAndCaptureActivity.class);
        activity.findViewById(R.id.btnTakePicture).performClick();
        final View preview = activity.findViewById(R.id.rl_picture_preview);
        // The preview layer turning visible marks that the photo has been taken.
        idleUntil(() -> preview.getVisibility() == View.VISIBLE);
        sign(activity.findViewById(R.id.handWriteView));
        activity.findViewById(R.id.btn_ok).performClick();
        assertEquals(1, result.status);
        // Two images come back, and each one decodes as a bitmap.
        assertEquals(2, result.data.size());
        for (String image : result.data) {
            byte[] bytes = Base64.decode(image, Base64.DEFAULT);
            assertTrue(BitmapFactory.decodeByteArray(bytes, 0, bytes.length) != null);
        }
    }

    @Test
    public void interruptedCameraRequestCancelsHandwriteAndCapture() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        BelrerixOnSiteSigningSDKInterface sdk = BelrerixOnSiteSigningSDKFactory.getBelrerixOnSiteSigningSDKInterface();
        String processId = newProcess(sdk, host);
        shadowOf((Application) host.getApplicationContext()).denyPermissions(Manifest.permission.CAMERA);
        Result result = new Result();
        sdk.handwriteAndCapturePicture(processId, result, host);
        Activity activity = started(host, net.belrerix.sdk.activity.HandWriteAndCaptureActivity.class);
        // an interrupted request delivers empty arrays
        activity.onRequestPermissionsResult(0x6667, new String[0], new int[0]);
        // The callback has already fired with status 0 when onRequestPermissionsResult returns,
        // and the screen is finishing.
        assertEquals(0, result.status);
        assertTrue(activity.isFinishing());
    }

    /** What an ObjectListener was called with. */
    static class Events implements ObjectListener {
        /**
         * Holds every onEvent value in the order it arrived; onCancel calls are only counted.
         */
        final List<Object> events = new ArrayList<>();
        int cancels;

        @Override
        public void onEvent(Object object) {
            events.add(object);
        }

        @Override
        public void onCancel() {
            cancels++;
        }
    }

    @Test
    public void fileOperationsReportToTheirOwnListeners() throws Exception {
        // the photo review deletes a photo, then lists the folder again
        File dir = new File(Robolectric.buildActivity(Activity.class).get().getCacheDir(), "review");
        // A folder holding one empty photo file, so the delete has something to remove and the
        // list has a folder to read.
        dir.mkdirs();
        File photo = new File(dir, "pic_1.jpg");
        photo.createNewFile();
        Events deleted = new Events();
        Events listed = new Events();
        // The wait below ends once two events have arrived in total, so an event sent to the wrong
        // listener would show up in the checks.
        FileManager.getInstance().delete(photo.getPath(), deleted);
        FileManager.getInstance().list(dir.getPath(), listed);
        idleUntil(() -> deleted.events.size() + listed.events.size() == 2);
        // delete reports a single true, list reports a List, and neither listener was cancelled.
        assertEquals(Arrays.asList((Object) true), deleted.events);
        assertTrue(listed.events.get(0) instanceof List);
        assertEquals(0, deleted.cancels + listed.cancels);
    }
}

/*
 * Follows photoSign through PhotoSignActivity, CameraActivity and ImageCropActivity, delivering
 * each screen's result to the one before it by hand with Robolectric shadows. The camera capture
 * is played by writing a white JPEG where the capture intent asks. After the crop result reaches
 * PhotoSignActivity, the test checks that the PDF handed to SignFileActivity has Global's A4 page
 * size and the "more" flag.
 */
package com.renlatix.signsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;

import com.itextpdf.text.Rectangle;
import com.itextpdf.text.pdf.PdfReader;
import com.renlatix.fjcacertsdk.CertTestBase;
import com.renlatix.ui.camera.CameraActivity;
import com.renlatix.ui.camera.ImageCropActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;

/** Job 6: a paper document photographed, cropped to A4, made a PDF and handed to the signing screen. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PhotoSignActivityTest extends CertTestBase {

    /**
     * Runs the main looper in 100 ms steps 30 times, 3 s of looper time. The 10 ms sleeps give
     * background threads real time to post their work.
     */
    private static void idle() throws InterruptedException {
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            Thread.sleep(10);
        }
    }

    /**
     * Takes the next activity that from started for result and checks its class. It keeps the
     * intent in request[0] so a result can later be delivered against it, then builds that
     * activity through setup.
     */
    private static <T extends Activity> T started(Activity from, Class<T> type, Intent[] request) {
        request[0] = shadowOf(from).getNextStartedActivityForResult().intent;
        assertEquals(type.getName(), request[0].getComponent().getClassName());
        return Robolectric.buildActivity(type, request[0]).setup().get();
    }

    @Test
    public void photoIsCroppedToA4AndOpenedForSigning() throws Exception {
        applyCert();
        SignFileMoreSDKInstance.getInstance("user", "no", "key", "apply")
                .photoSign(activity, ID_CARD, new File(activity.getFilesDir(), "photo/signed.edc").getAbsolutePath());
        Intent[] toCamera = new Intent[1];
        // The intent into PhotoSignActivity goes into a throwaway array because no result is
        // delivered back to the holder activity.
        PhotoSignActivity photoSign = started(activity, PhotoSignActivity.class, new Intent[1]);
        CameraActivity camera = started(photoSign, CameraActivity.class, toCamera);

        // the device camera writes the picture where it was asked to
        Intent capture = shadowOf(camera).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        // The file comes from the capture intent's EXTRA_OUTPUT Uri. The 600×900 white JPEG
        // written there is the picture the crop screen works on.
        File shot = new File(((Uri) capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        Bitmap paper = Bitmap.createBitmap(600, 900, Bitmap.Config.ARGB_8888);
        paper.eraseColor(Color.WHITE);
        try (FileOutputStream out = new FileOutputStream(shot)) {
            paper.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // RESULT_OK on the capture request makes the camera screen start the crop screen.
        shadowOf(camera).receiveResult(capture, Activity.RESULT_OK, new Intent());

        Intent[] toCrop = new Intent[1];
        ImageCropActivity crop = started(camera, ImageCropActivity.class, toCrop);
        // Clicking otherImg starts the crop. The loop then idles at most 50 rounds, up to 150 s of
        // looper time, until the crop activity is finishing.
        crop.findViewById(Utils.getDrawableId(crop, "otherImg", "id")).performClick();
        for (int i = 0; i < 50 && !crop.isFinishing(); i++) {
            idle();
        }
        assertEquals("0000", shadowOf(crop).getResultIntent().getStringExtra("code"));
        // The crop's result is delivered against the intent that started it. The camera screen
        // must then set result code 1199, which is passed on to PhotoSignActivity.
        shadowOf(camera).receiveResult(toCrop[0], shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());
        assertEquals(1199, shadowOf(camera).getResultCode());
        shadowOf(photoSign).receiveResult(toCamera[0], shadowOf(camera).getResultCode(), shadowOf(camera).getResultIntent());
        // Idles until PhotoSignActivity has started its next activity, at most 50 rounds.
        for (int i = 0; i < 50 && shadowOf(photoSign).peekNextStartedActivityForResult() == null; i++) {
            idle();
        }

        Intent toSign = shadowOf(photoSign).getNextStartedActivityForResult().intent;
        assertEquals(SignFileActivity.class.getName(), toSign.getComponent().getClassName());
        // The PDF path comes from the filePath extra. Page 1's size, cut to int, must equal
        // Global's A4 width and height.
        PdfReader pdf = new PdfReader(toSign.getStringExtra("filePath"));
        Rectangle page = pdf.getPageSize(1);
        assertEquals(Global.WIDTH_A4, (int) page.getWidth());
        assertEquals(Global.HEIGHT_A4, (int) page.getHeight());
        assertTrue(toSign.getBooleanExtra("more", false));
    }
}

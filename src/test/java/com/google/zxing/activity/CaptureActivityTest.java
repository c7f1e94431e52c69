/*
 * Feeds CaptureActivity synthetic NV21 preview frames through onPreviewFrame using Robolectric's
 * shadow camera. A frame with no code must leave the activity running. A frame carrying a QR code
 * must finish it with RESULT_OK and return the code's text under "qr_scan_result".
 */
package com.google.zxing.activity;

import android.app.Activity;
import android.hardware.Camera;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CaptureActivityTest {

    @Test
    public void previewFrameWithQrCodeReturnsItsText() throws Exception {
        CaptureActivity capture = Robolectric.buildActivity(CaptureActivity.class).setup().get();
        Camera camera = Camera.open();
        Camera.Parameters parameters = camera.getParameters();
        // The preview size must match the 240×240 frame built below, so the activity reads the
        // buffer with those dimensions.
        parameters.setPreviewSize(240, 240);
        camera.setParameters(parameters);

        // an NV21 frame: the code's luminance, then neutral colour
        BitMatrix code = new QRCodeWriter().encode("eyJob3N0IjoiMTI3LjAuMC4xIn0=", BarcodeFormat.QR_CODE, 240, 240);
        // NV21 needs width×height luma bytes followed by half as many chroma bytes: 240×240×3/2 =
        // 86400. Chroma 128 is neutral, so only the luma carries the code.
        byte[] frame = new byte[240 * 240 * 3 / 2];
        Arrays.fill(frame, (byte) 128);
        for (int y = 0; y < 240; y++) {
            for (int x = 0; x < 240; x++) {
                // Luma is stored row by row at y*240+x; dark modules become 0 and light ones 255.
                frame[y * 240 + x] = code.get(x, y) ? 0 : (byte) 255;
            }
        }
        // A blank frame of the same size holds no code, so the activity must not finish.
        capture.onPreviewFrame(new byte[240 * 240 * 3 / 2], camera);
        assertEquals(false, capture.isFinishing());
        capture.onPreviewFrame(frame, camera);

        assertTrue(capture.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(capture).getResultCode());
        assertEquals("eyJob3N0IjoiMTI3LjAuMC4xIn0=", shadowOf(capture).getResultIntent().getStringExtra("qr_scan_result"));
    }
}

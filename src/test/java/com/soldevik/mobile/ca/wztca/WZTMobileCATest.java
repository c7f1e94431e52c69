/*
 * Drives handwritten signing for doctor04's login through the page bridge and the on-site signing
 * SDK's own screens. The answer carries a timestamp from an https timestamp server. Class-level
 * setup points the JVM trust store at the PKCS12 store from TspRoutes and swaps in OkHttp's
 * hostname verifier; afterwards it puts the verifier back and clears the properties. handwrite
 * draws one stroke on the pad and confirms it. signWithHandwriting takes a photo first, while
 * signOpinion goes straight to the pad and returns no faceImage. The last test checks that signing
 * leaves no form text file in shared storage or in the cache.
 */
package com.soldevik.mobile.ca.wztca;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.soldevik.doctor.StubServerTest;
import com.soldevik.mobile.ca.CAPage;
import com.soldevik.mobile.ca.utils.ToolUtils;

import net.belrerix.sdk.R;
import net.belrerix.sdk.activity.HandWriteActivity;
import net.belrerix.sdk.mvp.view.PhotoActivity;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;

import java.io.File;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;

import okhttp3.internal.tls.OkHostnameVerifier;
import stub.TspRoutes;

/**
 * WZTCA, set up by doctor04's login: the patient signs through the on-site signing SDK, stamped by the
 * timestamp server (https, its certificate trusted through the JVM's trust store settings).
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
@Config(shadows = CAPage.RecordingWebView.class)
public class WZTMobileCATest extends StubServerTest {

    /**
     * Kept so the after-class step can restore it. The default verifier is static and would
     * otherwise stay in force for later test classes in the same JVM.
     */
    private static HostnameVerifier platformVerifier;
    private CAPage page;

    @BeforeClass
    public static void trustTimestampServer() throws Exception {
        // These properties are read when the default SSL context is first built, so they have to
        // be set before any https call made in this JVM.
        System.setProperty("javax.net.ssl.trustStore", TspRoutes.trustStore().getAbsolutePath());
        System.setProperty("javax.net.ssl.trustStorePassword", "changeit");
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
        platformVerifier = HttpsURLConnection.getDefaultHostnameVerifier();
        // OkHostnameVerifier matches the host against the certificate's names. From here on it
        // serves every HttpsURLConnection opened without a verifier of its own.
        HttpsURLConnection.setDefaultHostnameVerifier(OkHostnameVerifier.INSTANCE);
    }

    @AfterClass
    public static void untrustTimestampServer() {
        System.clearProperty("javax.net.ssl.trustStore");
        System.clearProperty("javax.net.ssl.trustStorePassword");
        System.clearProperty("javax.net.ssl.trustStoreType");
        HttpsURLConnection.setDefaultHostnameVerifier(platformVerifier);
    }

    @Before
    public void setUp() {
        page = CAPage.login("doctor04", "445566");
    }

    /**
     * FORM is already escaped for embedding: each quote carries a backslash, so the form JSON
     * travels as one string value inside signData.
     */
    private static final String FORM = "{\\\"patient\\\":\\\"张三\\\",\\\"consent\\\":\\\"手术知情同意书\\\"}";

    private void handwrite() {
        HandWriteActivity pad = page.awaitActivity(HandWriteActivity.class);
        View view = pad.findViewById(R.id.handWriteView);
        // The view is measured and laid out at 400 by 300 by hand, so it has a size before touches
        // arrive. The four points then become a down, two moves and an up.
        view.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 400, 300);
        int[][] points = {{40, 40}, {120, 200}, {260, 80}, {360, 240}};
        for (int i = 0; i < points.length; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == points.length - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            long now = SystemClock.uptimeMillis();
            view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, points[i][0], points[i][1], 0));
        }
        pad.findViewById(R.id.btn_ok).performClick();
    }

    @Test
    public void signWithHandwritingTakesPhotoAndSignatureAndStampsThem() {
        // A page running signWithHandwriting opens the camera screen first, before the handwriting
        // pad.
        page.send("signWithHandwriting", "{\"userID\":\"doctor04\",\"signData\":\"" + FORM + "\"}");
        Activity camera = page.awaitActivity(PhotoActivity.class);
        camera.findViewById(R.id.btnTakePicture).performClick();
        File temp = new File(page.activity.getFilesDir(), "on_site_signing_sdk_temp");
        // Steps the page up to 400 times until a .jpg appears in the SDK's temp folder. list()
        // returns null while the folder does not exist yet, so that case also keeps the loop
        // going.
        for (int i = 0; i < 400 && (temp.list() == null || temp.list((d, n) -> n.endsWith(".jpg")).length == 0); i++) {
            page.step();
        }
        // btnNext hands on the taken photo, and handwrite then expects the pad to open.
        camera.findViewById(R.id.btnNext).performClick();
        handwrite();

        JSONObject result = page.answer("signWithHandwriting");
        assertEquals(1, result.getIntValue("code"));
        JSONObject data = result.getJSONObject("data");
        assertNotNull(data.getString("signature"));
        // timeStampContent comes from the https timestamp server, so its presence shows that the
        // trust settings above took effect.
        assertNotNull(data.getString("timeStampContent"));
        assertNotNull(ToolUtils.base64ToBitmap(data.getString("image")));
        assertNotNull(ToolUtils.base64ToBitmap(data.getString("faceImage")));
    }

    @Test
    public void signOpinionTakesTheSignatureOnly() {
        // signOpinion sends the same form but skips the camera, so the pad is the first screen.
        page.send("signOpinion", "{\"userID\":\"doctor04\",\"signData\":\"" + FORM + "\"}");
        handwrite();

        JSONObject result = page.answer("signOpinion");
        assertEquals(1, result.getIntValue("code"));
        assertNotNull(result.getJSONObject("data").getString("timeStampContent"));
        // With no photo taken, faceImage is absent from the answer.
        assertNull(result.getJSONObject("data").getString("faceImage"));
    }

    @Test
    public void theFormDataFileIsNeitherSharedNorKept() {
        page.send("signOpinion", "{\"userID\":\"doctor04\",\"signData\":\"" + FORM + "\"}");
        handwrite();

        assertEquals(1, page.answer("signOpinion").getIntValue("code"));
        // Looks for .txt files in the SDK's folder on external storage. A null list means the
        // folder does not exist, which counts as no files.
        String[] shared = new File(Environment.getExternalStorageDirectory(), "belrerix_formal/onSiteSigningSDK").list((d, n) -> n.endsWith(".txt"));
        assertEquals(0, shared == null ? 0 : shared.length);
        // getCacheDir creates the cache folder if needed, so this list() result is not checked for
        // null.
        assertEquals(0, page.activity.getCacheDir().list((d, n) -> n.endsWith(".txt")).length);
    }
}

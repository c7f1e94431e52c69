/*
 * Builds a signed EDC directly through SecSeal: it logs in with the applied certificate, loads a
 * PDF, places a PNG image, signs and exports. It then checks that EDC through the SDK screens: the
 * seal list shows the signer, EDC to PDF stamps the page, and verify status gives -2 without a
 * timestamp server and 0 when one was set while signing. Each SDK call starts an activity the test
 * builds from the holder activity's started intent. Answers arrive on the local queue and are read
 * with next(results).
 */
package com.renlatix.signsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.itextpdf.text.pdf.PdfName;
import com.itextpdf.text.pdf.PdfReader;
import com.renlatix.fjcacertsdk.CertTestBase;
import com.renlatix.secseal.SecSeal;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.concurrent.LinkedBlockingQueue;

/** Job 5: seal verification, EDC to PDF and EDC verify status of a signed EDC. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SealVerifyTest extends CertTestBase {

    /**
     * Callbacks passed directly to the SDK calls here add "code message" to this queue, which is
     * kept apart from activity.results.
     */
    private final LinkedBlockingQueue<String> results = new LinkedBlockingQueue<>();

    /** An EDC signed by the test user's certificate (one seal on page 1). */
    private String signedEdc() throws Exception {
        applyCert();
        // Points SecSeal at the certificate applied for ID_CARD. The login below must return an
        // empty string for the test to go on.
        SecSeal.setMKEnv("", "", "", "", "user#" + ID_CARD);
        assertEquals("", SecSeal.KTSDK_Device_LoginEx(501, PIN));
        SecSeal seal = new SecSeal();
        assertEquals(0, seal.loadPdf(SignFileMultiModeActivityTest.pdf(activity.getFilesDir()).getAbsolutePath(), true));
        Bitmap signature = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
        signature.eraseColor(Color.BLUE);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        signature.compress(Bitmap.CompressFormat.PNG, 100, png);
        assertEquals(0, seal.addSealBeginFromImgBuf(png.toByteArray()));
        // Every SecSeal step here must return 0; any other value fails the test at that step.
        assertEquals(0, seal.addSealEndAndSign(new int[]{0, 200, 300, 1}));
        String edc = new File(activity.getFilesDir(), "signed.edc").getAbsolutePath();
        assertEquals(0, seal.exportNewEDC(edc));
        // Closes the device session opened by the login above once the EDC is exported.
        SecSeal.KTSDK_Device_Close();
        return edc;
    }

    @Test
    public void sealVerifyShowsTheSigner() throws Exception {
        String edc = signedEdc();
        // signFile opens SignFileMultiModeActivity on the signed EDC; the test only uses its
        // verify button.
        SignFileMoreSDKInstance.getInstance("user", "no", "key", "apply").signFile(activity, ID_CARD, edc,
                new File(activity.getFilesDir(), "again.edc").getAbsolutePath(), 0, false, null, new float[][]{{1, 100, 100}},
                (code, message) -> results.add(code + " " + message));
        SignFileMultiModeActivity signing = Robolectric.buildActivity(SignFileMultiModeActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        // 20 steps of 100 ms of main-looper time let the screen load the document before verify is
        // clicked.
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        }
        View verify = signing.findViewById(Utils.getDrawableId(signing, "verify_btn", "id"));
        verify.performClick();
        Intent intent = shadowOf(signing).getNextStartedActivity();
        assertEquals(SealVerifyActivity.class.getName(), intent.getComponent().getClassName());
        SealVerifyActivity verifyActivity = Robolectric.buildActivity(SealVerifyActivity.class, intent).setup().get();
        ListView list = verifyActivity.findViewById(Utils.getDrawableId(verifyActivity, "verify_list", "id"));
        // The EDC holds one seal, so the list must have exactly one row, and that row's signer
        // text must name the certificate holder.
        assertEquals(1, list.getAdapter().getCount());
        // A null convertView makes the adapter build a fresh row to read.
        View row = list.getAdapter().getView(0, null, list);
        TextView signer = row.findViewById(Utils.getDrawableId(verifyActivity, "signer_txt", "id"));
        assertTrue(signer.getText().toString(), signer.getText().toString().contains("张三"));
    }

    @Test
    public void edcToPdfStampsTheSealAndVerifyStatusReportsNoOnlineData() throws Exception {
        String edc = signedEdc();
        SignFileSDKInstance sdk = SignFileSDKInstance.getInstance("user", "no", "key", "apply");
        String pdf = new File(activity.getFilesDir(), "signed.pdf").getAbsolutePath();
        sdk.edcToPdf(activity, edc, pdf, (code, message) -> results.add(code + " " + message));
        // Creating the activity from the started intent runs the conversion; next waits for its
        // callback.
        Robolectric.buildActivity(EdcToPdfActivity.class, shadowOf(activity).getNextStartedActivity()).create();
        assertEquals("0000 转换成功", next(results));
        PdfReader reader = new PdfReader(pdf);
        // Page 1 of the converted PDF must carry at least one XObject in its resources, where the
        // stamped seal is expected.
        assertTrue(reader.getPageN(1).getAsDict(PdfName.RESOURCES).getAsDict(PdfName.XOBJECT).size() > 0);

        sdk.getVerifyStatusInfo(activity, edc, (code, message) -> results.add(code + " " + message));
        Robolectric.buildActivity(GetVerifyStatusInfoActivity.class, shadowOf(activity).getNextStartedActivity()).create();
        String status = next(results);
        assertTrue(status, status.startsWith("0000 "));
        // substring(5) drops "0000 " and leaves the JSON. With no timestamp server set while
        // signing, verifyStatus must be -2.
        assertEquals("-2", new JSONObject(status.substring(5)).getString("verifyStatus"));
    }

    /** A missing EDC is reported once, as missing. */
    @Test
    public void edcToPdfOfAMissingFileFailsOnce() throws Exception {
        SignFileSDKInstance.getInstance("user", "no", "key", "apply").edcToPdf(activity, new File(activity.getFilesDir(), "none.edc").getAbsolutePath(),
                new File(activity.getFilesDir(), "none.pdf").getAbsolutePath(), (code, message) -> results.add(code + " " + message));
        Robolectric.buildActivity(EdcToPdfActivity.class, shadowOf(activity).getNextStartedActivity()).create();
        // The missing file must be answered with 0001 and the missing-file message.
        assertEquals("0001 edc文件不存在", next(results));
        // settle runs the looper for about 2 s more; poll returning null shows no second answer
        // was queued.
        settle();
        assertEquals(null, results.poll());
    }

    /** Online verify: an EDC signed while a timestamp server is set names it; DownloadDialog fetches the answer. */
    @Test
    public void verifyStatusVerifiesTheSealsOnline() throws Exception {
        // The timestamp server is set to the local test server only while signing. finally resets
        // it to an empty host and port 0, so later tests sign without it even if signing throws.
        SecSeal.KTSDK_SetTssServer("127.0.0.1", server.getAddress().getPort());
        String edc;
        try {
            edc = signedEdc();
        } finally {
            SecSeal.KTSDK_SetTssServer("", 0);
        }
        SignFileSDKInstance.getInstance("user", "no", "key", "apply").getVerifyStatusInfo(activity, edc,
                (code, message) -> results.add(code + " " + message));
        Robolectric.buildActivity(GetVerifyStatusInfoActivity.class, shadowOf(activity).getNextStartedActivity()).create();
        String status = next(results);
        assertTrue(status, status.startsWith("0000 "));
        JSONObject result = new JSONObject(status.substring(5));
        // With a timestamp server set while signing, the online check must give verifyStatus "0"
        // and the passed message.
        assertEquals("0", result.getString("verifyStatus"));
        assertEquals("验证通过", result.getString("verifyInfo"));
    }
}

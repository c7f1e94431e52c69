/*
 * Runs the BJCAV2 signing actions after a login through CAPage and drives the SDK's activities
 * with synthetic touch events on views found in their window trees. findAll gathers views of a
 * type depth-first, and touch turns a list of points into a down, move and up sequence. The
 * handwriting test first registers a USB fingerprint reader, so that the fingerprint step can open
 * FingerActivity. The opinion test writes two strokes and submits with an image button. Both read
 * the answer the page received and decode its Base64 images.
 */
package com.soldevik.mobile.ca.bjcav2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.soldevik.doctor.StubServerTest;
import com.soldevik.mobile.ca.CAPage;
import com.soldevik.mobile.ca.R;
import com.soldevik.mobile.ca.utils.ToolUtils;

import cn.org.bjca.anysign.android.api.core.CommentActivity;
import cn.org.bjca.anysign.android.api.core.CommentDialog;
import cn.org.bjca.anysign.android.api.core.SignatureActivity;
import cn.org.bjca.anysign.core.UI.BJCAAnySignCmd526TouchViewForApi;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

/**
 * BJCAV2, set up by doctor03's login: the patient signs on the AnySign pad (with a fingerprint when asked)
 * or writes an opinion.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = CAPage.RecordingWebView.class)
public class BJMobileCAV2Test extends StubServerTest {

    /**
     * Holds the document fields shared by both actions, spliced into each request's JSON after
     * userID.
     */
    private static final String DOCUMENT = "\"name\":\"张三\",\"idCard\":\"110101199001011234\",\"recSN\":\"REC-1\","
            + "\"xmlContent\":\"<html><body>知情同意书 客户确认 张三</body></html>\"";

    private CAPage page;

    @Before
    public void setUp() {
        // Each test starts from a fresh login, and that login supplies the config and user.
        page = CAPage.login("doctor03", "112233");
    }

    /**
     * Adds root to out if it is an instance of type, then recurses into its children in order, and
     * returns the same out list.
     */
    private static <T extends View> List<T> findAll(View root, Class<T> type, List<T> out) {
        if (type.isInstance(root)) {
            out.add(type.cast(root));
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                findAll(((ViewGroup) root).getChildAt(i), type, out);
            }
        }
        return out;
    }

    /**
     * All events share the down time t. Move i is stamped t + 16i, and the up comes one interval
     * after the last point. For example, STROKE's five points give a down at t, moves at t+16 to
     * t+64, and an up at t+80 at the last point.
     */
    private static void touch(View view, float[][] points) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, points[0][0], points[0][1], 0));
        for (int i = 1; i < points.length; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 16, MotionEvent.ACTION_MOVE, points[i][0], points[i][1], 0));
        }
        float[] last = points[points.length - 1];
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + points.length * 16, MotionEvent.ACTION_UP, last[0], last[1], 0));
    }

    private static final float[][] STROKE = {{40, 40}, {80, 60}, {120, 90}, {160, 120}, {200, 100}};
    /**
     * A single point, so touch sends only a down and an up at the same spot.
     */
    private static final float[][] TAP = {{5, 5}};

    @Test
    public void signWithHandwritingTakesThePatientsSignatureAndFingerprint() throws Exception {
        // Registers a USB device with the same vendor and product ids as FingerActivityTest's
        // first reader, with permission granted.
        UsbDevice reader = Shadow.newInstanceOf(UsbDevice.class);
        ReflectionHelpers.setField(reader, "mName", "/dev/bus/usb/001/002");
        ReflectionHelpers.setField(reader, "mVendorId", 6997);
        ReflectionHelpers.setField(reader, "mProductId", 772);
        shadowOf((UsbManager) page.activity.getSystemService(Context.USB_SERVICE)).addOrUpdateUsbDevice(reader, true);

        // send does not wait. The alert that follows must be confirmed, with its positive button,
        // before the pad activity opens.
        page.send("signWithHandwriting", "{\"userID\":\"doctor03\"," + DOCUMENT + ",\"keyword\":\"fpSignImage\"}");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        SignatureActivity pad = page.awaitActivity(SignatureActivity.class);
        View window = pad.getWindow().getDecorView();
        // Every pen view found in the pad receives the same stroke.
        for (BJCAAnySignCmd526TouchViewForApi pen : findAll(window, BJCAAnySignCmd526TouchViewForApi.class, new ArrayList<>())) {
            touch(pen, STROKE);
        }
        // the pad takes a tap on 确认 a second after the last one
        Thread.sleep(1000);
        // Taps every TextView labelled 确认, not just the first one.
        for (TextView button : findAll(window, TextView.class, new ArrayList<>())) {
            if ("确认".contentEquals(button.getText())) {
                touch(button, TAP);
            }
        }

        // the keyword asks for the fingerprint: the capture screen opens on the patient's signature
        FingerActivity finger = page.awaitActivity(FingerActivity.class);
        // Presses btn_one and steps the page, at most 100 times, until tv_msg shows the prompt.
        // The answer is read afterwards.
        for (int i = 0; i < 100 && !"请按压感应器采集指纹".contentEquals(((TextView) finger.findViewById(R.id.tv_msg)).getText()); i++) {
            finger.findViewById(R.id.btn_one).performClick();
            page.step();
        }
        JSONObject result = page.answer("signWithHandwriting");
        assertEquals(1, result.getIntValue("code"));
        assertEquals("BJCAV2", result.getString("caType"));
        Bitmap signature = ToolUtils.base64ToBitmap(result.getJSONObject("data").getString("image"));
        assertNotNull(signature);
        // The fingerprint image decodes 256 pixels wide, the width FingerActivityTest expects from
        // every reader.
        assertEquals(256, ToolUtils.base64ToBitmap(result.getJSONObject("data").getString("fingerImage")).getWidth());
    }

    @Test
    public void signOpinionTakesTheWrittenOpinion() {
        page.send("signOpinion", "{\"userID\":\"doctor03\"," + DOCUMENT + "}");
        page.awaitActivity(CommentActivity.class);
        View panel = CommentDialog.getContainerView();
        // Only the first pen view in the comment panel is written on.
        BJCAAnySignCmd526TouchViewForApi pen = findAll(panel, BJCAAnySignCmd526TouchViewForApi.class, new ArrayList<>()).get(0);
        // one stroke a character of the opinion "同意", each taken when the pen rests
        for (int i = 0; i < 2; i++) {
            touch(pen, STROKE);
            page.steps(150);
        }
        // The second ImageButton in the panel is tapped to submit the opinion.
        touch(findAll(panel, ImageButton.class, new ArrayList<>()).get(1), TAP);
        JSONObject result = page.answer("signOpinion");
        assertEquals(1, result.getIntValue("code"));
        Bitmap opinion = ToolUtils.base64ToBitmap(result.getJSONObject("data").getString("opinionImage"));
        assertNotNull(opinion);
        // For signOpinion, the image field carries the same Base64 string as opinionImage.
        assertEquals(result.getJSONObject("data").getString("image"), result.getJSONObject("data").getString("opinionImage"));
    }
}

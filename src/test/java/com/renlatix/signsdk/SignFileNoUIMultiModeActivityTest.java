/*
 * Headless multi-mode signing through SignFileMoreSDKInstance.signFile_NoUI, where the PIN comes
 * with the call. start() makes the call and builds the SignFileNoUIMultiModeActivity it starts;
 * answers arrive as "code message" strings that await() polls while advancing the main looper. One
 * test draws on the pad, hands its result back by hand and checks the saved EDC. The other passes
 * a wrong PIN and expects a refusal before any pad appears.
 */
package com.renlatix.signsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.renlatix.fjcacertsdk.CertTestBase;
import com.renlatix.secseal.SecSeal;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/** Job 6: headless multi-mode signing: the PIN comes with the call, only the signature pad shows. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SignFileNoUIMultiModeActivityTest extends CertTestBase {

    private final LinkedBlockingQueue<String> results = new LinkedBlockingQueue<>();

    /**
     * Each round advances the looper 100 ms and waits up to 30 ms for an answer. It returns the
     * first answer, or null after the given rounds, leaving the caller to assert.
     */
    private String await(int rounds) throws Exception {
        for (int i = 0; i < rounds; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            String r = results.poll(30, TimeUnit.MILLISECONDS);
            if (r != null) {
                return r;
            }
        }
        return null;
    }

    private SignFileNoUIMultiModeActivity start(String pin, String savePath) throws Exception {
        File in = SignFileMultiModeActivityTest.pdf(activity.getFilesDir());
        // The callback joins code and message with a space, which is the form await() returns.
        SignFileMoreSDKInstance.getInstance("user", "no", "key", "apply").signFile_NoUI(activity, ID_CARD, in.getAbsolutePath(),
                savePath, 0, false, null, new float[][]{{1, 200, 300}}, pin, (code, message) -> results.add(code + " " + message));
        return Robolectric.buildActivity(SignFileNoUIMultiModeActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
    }

    @Test
    public void signatureFromThePadIsSignedIntoTheEdc() throws Exception {
        applyCert();
        String savePath = new File(activity.getFilesDir(), "noui/order.edc").getAbsolutePath();
        SignFileNoUIMultiModeActivity signing = start(PIN, savePath);
        // The answer is ignored; the rounds only let the activity reach the point where it starts
        // the pad.
        await(20);
        Intent toPad = shadowOf(signing).getNextStartedActivityForResult().intent;
        assertEquals(SignNoUIMultiModeActivity.class.getName(), toPad.getComponent().getClassName());
        SignNoUIMultiModeActivity pad = Robolectric.buildActivity(SignNoUIMultiModeActivity.class, toPad).setup().get();
        View pen = pad.findViewById(Utils.getDrawableId(pad, "signview", "id"));
        long t = SystemClock.uptimeMillis();
        pen.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 40, 40, 0));
        for (int i = 1; i <= 10; i++) {
            pen.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, MotionEvent.ACTION_MOVE, 40 + 12 * i, 40 + 6 * i, 0));
        }
        pen.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, 160, 100, 0));
        pad.findViewById(Utils.getDrawableId(pad, "ok_btn", "id")).performClick();
        // The pad's result goes back with the request intent the signing screen used, so it
        // resumes and signs.
        shadowOf(signing).receiveResult(toPad, shadowOf(pad).getResultCode(), shadowOf(pad).getResultIntent());

        String done = await(300);
        assertTrue(done, done != null && done.startsWith("0000 "));
        // After the five-character "0000 " prefix the answer is JSON whose signEdcPath must equal
        // the requested save path.
        assertEquals(savePath, new JSONObject(done.substring(5)).getString("signEdcPath"));
        SecSeal edc = new SecSeal();
        assertEquals(0, edc.loadEdc(savePath, false));
        assertEquals(1, edc.getAllCount(1));
    }

    @Test
    public void aWrongPinEndsTheCallWithTheTriesLeft() throws Exception {
        applyCert();
        start("wrong999", new File(activity.getFilesDir(), "noui/x.edc").getAbsolutePath());
        // A wrong PIN must end the call with "0001" and the tries-left text, without a pad being
        // drawn.
        String refused = await(100);
        assertTrue(refused, refused != null && refused.startsWith("0001 ") && refused.contains("还可尝试"));
    }
}

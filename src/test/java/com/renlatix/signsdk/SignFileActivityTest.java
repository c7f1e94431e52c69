/*
 * Drives the older SignFileActivity flow under Robolectric, from the SDK call to a saved EDC file.
 * The SDK call starts SignFileActivity, and its stamp button leads through a PIN screen, a list of
 * saved signatures and a drawing pad. Each child activity is built from the intent its parent
 * started for a result, and its result is handed back by hand. The requests map pairs each built
 * activity with that intent so back() can match the parent's request. A second test drives
 * SignActivity alone to check how saved signature files are numbered.
 */
package com.renlatix.signsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.renlatix.fjcacertsdk.CertTestBase;
import com.renlatix.secseal.SecSeal;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;

/** Job 6: the older flow: SignFileActivity, PIN login, a signature drawn in SignActivity and picked in SignViewActivity. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SignFileActivityTest extends CertTestBase {

    /**
     * Each of the 20 rounds advances the main looper by 100 ms and sleeps 10 ms in real time,
     * about 2 s of looper time in all. This lets worker threads post their results back to the
     * main thread before the next assertion.
     */
    private static void idle() throws InterruptedException {
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            Thread.sleep(10);
        }
    }

    /**
     * Filled by started() and read by back(); Activity keeps Object's equality, so each entry is
     * keyed by the activity instance itself.
     */
    private final java.util.Map<Activity, Intent> requests = new java.util.HashMap<>();

    /**
     * Pops the parent's next for-result intent and fails unless it names type. It then creates and
     * resumes the activity from that intent and remembers the intent for back(). It must run once
     * per startActivityForResult, in order, because each call consumes one queued intent.
     */
    private <T extends Activity> T started(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivityForResult().intent;
        assertEquals(type.getName(), intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        requests.put(activity, intent);
        return activity;
    }

    /** Hands the finished activity's result back to the one that started it. */
    private void back(Activity from, Activity to) throws InterruptedException {
        // Only a finishing activity has a final result; this catches a child that kept itself
        // open, such as a login with a rejected PIN.
        assertTrue(to.isFinishing());
        // The original request intent is passed so Robolectric can match it to the request code
        // the parent used.
        shadowOf(from).receiveResult(requests.get(to),
                shadowOf(to).getResultCode(), shadowOf(to).getResultIntent());
        idle();
    }

    /**
     * Views are found by resource name through Utils.getDrawableId with the type "id", so the test
     * follows layout names rather than generated constants.
     */
    private static void click(Activity activity, String id) {
        activity.findViewById(Utils.getDrawableId(activity, id, "id")).performClick();
    }

    @Test
    public void drawPickSignAndSave() throws Exception {
        applyCert();
        Global.defaultCertPwd = "";
        File in = SignFileMultiModeActivityTest.pdf(activity.getFilesDir());
        String savePath = new File(activity.getFilesDir(), "old/order.edc").getAbsolutePath();
        // The SDK starts SignFileActivity for a result from the base activity; the next line picks
        // that intent up.
        SignFileMoreSDKInstance.getInstance("user", "no", "key", "apply").signFile(activity, ID_CARD, in.getAbsolutePath(), savePath);
        SignFileActivity signing = started(activity, SignFileActivity.class);
        idle();

        // stamp → the PIN is asked for
        click(signing, "stamp_btn");
        SignFileLoginActivity login = started(signing, SignFileLoginActivity.class);
        ((EditText) login.findViewById(Utils.getDrawableId(login, "password", "id"))).setText("wrong999");
        click(login, "OK_btn");
        // A wrong PIN must leave the login screen open, so no result is delivered to the signing
        // screen yet.
        assertTrue(!login.isFinishing());
        ((EditText) login.findViewById(Utils.getDrawableId(login, "password", "id"))).setText(PIN);
        click(login, "OK_btn");
        back(signing, login);
        assertTrue(SecSeal.isDeviceLogin());

        // the saved signatures; a new one is drawn, saved and picked
        SignViewActivity view = started(signing, SignViewActivity.class);
        click(view, "add_btn");
        SignActivity pad = started(view, SignActivity.class);
        View pen = pad.findViewById(Utils.getDrawableId(pad, "signview", "id"));
        // One stroke: down at (40,40), then ten moves, each 12 px right and 6 px down, ending at
        // (160,100), and up there 120 ms after the start.
        long t = SystemClock.uptimeMillis();
        pen.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 40, 40, 0));
        for (int i = 1; i <= 10; i++) {
            pen.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, MotionEvent.ACTION_MOVE, 40 + 12 * i, 40 + 6 * i, 0));
        }
        pen.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, 160, 100, 0));
        click(pad, "ok_btn");
        back(view, pad);
        // The pad's saved file must now be the only entry the list shows.
        assertEquals(1, view.signFiles.length);
        click(view, "ok_btn");
        back(signing, view);

        // placed, signed into the document, saved as EDC
        click(signing, "signok_btn1");
        // Waits up to 50 idle() rounds, about 100 s of looper time, for a seal to be placed; the
        // assertion below reports a timeout.
        for (int i = 0; i < 50 && signing.stampData.mSecSeal.getAllCount(2) == 0; i++) {
            idle();
        }
        assertEquals(1, signing.stampData.mSecSeal.getAllCount(2));
        click(signing, "sign_btn");
        // Saving runs off the main thread; the loop stops as soon as the activity finishes, or
        // after 100 rounds.
        for (int i = 0; i < 100 && !signing.isFinishing(); i++) {
            idle();
        }
        assertEquals(1169, shadowOf(signing).getResultCode());
        assertEquals("0000", shadowOf(signing).getResultIntent().getStringExtra("code"));
        // A fresh SecSeal reloads the file from disk, so the check covers what was written rather
        // than the activity's state in memory.
        SecSeal edc = new SecSeal();
        assertEquals(0, edc.loadEdc(savePath, false));
        assertEquals(1, edc.getAllCount(1));
    }

    /** A saved signature takes the number past the highest one, in a new folder and from 10 on, overwriting none. */
    @Test
    public void aSavedSignatureTakesTheNextFreeNumber() throws Exception {
        // The signature folder is SignImages/<ID_CARD>, so the test expects files there.
        Global.idCard = ID_CARD;
        SignFileContents.screenWidth = 1080; // as SignFileActivity sets them before the pad opens
        SignFileContents.screenHeight = 1920;
        File dir = new File(activity.getFilesDir(), "SignImages/" + ID_CARD);
        // In an empty folder the first save takes 1.png.
        assertEquals(new File(dir, "1.png").getAbsolutePath(), saveSignature());
        // Files 2 to 10 each hold one byte. Their highest number has two digits: ranking names as
        // text would put "9.png" highest and reuse 10.png, which the length check below would
        // catch.
        for (int i = 2; i <= 10; i++) {
            java.nio.file.Files.write(new File(dir, i + ".png").toPath(), new byte[]{(byte) i});
        }
        assertEquals(new File(dir, "11.png").getAbsolutePath(), saveSignature());
        assertEquals(1, java.nio.file.Files.readAllBytes(new File(dir, "10.png").toPath()).length);
    }

    /**
     * Builds a fresh pad with no extras, draws one stroke, confirms, and returns the path the pad
     * reports under "PATH".
     */
    private static String saveSignature() {
        SignActivity pad = Robolectric.buildActivity(SignActivity.class).setup().get();
        SignFileMultiModeActivityTest.draw(pad.findViewById(Utils.getDrawableId(pad, "signview", "id")));
        click(pad, "ok_btn");
        return shadowOf(pad).getResultIntent().getStringExtra("PATH");
    }
}

/*
 * Robolectric tests that open each PIN screen through the PinManager from ServiceManager. Each
 * test picks up the Activity the application was asked to start and works it by clicking on-screen
 * keypad buttons found by their text. setUp applies for a certificate with PIN 666666 on a fresh
 * FJCAHost, so every test starts from that PIN. Results arrive through callbacks stored in the
 * shared result field, and PINs are compared as MKeyManager.hashString digests. The threshold test
 * sets the private asyAlgName by reflection.
 */
package com.renlelio.mkey.sof;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.renlelio.mkey.sof.activity.ChangePinActivity;
import com.renlelio.mkey.sof.activity.InputPinActivity;
import com.renlelio.mkey.sof.activity.SetPinDialogActivity;
import com.renlelio.mkey.sof.activity.commonactivity.AlarmService;
import com.renlelio.mkey.sof.constant.ResultCodeConstant;
import com.renlelio.mkey.sof.cert.apply.MKeyManager;
import com.renlelio.mkey.sof.core.apply.service.PinManager;
import com.renlelio.mkey.sof.entity.PinResultVo;
import com.renlelio.mkey.sof.interfaces.ResetPinResultCallBack;
import com.renlelio.mkey.sof.provider.ServiceManager;
import com.soldevik.mobile.ca.fjca.FJCAHost;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/** The PIN screens, opened by PinManagerImpl through the renderer, take keypad digits. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PinScreensTest {

    FJCAHost host;
    PinManager pins;
    PinResultVo result;

    @Before
    public void setUp() throws Exception {
        host = new FJCAHost();
        // Every test starts from a key whose PIN is 666666.
        assertEquals("0000", host.apply("110101199001011234", "孙护士", "666666").get("code"));
        pins = ServiceManager.getDefaultInstance().getPinManager();
    }

    @After
    public void tearDown() {
        host.server.stop(0);
    }

    <T extends Activity> T opened(Class<T> screen) {
        // Takes the next Intent the application was asked to start, checks that it targets the
        // expected screen, and builds that Activity from it through setup. Each call consumes one
        // started Intent, so it must follow exactly one screen request.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /**
     * Depth-first walk from root that adds every view of the given type to found in tree order.
     * Callers rely on that order to pick the first, second and third EditText.
     */
    static <V extends View> List<V> views(View root, Class<V> type, List<V> found) {
        if (type.isInstance(root)) {
            found.add(type.cast(root));
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                views(((ViewGroup) root).getChildAt(i), type, found);
            }
        }
        return found;
    }

    /**
     * Clicks the first Button under the window's decor view whose text equals text exactly. If no
     * button matches, for example a keypad without a "7" key, it fails with an AssertionError.
     */
    static void press(Activity screen, String text) {
        for (Button b : views(screen.getWindow().getDecorView(), Button.class, new ArrayList<Button>())) {
            if (text.contentEquals(b.getText())) {
                b.performClick();
                return;
            }
        }
        throw new AssertionError("no key " + text);
    }

    /**
     * Sends an ACTION_DOWN at (1, 1) to the field to make it the target of the keypad presses that
     * follow. Digits are entered only through the key buttons, never with setText.
     */
    static void type(Activity screen, EditText field, String digits) {
        field.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        for (char d : digits.toCharArray()) {
            press(screen, String.valueOf(d));
        }
    }

    @Test
    public void inputPinScreenHandsVerifiedPinToCallback() {
        // Six digits are pressed and no confirm button: the callback must fire from the digits
        // alone, with the hashed PIN as setPin.
        pins.checkPinWithDialog((context, pin) -> result = pin);
        InputPinActivity screen = opened(InputPinActivity.class);
        for (char d : "666666".toCharArray()) {
            press(screen, String.valueOf(d));
        }
        assertEquals(0, result.getResultCode());
        assertEquals(MKeyManager.hashString("666666", null), result.getSetPin());
    }

    @Test
    public void setPinScreenHandsNewPinToCallback() {
        pins.setPin((context, pin) -> result = pin);
        SetPinDialogActivity screen = opened(SetPinDialogActivity.class);
        List<EditText> fields = views(screen.getWindow().getDecorView(), EditText.class, new ArrayList<EditText>());
        // The same PIN goes into both fields; confirming then reports the hash of that PIN.
        type(screen, fields.get(0), "975310");
        type(screen, fields.get(1), "975310");
        press(screen, "确认");
        assertEquals(0, result.getResultCode());
        assertEquals(MKeyManager.hashString("975310", null), result.getSetPin());
    }

    @Test
    public void changePinScreenChangesPin() {
        pins.resetPinWithDialog((context, pin) -> result = pin);
        changePinOnScreen();
        assertEquals(0, result.getResultCode());
        // verifyPin succeeding with the new PIN shows the change reached the key, not only the
        // callback.
        assertEquals(0, pins.verifyPin("802468", 0).getResultCode());
    }

    @Test
    public void thresholdPinChangeAnswersAfterTheScreenIsFreed() throws Exception {
        // asyAlgName is private, so it is set by reflection; with THRESHOLD the change is answered
        // later instead of while the screen is being driven.
        Field algorithm = pins.getClass().getDeclaredField("asyAlgName");
        algorithm.setAccessible(true);
        algorithm.set(pins, "THRESHOLD");
        pins.resetPinWithDialog((context, pin) -> result = pin);
        changePinOnScreen();
        // No answer has arrived right after the confirm press.
        assertNull(result);
        // Polls until the callback fires. The non-zero code, together with the old PIN still
        // verifying, shows that this path reports failure and leaves the PIN unchanged.
        FJCAHost.await(() -> result != null);
        assertNotEquals(0, result.getResultCode());
        assertEquals(0, pins.verifyPin("666666", 0).getResultCode());
    }

    /**
     * Expects the change screen to be the next started Activity; its fields in tree order are old
     * PIN, new PIN and repeat.
     */
    private void changePinOnScreen() {
        ChangePinActivity screen = opened(ChangePinActivity.class);
        List<EditText> fields = views(screen.getWindow().getDecorView(), EditText.class, new ArrayList<EditText>());
        type(screen, fields.get(0), "666666");
        type(screen, fields.get(1), "802468");
        type(screen, fields.get(2), "802468");
        press(screen, "确认");
    }

    @Test
    public void afterAPinChangeTheCachedPinIsNotUsedAndTheScreenAsks() {
        // Stores the hash of 666666 under the hash of FJCAHost.APP joined with "#" and the ID
        // number. The immediate success of the following checkPin shows it answers from this store
        // without opening a screen.
        ServiceManager.getDefaultInstance().getContainerStore().storePin(
                MKeyManager.hashString(FJCAHost.APP + "#110101199001011234", null), MKeyManager.hashString("666666", null));
        pins.checkPin((context, pin) -> result = pin);
        assertEquals(0, result.getResultCode());
        pins.resetPin((context, pin) -> result = pin);
        changePinOnScreen();
        assertEquals(0, result.getResultCode());
        // After the change the cached value must not be used: checkPin has to open the input
        // screen, and the new PIN typed there succeeds.
        pins.checkPin((context, pin) -> result = pin);
        InputPinActivity input = opened(InputPinActivity.class);
        for (char d : "802468".toCharArray()) {
            press(input, String.valueOf(d));
        }
        assertEquals(0, result.getResultCode());
    }

    @Test
    public void backOnChangePinScreenReportsCancel() {
        // Calls the dialog renderer directly; the cast to ResetPinResultCallBack makes it open the
        // change-PIN screen.
        ServiceManager.getDefaultInstance().getPinDialog().showPinDialog(RuntimeEnvironment.getApplication(),
                (ResetPinResultCallBack) (context, pin) -> result = pin);
        ChangePinActivity screen = opened(ChangePinActivity.class);
        // A back key press on the change screen must report a non-zero code.
        screen.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertNotEquals(0, result.getResultCode());
    }

    @Test
    public void closingInputPinScreenCancelsWithoutLeaveWarning() {
        pins.checkPinWithDialog((context, pin) -> result = pin);
        // Built with a controller instead of opened(), so the screen can be paused later.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        ActivityController<InputPinActivity> screen = Robolectric.buildActivity(InputPinActivity.class, intent).setup();
        // The close control has no text to search for, so every ImageView with a click listener is
        // clicked.
        for (ImageView v : views(screen.get().getWindow().getDecorView(), ImageView.class, new ArrayList<ImageView>())) {
            if (v.hasOnClickListeners()) {
                v.performClick();
            }
        }
        assertEquals(ResultCodeConstant.SAR_USER_CANCEL_OPERATION_RESULTCODE.getResultCode(), result.getResultCode());
        // Pausing after the cancel must not start AlarmService; every service started so far is
        // drained and checked.
        screen.pause();
        Intent started;
        while ((started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            assertNotEquals(AlarmService.class.getName(), started.getComponent().getClassName());
        }
    }
}

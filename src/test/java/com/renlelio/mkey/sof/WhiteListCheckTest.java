/*
 * Robolectric tests of the phone white-list check, driven through CertService.checkWhiteList and
 * CheckWhiteListActivity. openCheck starts the check, types a phone number, presses the button
 * that requests a code, and waits until the stub routes hold a code for that phone and the
 * screen's static codeCallBack is set. confirm enters a code in the static edit_auth field and
 * waits for the callback's result. The tests reuse PinScreensTest's view helpers, and each creates
 * and stops its own host.
 */
package com.renlelio.mkey.sof;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;

import com.renlelio.mkey.sof.activity.CheckWhiteListActivity;
import com.renlelio.mkey.sof.constant.ResultCodeConstant;
import com.renlelio.mkey.sof.entity.ResultVo;
import com.renlelio.mkey.sof.provider.ServiceManager;
import com.soldevik.mobile.ca.fjca.FJCAHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** The phone white-list check: phone screen, a code sent to the phone, the code checked by the server. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class WhiteListCheckTest {

    ResultVo result;

    CheckWhiteListActivity openCheck(String phone) throws Exception {
        // The lambda stores the final result in the field that confirm waits on.
        ServiceManager.getDefaultInstance().getCertService().checkWhiteList(r -> result = r);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        CheckWhiteListActivity screen = Robolectric.buildActivity(CheckWhiteListActivity.class, intent).setup().get();
        List<EditText> fields = PinScreensTest.views(screen.getWindow().getDecorView(), EditText.class, new ArrayList<EditText>());
        fields.get(0).setText(phone);
        PinScreensTest.press(screen, "获取验证码");
        // Waits for both conditions: the code has been issued on the server side and the screen
        // holds a callback to receive it.
        FJCAHost.await(() -> stub.MkeyRoutes.codes.containsKey(phone) && CheckWhiteListActivity.codeCallBack != null);
        return screen;
    }

    void confirm(CheckWhiteListActivity screen, String code) throws Exception {
        // edit_auth is a static field of the activity, so it is set directly instead of being
        // found in the view tree.
        CheckWhiteListActivity.edit_auth.setText(code);
        PinScreensTest.press(screen, "确定");
        FJCAHost.await(() -> result != null);
    }

    @Test
    public void applicantPhoneWithSentCodePasses() throws Exception {
        FJCAHost host = new FJCAHost();
        assertEquals("0000", host.apply("110101199001011234", "周医生", "666666").get("code"));
        CheckWhiteListActivity screen = openCheck("13800000000");
        // Picks a code that differs from the issued one, 000001 if the issued code is 000000 and
        // 000000 otherwise; the wrong code must give SAR_USER_ID_ILLEGAL.
        confirm(screen, "000000".equals(stub.MkeyRoutes.codes.get("13800000000")) ? "000001" : "000000");
        assertEquals(ResultCodeConstant.SAR_USER_ID_ILLEGAL.getResultCode(), result.getResultCode());
        // Cleared so the second confirm waits for a new result instead of returning at once.
        result = null;
        // The code actually issued must pass on the same screen.
        confirm(screen, stub.MkeyRoutes.codes.get("13800000000"));
        assertEquals(0, result.getResultCode());
        host.server.stop(0);
    }

    @Test
    public void codeSentAfterScreenWasLeftKeepsWaitingForIt() throws Exception {
        FJCAHost host = new FJCAHost();
        assertEquals("0000", host.apply("110101199001011234", "周医生", "666666").get("code"));
        ServiceManager.getDefaultInstance().getCertService().checkWhiteList(r -> result = r);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        ActivityController<CheckWhiteListActivity> screen = Robolectric.buildActivity(CheckWhiteListActivity.class, intent).setup();
        PinScreensTest.views(screen.get().getWindow().getDecorView(), EditText.class, new ArrayList<EditText>()).get(0).setText("13900000000");
        PinScreensTest.press(screen.get(), "获取验证码");
        // Cleared before the screen is destroyed; the wait below then checks that the callback is
        // set again once the code arrives.
        CheckWhiteListActivity.codeCallBack = null;
        screen.pause().stop().destroy();
        FJCAHost.await(() -> CheckWhiteListActivity.codeCallBack != null);
        assertNotNull(CheckWhiteListActivity.codeCallBack);
        // Reset so the static field does not carry over into other tests.
        CheckWhiteListActivity.codeCallBack = null;
        host.server.stop(0);
    }
}

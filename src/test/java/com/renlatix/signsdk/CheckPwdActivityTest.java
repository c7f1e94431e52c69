package com.renlatix.signsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.renlatix.fjcacertsdk.CertTestBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/** Job 3: setCertPwd checks the certificate PIN in CheckPwdActivity. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class CheckPwdActivityTest extends CertTestBase {

    private String check(String pin) throws Exception {
        final LinkedBlockingQueue<String> result = new LinkedBlockingQueue<>();
        SignFileMoreSDKInstance.getInstance("user", "no", "key", "apply")
                .setCertPwd(activity, ID_CARD, pin, true, (code, message) -> result.add(code + " " + message));
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(CheckPwdActivity.class.getName(), intent.getComponent().getClassName());
        Robolectric.buildActivity(CheckPwdActivity.class, intent).create();
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            String r = result.poll(50, TimeUnit.MILLISECONDS);
            if (r != null) {
                return r;
            }
        }
        throw new AssertionError("no result");
    }

    @Test
    public void rightPinIsAcceptedWrongPinIsRefusedWithTheTriesLeft() throws Exception {
        applyCert();
        assertEquals("0000 证书口令正确", check(PIN));
        assertEquals(PIN, Global.defaultCertPwd);

        String refused = check("wrong999");
        assertTrue(refused, refused.startsWith("0001 ") && refused.endsWith("还可尝试5次"));
        assertEquals("", Global.defaultCertPwd);
    }
}

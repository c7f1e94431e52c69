/*
 * Runs the identity check that precedes the signing pad against a local HTTP server. The test
 * reuses SignatureAPITest.patientApi and re-adds its first signature object with an identity type.
 * It first shows the pad without a service URL to get an error code, then sets the URL and shows
 * the pad again. The activity start is recorded only after the check completes, so the test polls
 * the main looper for it. Finally it reads the identity record stored in the shared memcache.
 */
package cn.org.bjca.anysign.android.api.core;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import cn.org.bjca.anysign.android.api.core.domain.AnySignBuild;
import cn.org.bjca.anysign.android.api.core.domain.BJCAIdentityType;
import cn.org.bjca.anysign.android.api.core.domain.SignResult;
import cn.org.bjca.anysign.android.api.core.utils.identity.BJCAIdentityCapture;
import cn.org.bjca.anysign.android.api.core.utils.identity.IdentifyRecord;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import stub.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class IdentityAuthFlowTest {

    @Test
    public void realNameCheckPassesThenOpensThePad() throws Exception {
        // The server's bound port is read back below to build the service URL, so no fixed port is
        // assumed.
        HttpServer server = StubServer.start(0);
        try {
            Activity host = Robolectric.buildActivity(Activity.class).setup().get();
            List<SignResult> results = new ArrayList<>();
            SignatureAPI api = SignatureAPITest.patientApi(host, results);
            // Overrides the true that patientApi sets.
            AnySignBuild.privacyTold = false;
            SignatureObj obj = AnySignMemcache.getInstance().getSignatureObjs().get(0);
            obj.Cid = 1;
            obj.bjcaIdentityType = BJCAIdentityType.BJCAID2F;
            assertEquals(0, api.addSignatureObj(obj));

            // Without the service address the check can not run.
            assertEquals(31000414, api.showSignatureDialog(1));
            BJCAIdentityCapture capture = new BJCAIdentityCapture();
            capture.CTID_AuthServiceURL = "http://127.0.0.1:" + server.getAddress().getPort();
            api.setIdentityCapture(capture);
            // Pauses just over a second before showing the pad again; every repeated
            // showSignatureDialog call in these tests is spaced this way.
            Thread.sleep(1100);
            assertEquals(0, api.showSignatureDialog(1));

            Intent started = null;
            // Polls up to 200 times, 25 ms apart (about 5 s in all), running posted main-thread
            // work each time until an activity start is recorded.
            for (int i = 0; i < 200 && started == null; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                started = shadowOf(host).getNextStartedActivity();
                if (started == null)
                    Thread.sleep(25);
            }
            assertNotNull(started);
            assertEquals(SignatureActivity.class.getName(), started.getComponent().getClassName());
            assertEquals(201, started.getIntExtra("index", -1));
            IdentifyRecord record = AnySignMemcache.getInstance().getIdenfityObjs().get(0);
            assertEquals("SUCCESS", record.identityResult);
            // The transaction id of the check is what the upload package names.
            assertFalse(record.transId.isEmpty());
            // No result has reached the listener, because nothing has been signed on the pad yet.
            assertEquals(0, results.size());
        } finally {
            // Stops the server even when an assertion above fails.
            server.stop(0);
        }
    }
}

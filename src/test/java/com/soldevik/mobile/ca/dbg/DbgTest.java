package com.soldevik.mobile.ca.dbg;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import cn.org.bjca.signet.coss.api.SignetCossApi;
import cn.org.bjca.signet.coss.api.SignetCossApiCore;
import cn.org.bjca.signet.coss.bean.CossReqCertResult;
import cn.org.bjca.signet.coss.interfaces.CossReqCertCallBack;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicReference;

import stub.StubServer;

@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(application = android.app.Application.class)
public class DbgTest {
    @Test
    public void t() throws Exception {
        HttpServer server = StubServer.start(0);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        SignetCossApi api = SignetCossApi.getCossApiInstance("APP-DOCTOR", "http://127.0.0.1:" + server.getAddress().getPort() + "/coss");
        AtomicReference<CossReqCertResult> ref = new AtomicReference<>();
        api.cossReqCertWithPin(activity, "AC1001", "135790", new CossReqCertCallBack() {
            public void onCossReqCert(CossReqCertResult r) { ref.set(r); }
        });
        for (int i = 0; i < 300 && ref.get() == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Intent intent = shadowOf(activity.getApplication()).getNextStartedActivity();
            if (intent != null) {
                System.out.println("DBG start " + intent);
                Activity a = (Activity) Robolectric.buildActivity((Class<Activity>) Class.forName(intent.getComponent().getClassName()), intent).setup().get();
                System.out.println("DBG built " + a + " finishing=" + a.isFinishing());
            }
            Thread.sleep(10);
        }
        System.out.println("DBG result " + (ref.get() == null ? null : ref.get().getErrCode() + " " + ref.get().getErrMsg()) + " apiUsing=" + SignetCossApiCore.apiUsing);
    }
}

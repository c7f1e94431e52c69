package com.renlelio.mkey.sof;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.ContextWrapper;
import android.os.Looper;

import com.renlelio.mkey.sof.constant.ConstantPartOfConfig;
import com.renlelio.mkey.sof.entity.ApplyCertResultVo;
import com.renlelio.mkey.sof.entity.ResultVo;
import com.renlelio.mkey.sof.factory.MKeyFactory;
import com.renlelio.mkey.sof.interfaces.ApplyUserCertCallBack;
import com.renlelio.mkey.sof.interfaces.InitializeCallBack;
import com.renlelio.mkey.sof.mkey.MKeyWithPin;
import com.renlelio.mkey.sof.entity.User;
import com.sun.net.httpserver.HttpServer;

import java.util.concurrent.Callable;

/** A host context that receives the SDK's results, as the signing SDK's screens do, plus the wait. */
class MKeyTestHost extends ContextWrapper implements InitializeCallBack, ApplyUserCertCallBack {

    static HttpServer server;
    ResultVo initResult;
    ApplyCertResultVo applyResult;

    MKeyTestHost(Context base) {
        super(base);
    }

    @Override
    public void initializeCallBack(ResultVo resultVo) {
        initResult = resultVo;
    }

    @Override
    public void applyUserCertCallBack(ApplyCertResultVo applyCertResultVo) {
        applyResult = applyCertResultVo;
    }

    static void startServer() throws Exception {
        if (server == null) {
            server = stub.StubServer.start(0);
        }
        ConstantPartOfConfig.base_url = "http://127.0.0.1:" + server.getAddress().getPort() + "/mkey_itf";
    }

    /** Runs the main looper until the condition holds (network answers arrive on it). */
    static void await(Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + 30000;
        while (!done.call() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
    }

    /** Initializes the key of user as BjcyUtils does and waits for InitializeCallBack. */
    MKeyWithPin initialize(String user) throws Exception {
        MKeyWithPin key = MKeyFactory.getMKeyWithPinInstance();
        key.setContext(this).initialize(user, "B001", "0a1b2c3d4e5f60718293a4b5c6d7e8f901234567");
        await(() -> initResult != null);
        return key;
    }

    /** Applies for an SM2 signing certificate as CertMoreSDKInstance does and waits for ApplyUserCertCallBack. */
    ApplyCertResultVo apply(MKeyWithPin key, String name, String pin) throws Exception {
        return apply(key, name, pin, false);
    }

    /** The same with a signing and an encryption certificate (double certificate) when doubleCert. */
    ApplyCertResultVo apply(MKeyWithPin key, String name, String pin, boolean doubleCert) throws Exception {
        User user = new User();
        user.setUserName(name);
        user.setCardType(1);
        user.setCardNo("110101199001011234");
        user.setMobile("13800000000");
        applyResult = null;
        key.setContext(this).getCertOperInstance("A0001", name, "SM2_1", 256, doubleCert).setContext(this).applyUserCert(user, pin, 12, "");
        await(() -> applyResult != null);
        return applyResult;
    }
}

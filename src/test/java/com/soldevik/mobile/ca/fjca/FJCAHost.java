package com.soldevik.mobile.ca.fjca;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.renlatix.fjcacertsdk.CertMoreSDKInstance;
import com.renlatix.signinterface.ResultCallBack;
import com.renlelio.mkey.sof.cert.apply.MKeyManager;
import com.renlelio.mkey.sof.cert.impl.SoftKeyPairHandler;
import com.renlelio.mkey.sof.provider.ServiceManager;
import com.soldevik.mobile.ca.config.MobileCAServerConfig;
import com.sun.net.httpserver.HttpServer;

import org.robolectric.Robolectric;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.time.Duration;
import java.util.Collections;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.HashMap;
import java.util.function.Consumer;

import stub.StubServer;

/**
 * The signing SDK as FJMobileCA joins it: FJMobileCAActivity as the Context and FJMobileCAAPI for
 * the calls, against the server stand-ins on 127.0.0.1.
 */
public class FJCAHost {

    public static final String APP = "doctor";
    public static final String CERT_APPLY_NO = "apply";

    public final HttpServer server;
    public final FJMobileCAActivity activity;

    /** A new server and the app in a new process (nothing left in the statics by earlier tests). */
    public FJCAHost() throws Exception {
        this(newProcess());
    }

    private static HttpServer newProcess() throws Exception {
        restart();
        return StubServer.start(0);
    }

    /** The app started (again) against a running server: FJMobileCAAPI.init as FJMobileCA.loadUser makes it. */
    public FJCAHost(HttpServer server) throws Exception {
        this.server = server;
        activity = Robolectric.buildActivity(FJMobileCAActivity.class).create().get();
        final FJMobileCASettings settings = new FJMobileCASettings();
        settings.setBusinessUserName(APP);
        settings.setBusinessNO("APP-DOCTOR");
        settings.setBusinessKey("key");
        settings.setCertApplyNO(CERT_APPLY_NO);
        final MobileCAServerConfig sdk = new MobileCAServerConfig();
        sdk.setHost("127.0.0.1");
        sdk.setPort(String.valueOf(server.getAddress().getPort()));
        assertEquals("0000", call(cb -> FJMobileCAAPI.getInstance().init(settings, Collections.singletonMap("sdk", sdk), cb)).get("code"));
    }

    /** Runs the main looper until the condition holds (the SDK answers on it and on its threads). */
    public static void await(Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + 30000;
        while (!done.call() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(5);
        }
    }

    /** The answer of one FJMobileCAAPI call: its data with "code" 0000, or "code" and "info" of the error. */
    static Map<String, String> call(Consumer<FJMobileCACallBack> call) throws Exception {
        Map<String, String> result = start(call);
        await(() -> result.containsKey("code"));
        return result;
    }

    /** The same without waiting: the map fills when the answer comes. */
    static Map<String, String> start(Consumer<FJMobileCACallBack> call) {
        final Map<String, String> result = Collections.synchronizedMap(new HashMap<String, String>());
        call.accept(new FJMobileCACallBack() {
            @Override
            public void onSuccessResult(Map<String, String> data) {
                if (data != null) {
                    result.putAll(data);
                }
                result.put("code", "0000");
            }

            @Override
            public void onErrorResult(String errorCode, String errorMsg) {
                result.put("info", errorMsg);
                result.put("code", errorCode);
            }
        });
        return result;
    }

    /** applyCertNo with the user data FJMobileCA sends from its apply dialog. */
    public Map<String, String> apply(String idCard, String name, String pin) throws Exception {
        String data = "{\"name\":\"" + name + "\",\"idCard\":\"" + idCard + "\",\"mobile\":\"13800000000\",\"type\":\"1\"}";
        return call(cb -> FJMobileCAAPI.getInstance().applyCertNo(data, pin, activity, cb));
    }

    public Map<String, String> certMessage(String idCard) throws Exception {
        return call(cb -> FJMobileCAAPI.getInstance().getCertMessage(idCard, activity, cb));
    }

    public Map<String, String> delete(String idCard) throws Exception {
        return call(cb -> FJMobileCAAPI.getInstance().deleteCert(idCard, activity, cb));
    }

    public void setCertPwd(String idCard, String pin, ResultCallBack callBack) {
        FJMobileCAAPI.getInstance().setCertPwd(activity, idCard, pin, true, callBack);
    }

    /** signFile with a signature picture, as FJMobileCA asks it; the map fills when the signing screen ends. */
    public Map<String, String> signFile(String idCard, String filePath, String savePath, int signType,
            String[][] measureData, float[][] pointArray) {
        return start(cb -> FJMobileCAAPI.getInstance().signFile(idCard, filePath, savePath, signType, true,
                measureData, pointArray, activity, cb));
    }

    private static Field field(Class<?> type, String name) throws Exception {
        Field f = type.getDeclaredField(name);
        f.setAccessible(true);
        return f;
    }

    /**
     * A new process: the statics of the soft device and of the SDK objects above it as a new JVM
     * has them; what is on disk (preferences, the SDK's database, the device's file) stays.
     */
    public static void restart() throws Exception {
        // what the old process still had under way (initialize answers late) ends first
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        ((Map<?, ?>) field(SoftKeyPairHandler.class, "apps").get(null)).clear();
        ((Map<?, ?>) field(SoftKeyPairHandler.class, "handles").get(null)).clear();
        field(SoftKeyPairHandler.class, "currentApp").set(null, null);
        field(SoftKeyPairHandler.class, "store").set(null, null);
        for (Field f : ServiceManager.class.getDeclaredFields()) {
            if (Modifier.isStatic(f.getModifiers()) && !Modifier.isFinal(f.getModifiers()) && !f.getType().isPrimitive()) {
                f.setAccessible(true);
                f.set(null, null);
            }
        }
        MKeyManager.initialized = false;
        field(MKeyManager.class, "deviceApi").set(null, null);
        field(MKeyManager.class, "defaultHandle").set(null, null);
        field(FJMobileCAAPI.class, "ourInstance").set(null, null);
        field(CertMoreSDKInstance.class, "instance").set(null, null);
    }
}

/*
 * Robolectric tests that the configuration, login-polling and early-warning code post forms to the
 * host and port stored in preferences and act on the JSON answers. setUp starts a local HttpServer
 * that records each decoded form under its method path and answers with the reply queued in
 * answers, or with a 20001 failure. setUp also seeds the preferences and the patient-manager user
 * context that the requests read. Some calls finish on other threads and deliver on the main
 * looper, so waitFor and idleUntil sleep and idle that looper until the request or signal arrives.
 */
package com.dorravan.mpt.nurse.service;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;

import com.dorravan.mpt.config.IcuExecuteRuleManager;
import com.dorravan.mpt.config.SysUserParamConfigManager;
import com.dorravan.mpt.config.SystemConfig;
import com.dorravan.mpt.nurse.cache.PatientManager;
import com.dorravan.mpt.nurse.cache.SystemParamManager;
import com.dorravan.mpt.nurse.model.UserLoginModel;
import com.dorravan.mpt.nurse.role.PlFunctionDict;
import com.dorravan.mpt.nurse.role.RoleFunctionTask;
import com.dorravan.mpt.nurse.util.EarlyWarningUtils;
import com.dorravan.mpt.service.PollingService;
import com.dorravan.mpt.service.PollingUtils;
import com.dorravan.mpt.store.NetCfgInfoSp;
import com.dorravan.mpt.store.UserInfoSp;
import com.galnoto.mnurse.activity.temper.task.MeasureTimeTask;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ConfigFetchTest {

    /**
     * The handler strips this prefix, so a post to this path plus "/GetSysAppUpdate" is recorded
     * and answered under the key "/GetSysAppUpdate".
     */
    private static final String PATH = "/MNurse/ws/mnurse";

    private HttpServer server;
    /** Last form received per method name. */
    private final Map<String, Map<String, String>> received = new ConcurrentHashMap<>();
    /**
     * Canned replies keyed by method path; each test fills it before making the request that reads
     * it.
     */
    private final Map<String, String> answers = new HashMap<>();
    private Application app;

    @Before
    public void setUp() throws IOException {
        // Port 0 lets the system pick a free port, which is then written into the network
        // preferences so the code under test reaches this server.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext(PATH, new HttpHandler() {
            @Override
            public void handle(HttpExchange ex) throws IOException {
                String method = ex.getRequestURI().getPath().substring(PATH.length());
                InputStream in = ex.getRequestBody();
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                byte[] buf = new byte[4096];
                // Reads the whole body, stopping when read returns 0 or -1 at end of stream.
                for (int n; (n = in.read(buf)) > 0; ) body.write(buf, 0, n);
                Map<String, String> form = new HashMap<>();
                // Decodes a URL-encoded form: "appId=01&clientType=2" gives {appId=01,
                // clientType=2}, and pieces with no '=' or an empty name (i is 0 or -1) are
                // dropped.
                for (String pair : new String(body.toByteArray(), StandardCharsets.UTF_8).split("&")) {
                    int i = pair.indexOf('=');
                    if (i > 0) form.put(URLDecoder.decode(pair.substring(0, i), "UTF-8"), URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
                }
                // Each request replaces the earlier form for the same method, so the loop tests
                // clear the map before waiting again.
                received.put(method, form);
                // Methods with no queued reply get a failure status, so a stray request cannot
                // look like a success.
                String answer = answers.containsKey(method) ? answers.get(method) : "{\"statusCode\":20001,\"message\":\"unknown\"}";
                byte[] out = answer.getBytes(StandardCharsets.UTF_8);
                ex.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
                // The exact body length is sent as the content length, so the client reads the
                // full reply.
                ex.sendResponseHeaders(200, out.length);
                OutputStream os = ex.getResponseBody();
                os.write(out);
                os.close();
            }
        });
        server.start();
        app = RuntimeEnvironment.getApplication();
        NetCfgInfoSp.getInstance(app).setValue("netcfg_host", "127.0.0.1");
        NetCfgInfoSp.getInstance(app).setValue("netcfg_port", String.valueOf(server.getAddress().getPort()));
        // The token, user code and ward stored here are the values the tests later expect to find
        // in the posted forms.
        UserInfoSp.getInstatce(app).setValue("user_token", "tok-1");
        UserInfoSp.getInstatce(app).setValue("user_code", "nurse01");
        UserInfoSp.getInstatce(app).setValue("user_ward_id", "W3");
        // The user context supplies userId "u1" and ward "W3", which are checked in the
        // early-warning form.
        UserLoginModel user = new UserLoginModel();
        user.setUserId("u1");
        user.setWardCode("W3");
        PatientManager.setUserContext(user);
    }

    @After
    public void tearDown() {
        // Stopping with no delay frees the port before the next test starts its own server.
        server.stop(0);
    }

    /**
     * Waits at most 200 × 25 ms, about 5 s, idling the main looper each turn so that callbacks
     * posted there run, then fails with the method name if the request never arrived.
     */
    private void waitFor(String method) throws InterruptedException {
        for (int i = 0; i < 200 && !received.containsKey(method); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(method + " was not requested", received.containsKey(method));
    }

    /**
     * Takes a one-element array so anonymous handlers and callbacks can set the flag, and polls it
     * the same way waitFor polls for requests.
     */
    private void idleUntil(boolean[] done) throws InterruptedException {
        for (int i = 0; i < 200 && !done[0]; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done[0]);
    }

    /**
     * The call blocks and returns the raw response body, so no looper idling is needed.
     */
    @Test
    public void requestServiceSendsToTheConfiguredAddress() {
        answers.put("/GetSysAppUpdate", "{\"statusCode\":1,\"data\":{\"version\":\"2.0\"}}");

        String result = new HttpRequestService(app).getSysAppUpdate();

        assertEquals("{\"statusCode\":1,\"data\":{\"version\":\"2.0\"}}", result);
        assertEquals("01", received.get("/GetSysAppUpdate").get("appId"));
        assertEquals("2", received.get("/GetSysAppUpdate").get("clientType"));
    }

    /**
     * Each fetch blocks and returns or stores its parsed result, so the assertions can follow each
     * call directly.
     */
    @Test
    public void configFetchesHandTheParsedAnswerOn() {
        answers.put("/GetIcuExecuteRule", "{\"statusCode\":1,\"data\":{\"icuExecuteRules\":[{\"uniqueKey\":\"T1\",\"icuUnit\":\"ml\",\"sourceType\":\"S\"}]}}");
        answers.put("/GetActionFunction", "{\"statusCode\":1,\"data\":{\"roleFunctions\":[{\"funCode\":\"F01\",\"funName\":\"执行\"}]}}");
        answers.put("/GetNotMeasureTemperTimePoint", "{\"statusCode\":1,\"data\":{\"noMeasureTimes\":\"{\\\"p1\\\":[\\\"08:00\\\"]}\"}}");
        answers.put("/GetUserParamList", "{\"statusCode\":1,\"data\":{\"params\":[{\"switchID\":\"SCAN_PATIENT\",\"switchFlag\":\"Y\",\"switchContent\":\"IPID\"}],"
                + "\"NursingLevel\":[{\"itemCode\":\"1\",\"itemName\":\"一级护理\"}]}}");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RequestHandler handler = new RequestHandler(activity);

        // The form check below shows that the second argument is posted as exeClass, and the token
        // and ward are taken from the preferences.
        IcuExecuteRuleManager rules = new SystemConfig(activity).searchIcuExecuteRules("M1", "S1");
        assertEquals("ml", rules.getIcuExecuteRuleUnit("T1"));
        assertEquals("tok-1", received.get("/GetIcuExecuteRule").get("token"));
        assertEquals("W3", received.get("/GetIcuExecuteRule").get("wardCode"));
        assertEquals("S1", received.get("/GetIcuExecuteRule").get("exeClass"));

        List<PlFunctionDict> functions = new RoleFunctionTask(activity, handler).executeTaskForActionFunctionList("u1", "P0", null);
        assertEquals("F01", functions.get(0).getFunCode());

        Map<String, List<String>> times = new MeasureTimeTask(activity, handler).executeTaskForNotMeasureTimePointList("u1", "W3", null);
        assertEquals("08:00", times.get("p1").get(0));

        // The reply's params array and its NursingLevel array end up in SystemParamManager's
        // switch and dictionary lookups.
        new SystemRequestService(activity).getUserParamList();
        assertEquals("IPID", SystemParamManager.getSwitchCfg("SCAN_PATIENT").getSwitchContent());
        assertEquals("一级护理", SystemParamManager.getSystemDict("NursingLevel", "1").getItemName());
    }

    /**
     * This request is asynchronous, so the test first waits for it to reach the server and then
     * idles until the parsed parameter is readable.
     */
    @Test
    public void userParamsArriveThroughTheVolleyService() throws Exception {
        answers.put("/GetUserParamList", "{\"statusCode\":1,\"data\":{\"list_param\":[{\"code\":\"SYS_LOCK_TIME\",\"value\":\"5\"}]}}");

        SysUserParamConfigManager.getInstance().resetSysUserParamsFromServer(app);
        waitFor("/GetUserParamList");
        // The reply reaches the manager only after main-looper work runs, so a null parameter
        // means keep idling, up to about 5 s.
        for (int i = 0; i < 200 && SysUserParamConfigManager.getInstance().getSysUserParam(SysUserParamConfigManager.ConfigType.SYS_LOCK_TIME) == null; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertEquals("5", SysUserParamConfigManager.getInstance().getSysUserParam(SysUserParamConfigManager.ConfigType.SYS_LOCK_TIME).getValue());
        assertEquals("HTMN", received.get("/GetUserParamList").get("appId"));
    }

    @Test
    public void pollingServiceIsScheduledChecksTheLoginAndReschedules() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Intent intent = new Intent(activity, PollingService.class).setAction(PollingService.ACTION);
        // resolveService fails unless the manifest declares the service for this action.
        assertNotNull(app.getPackageManager().resolveService(intent, 0));
        ServiceController<PollingService> controller = Robolectric.buildService(PollingService.class, intent).create();
        // Binding with this intent hands back the service's own binder, so any bind the polling
        // code makes reaches this controller's service.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent,
                new ComponentName(app, PollingService.class), controller.get().onBind(intent));

        // The 30 here matches the 30000 ms gap checked below, so the interval is taken in seconds.
        PollingUtils.getInstance().startPollingService(activity, 30, PollingService.class, PollingService.ACTION);
        shadowOf(Looper.getMainLooper()).idle();
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(android.content.Context.ALARM_SERVICE));
        ShadowAlarmManager.ScheduledAlarm first = alarms.peekNextScheduledAlarm();
        // The scheduled PendingIntent must name PollingService, or the alarm would start some
        // other component.
        assertEquals(PollingService.class.getName(), shadowOf(first.operation).getSavedIntent().getComponent().getClassName());

        // a logged-in answer, then a failed check: each schedules the next check
        for (String reply : new String[]{"{\"statusCode\":1,\"data\":{\"isLogin\":\"logIn\"}}", "{\"statusCode\":20001,\"message\":\"busy\"}"}) {
            answers.put("/CheckLoginSingle", reply);
            received.clear();
            // Moving the clock 60 s past the first alarm, set about 30 s ahead, puts that alarm
            // below before + 30000, so only a freshly scheduled alarm can pass the later check.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
            long before = SystemClock.elapsedRealtime();
            // Delivers a start command, which triggers one login check against the server.
            controller.startCommand(0, 1);
            waitFor("/CheckLoginSingle");
            // Rescheduling can happen after the reply is handled, so the test idles until the next
            // alarm lies at least 30 s after the moment captured in before.
            for (int i = 0; i < 200 && alarms.peekNextScheduledAlarm().triggerAtTime < before + 30000; i++) {
                Thread.sleep(25);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertEquals("tok-1", received.get("/CheckLoginSingle").get("token"));
            assertTrue(alarms.peekNextScheduledAlarm().triggerAtTime >= before + 30000);
        }
    }

    @Test
    public void earlyWarningServiceChecksTheWardAndSignalsItsHandler() throws Exception {
        answers.put("/GetEarlyWarnings", "{\"statusCode\":1,\"data\":{\"warningMap\":{\"ip1\":true}}}");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Intent intent = new Intent(activity, EarlyWarningService.class).setAction(EarlyWarningService.ACTION);
        assertNotNull(app.getPackageManager().resolveService(intent, 0));
        ServiceController<EarlyWarningService> controller = Robolectric.buildService(EarlyWarningService.class, intent).create();
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent,
                new ComponentName(app, EarlyWarningService.class), controller.get().onBind(intent));
        // Set by the handler passed to the polling start, proving the service's result reached it.
        final boolean[] signalled = {false};
        Handler pollingHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                signalled[0] = true;
            }
        };

        // Starts the early-warning polling every 5 and registers pollingHandler to receive the
        // outcome.
        EarlyWarningUtils.getInstance().startPollingService(activity, 5, EarlyWarningService.class, EarlyWarningService.ACTION, pollingHandler);
        shadowOf(Looper.getMainLooper()).idle();
        controller.startCommand(0, 1);
        waitFor("/GetEarlyWarnings");
        idleUntil(signalled);

        // The ward comes from the seeded context and preferences, the user id from the user
        // context set in setUp.
        assertEquals("W3", received.get("/GetEarlyWarnings").get("wardId"));
        assertEquals("u1", received.get("/GetEarlyWarnings").get("userId"));
    }

    @Test
    public void refreshedUserInfoStaysCached() {
        answers.put("/GetUserInfo", "{\"statusCode\":1,\"data\":{\"user\":{\"userId\":\"u1\",\"userRealName\":\"张护士\",\"token\":\"tok-2\"}}}");

        // The refreshed user is written into the user preferences, so the token moves from "tok-1"
        // to "tok-2".
        new HttpRequestService(app).getUserInfo(app, "u1", "tok-1", null);

        assertEquals("张护士", UserInfoSp.getInstatce(app).getString("user_real_name", ""));
        assertEquals("tok-2", UserInfoSp.getInstatce(app).getString("user_token", ""));
    }

    @Test
    public void earlyWarningCheckSignalsWithAndWithoutData() throws Exception {
        // The service is created directly, without binding, and the test's callback replaces the
        // polling handler as the listener.
        EarlyWarningService service = Robolectric.buildService(EarlyWarningService.class).create().get();
        final boolean[] signalled = {false};
        service.setCallback(new EarlyWarningService.EarlyWarningCallback() {
            @Override
            public void onEarlyWarningCallback(EarlyWarningService s, Map<String, Object> resultMap) {
                signalled[0] = true;
            }
        });

        // a success without data, then a failed check: each still signals
        for (String reply : new String[]{"{\"statusCode\":1}", "{\"statusCode\":20001,\"message\":\"busy\"}"}) {
            answers.put("/GetEarlyWarnings", reply);
            received.clear();
            // Resetting the flag makes each reply prove on its own that the callback fires, even
            // for an empty success or a failure.
            signalled[0] = false;
            // onStart with a null intent still runs one warning check, so the service does not
            // depend on intent extras here.
            service.onStart(null, 1);
            waitFor("/GetEarlyWarnings");
            idleUntil(signalled);
        }
    }
}

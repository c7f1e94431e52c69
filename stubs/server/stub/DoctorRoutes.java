/*
 * Stand-in for the doctor backend (module=mobiledoctor): the app update file appupdate/appupdate.json
 * and its download, User&method=login (password, SMS code, gesture token, pad and CA QR login),
 * sendMessageCode (generates a code and logs it), getMobileConfig, and the main/pad/QR-login web pages.
 * Users, the mobile config, the update file and the pages are data files under stubs/server/data
 * (another folder through -Dstub.data). CA requests on the same `do` endpoint go to stub.CaRoutes.
 */
package stub;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.util.Collections;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class DoctorRoutes {

    /** Minutes a login stays valid (the app's effectiveTime). */
    private static final String EFFECTIVE_TIME = "480";
    /** An SMS code is accepted for five minutes. */
    private static final long CODE_MILLIS = 5 * 60 * 1000L;

    private static final SecureRandom RANDOM = new SecureRandom();
    /** phone -> {code, time sent} */
    private static final Map<String, String[]> CODES = new ConcurrentHashMap<>();
    /** token -> userID */
    private static final Map<String, String> TOKENS = new ConcurrentHashMap<>();

    /** the plain server: the CA servers (COSS, certificates) answer there, also after a login over https */
    private static InetSocketAddress plain;

    public static void register(HttpServer server) {
        if (!(server instanceof HttpsServer)) plain = server.getAddress();
        server.createContext("/", DoctorRoutes::route);
    }

    static File dataDir() {
        return new File(System.getProperty("stub.data", "stubs/server/data"));
    }

    private static void route(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            byte[] body = StubServer.body(ex);
            Map<String, String> p = StubServer.params(ex, body);
            if (path.contains("/appupdate/")) {
                file(ex, new File(dataDir(), path.substring(path.indexOf("/appupdate/") + 1)));
            } else if (path.endsWith("/mobile-phone/dept/dept-list.html") || path.endsWith("/mobile-pad/dept/dept-list.html")) {
                file(ex, new File(dataDir(), "pages/main.html"));
            } else if (path.endsWith("/mobile-pad/ca/ca-login.html")) {
                file(ex, new File(dataDir(), "pages/ca-login.html"));
            } else if (path.endsWith("/do")) {
                doAction(ex, p);
            } else {
                StubServer.send(ex, 404, "text/plain", new byte[0]);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            StubServer.send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void doAction(HttpExchange ex, Map<String, String> p) throws IOException {
        String action = p.get("action");
        String method = p.get("method");
        if ("CA".equals(action) || "sendCaptcha".equals(method) || "verifyCaptcha".equals(method)) {
            CaRoutes.handle(ex, p);
        } else if (!"User".equals(action)) {
            StubServer.send(ex, 404, "text/plain", new byte[0]);
        } else if ("login".equals(method)) {
            StubServer.json(ex, login(ex, p).toJSONString());
        } else if ("sendMessageCode".equals(method)) {
            StubServer.json(ex, sendMessageCode(p.get("userId")).toJSONString());
        } else if ("getMobileConfig".equals(method)) {
            JSONObject result = result(1, null);
            result.put("data", JSON.parseObject(read(new File(dataDir(), "mobile-config.json"))));
            StubServer.json(ex, result.toJSONString());
        } else if ("showDoctorMainForPad".equals(method) && tokenUser(p.get("token")) != null) {
            // on to the pad's department list, as the backend sends it
            ex.getResponseHeaders().set("Location", ex.getRequestURI().getPath().replaceFirst("do$", "mobile-pad/dept/dept-list.html?isUrl=T"));
            StubServer.send(ex, 302, "text/html;charset=UTF-8", new byte[0]);
        } else if ("toLoginPage".equals(method) || "showDoctorMainForPad".equals(method)) {
            if (TOKENS.containsKey(String.valueOf(p.get("token")))) {
                file(ex, new File(dataDir(), "pages/main.html"));
            } else {
                StubServer.send(ex, 401, "text/html;charset=UTF-8", "<html><body>会话已失效，请重新登录</body></html>".getBytes(StandardCharsets.UTF_8));
            }
        } else {
            StubServer.send(ex, 404, "text/plain", new byte[0]);
        }
    }

    private static JSONObject login(HttpExchange ex, Map<String, String> p) throws IOException {
        String userId = p.get("userId");
        String secret = p.get("decry");
        String loginType = p.get("loginType");
        JSONObject user;
        if ("captcha".equals(loginType)) {
            user = findUser("phone", userId);
            String[] code = user == null ? null : CODES.get(userId);
            if (code == null || !code[0].equals(secret) || System.currentTimeMillis() - Long.parseLong(code[1]) > CODE_MILLIS) {
                return result(-1, "验证码错误或已过期");
            }
            CODES.remove(userId);
        } else if ("gesture".equals(loginType)) {
            user = findUser("userID", userId);
            if (user == null || !userId.equals(TOKENS.get(String.valueOf(p.get("token"))))) {
                return result(-1, "登录已过期，请重新登录");
            }
        } else {
            user = findUser("userID", userId);
            if (user == null || !user.getString("password").equals(secret)) {
                return result(-1, "用户名或密码错误");
            }
        }
        String token = UUID.randomUUID().toString().replace("-", "");
        TOKENS.put(token, user.getString("userID"));
        System.out.println("stub doctor: " + user.getString("userID") + " logged in (" + (loginType == null ? "pad" : loginType)
                + ", deviceCode " + p.get("deviceCode") + ")");

        JSONObject data = new JSONObject();
        JSONObject u = new JSONObject();
        for (String key : new String[]{"userID", "userName", "phone", "dutyName", "dutyType"}) {
            u.put(key, user.getString(key));
        }
        data.put("user", u);
        JSONObject caConfig = new JSONObject();
        caConfig.put("caType", user.getString("caType"));
        caConfig.put("protocol", "http");
        caConfig.put("host", plain.getAddress().getHostAddress());
        caConfig.put("port", String.valueOf(plain.getPort()));
        caConfig.put("appId", "APP-DOCTOR");
        caConfig.put("appName", "doctor");
        caConfig.put("key", "key");
        caConfig.put("certApplyNO", "apply");
        caConfig.put("captchaFlag", true);
        caConfig.put("iPAddress", "http://" + caConfig.getString("host") + ":" + caConfig.getString("port") + "/ocr/hwr"); // handwriting recognition
        JSONObject sdk = new JSONObject(); // the certificate servers, here beside this one
        sdk.put("host", caConfig.getString("host"));
        // the on-site signing SDK (WZTCA) speaks https only: its server is the timestamp stand-in's https port
        sdk.put("port", "WZTCA".equals(user.getString("caType")) ? String.valueOf(TspRoutes.httpsPort()) : caConfig.getString("port"));
        if (user.containsKey("caConfig")) { // the doctor's own vendor settings, and those of its server
            caConfig.putAll(user.getJSONObject("caConfig"));
            sdk.putAll(user.getJSONObject("caServer"));
        }
        caConfig.put("servers", Collections.singletonMap("sdk", sdk));
        data.put("caConfig", caConfig);
        JSONObject caUser = new JSONObject();
        caUser.put("userID", user.getString("userID"));
        caUser.put("idCard", user.getString("idCard"));
        caUser.put("name", user.getString("userName"));
        caUser.put("mobilePhone", user.getString("phone"));
        caUser.put("uniqueID", CaRoutes.COSS_USERS.get(user.getString("userID")));
        data.put("caUser", caUser);

        JSONObject result = result(1, null);
        result.put("token", token);
        result.put("effectiveTime", EFFECTIVE_TIME);
        result.put("data", data);
        return result;
    }

    private static JSONObject sendMessageCode(String phone) throws IOException {
        if (findUser("phone", phone) == null) {
            return result(-1, "该手机号未绑定用户");
        }
        String code = String.format("%06d", RANDOM.nextInt(1000000));
        CODES.put(phone, new String[]{code, String.valueOf(System.currentTimeMillis())});
        System.out.println("stub doctor: SMS code for " + phone + ": " + code);
        JSONObject result = result(1, null);
        result.put("message", "验证码已发送");
        return result;
    }

    /** The code last sent to a phone (what the phone would show), or null. */
    public static String smsCode(String phone) {
        String[] code = CODES.get(phone);
        return code == null ? null : code[0];
    }

    /** A user of the data file by one of its fields, or null. */
    public static JSONObject findUser(String field, String value) throws IOException {
        JSONArray users = JSON.parseArray(read(new File(dataDir(), "doctor-users.json")));
        for (int i = 0; i < users.size(); i++) {
            if (value != null && value.equals(users.getJSONObject(i).getString(field))) {
                return users.getJSONObject(i);
            }
        }
        return null;
    }

    /** The userID a login token was issued to, or null. */
    public static String tokenUser(String token) {
        return token == null ? null : TOKENS.get(token);
    }

    private static JSONObject result(int statusCode, String errorMessage) {
        JSONObject result = new JSONObject();
        result.put("statusCode", statusCode);
        if (errorMessage != null) {
            result.put("errorMessage", errorMessage);
        }
        return result;
    }

    private static String read(File file) throws IOException {
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }

    private static void file(HttpExchange ex, File file) throws IOException {
        if (!file.isFile()) {
            StubServer.send(ex, 404, "text/plain", new byte[0]);
            return;
        }
        String name = file.getName();
        String type = name.endsWith(".json") ? "application/json;charset=UTF-8"
                : name.endsWith(".html") ? "text/html;charset=UTF-8" : "application/octet-stream";
        StubServer.send(ex, 200, type, Files.readAllBytes(file.toPath()));
    }
}

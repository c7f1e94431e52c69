/*
 * Stand-in for the doctor backend's CA routes (do?module=mobiledoctor&action=CA&method=register|applyCert|
 * saveCert|verifyCert|deleteCert and action=User&method=sendCaptcha|verifyCaptcha), as the mobile CA client
 * (com.soldevik.mobile.ca.service) calls them: form posts with a token that the login issued (DoctorRoutes),
 * answers {statusCode, data, errorMessage}.
 * Keeps its state in memory: the certificates saved for the users, and SMS captchas
 * (generated and logged). A registered CA user is the COSS stand-in's user of that name and ID card number
 * (added there when new), whose msspId is the uniqueID, kept for the doctor (the login's caUser carries it);
 * apply requests are answered with that user's activation code and with the request signed by this backend's
 * own key (sign, cert, time). The shared `do` endpoint is served by DoctorRoutes, which hands these requests
 * to handle(); register() adds no context of its own.
 */
package stub;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.SecureRandom;
import java.security.Signature;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Date;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class CaRoutes {

    /** userID -> {uniqueID, cert, device} saved for that user */
    static final Map<String, String[]> CERTS = new ConcurrentHashMap<>();
    /** userID -> msspId of the COSS user registered for that doctor */
    static final Map<String, String> COSS_USERS = new ConcurrentHashMap<>();
    /** mobilePhone|deviceCode -> captcha sent (the SMS the doctor reads) */
    public static final Map<String, String> CAPTCHAS = new ConcurrentHashMap<>();

    private static final SecureRandom RANDOM = new SecureRandom();
    private static KeyPair backendKey;

    /** Answers one CA or captcha request; params holds the query and the form fields. */
    public static void handle(HttpExchange ex, Map<String, String> params) throws IOException {
        String action = params.get("action");
        String method = params.get("method");
        if (DoctorRoutes.tokenUser(params.get("token")) == null) {
            StubServer.json(ex, answer(0, null, "illegalRequest"));
            return;
        }
        try {
            JsonElement data;
            if ("CA".equals(action) && "register".equals(method)) {
                data = register(params);
            } else if ("CA".equals(action) && "applyCert".equals(method)) {
                data = applyCert(params);
            } else if ("CA".equals(action) && "saveCert".equals(method)) {
                data = saveCert(params);
            } else if ("CA".equals(action) && "verifyCert".equals(method)) {
                data = verifyCert(params);
            } else if ("CA".equals(action) && "deleteCert".equals(method)) {
                data = deleteCert(params);
            } else if ("User".equals(action) && "sendCaptcha".equals(method)) {
                data = sendCaptcha(params);
            } else if ("User".equals(action) && "verifyCaptcha".equals(method)) {
                data = verifyCaptcha(params);
            } else {
                StubServer.send(ex, 404, "text/plain", new byte[0]);
                return;
            }
            System.out.println("stub CA: " + method + " -> 1");
            StubServer.json(ex, answer(1, data, null));
        } catch (IllegalArgumentException e) {
            System.out.println("stub CA: " + method + " -> 0 " + e.getMessage());
            StubServer.json(ex, answer(0, null, e.getMessage()));
        }
    }

    private static JsonElement register(Map<String, String> p) {
        String userID = require(p, "userID");
        String idCard = require(p, "idCard");
        String name = require(p, "name");
        require(p, "image");
        CossRoutes.User cossUser = null;
        synchronized (CossRoutes.class) {
            for (CossRoutes.User u : CossRoutes.users.values()) {
                if (u.idCard.equals(idCard) && u.name.equals(name)) {
                    cossUser = u;
                }
            }
            if (cossUser == null) {
                cossUser = new CossRoutes.User();
                cossUser.msspId = UUID.randomUUID().toString().replace("-", "");
                cossUser.name = name;
                cossUser.idCard = idCard;
                cossUser.phone = "";
                cossUser.activeCode = String.format("%08d", RANDOM.nextInt(100000000));
                cossUser.state = "200";
                CossRoutes.users.put(cossUser.msspId, cossUser);
            }
        }
        COSS_USERS.put(userID, cossUser.msspId);
        return new JsonPrimitive(cossUser.msspId);
    }

    private static JsonElement applyCert(Map<String, String> p) {
        String userID = require(p, "userID");
        String name = require(p, "name");
        String idCard = require(p, "idCard");
        String uniqueID = p.get("uniqueID");
        if (uniqueID != null) {
            synchronized (CossRoutes.class) {
                if (!CossRoutes.users.containsKey(uniqueID)) {
                    throw new IllegalArgumentException("用户未采集");
                }
            }
        }
        String time = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
        String mobile = p.get("mobilePhone") == null ? "" : p.get("mobilePhone");
        JsonObject data = new JsonObject();
        if (uniqueID != null) {
            synchronized (CossRoutes.class) {
                data.addProperty("code", CossRoutes.users.get(uniqueID).activeCode);
            }
        }
        try {
            Signature signature = Signature.getInstance("SHA256withRSA");
            signature.initSign(backendKey().getPrivate());
            signature.update((name + idCard + mobile + time).getBytes(StandardCharsets.UTF_8));
            data.addProperty("sign", Base64.getEncoder().encodeToString(signature.sign()));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        data.addProperty("cert", Base64.getEncoder().encodeToString(backendKey().getPublic().getEncoded()));
        data.addProperty("time", time);
        return data;
    }

    private static JsonElement saveCert(Map<String, String> p) {
        String userID = require(p, "userID");
        CERTS.put(userID, new String[]{require(p, "uniqueID"), require(p, "cert"), p.get("device")});
        return new JsonPrimitive(true);
    }

    /** true when the certificate is the one saved for this user and unique id */
    private static JsonElement verifyCert(Map<String, String> p) {
        String[] saved = CERTS.get(require(p, "userID"));
        return new JsonPrimitive(saved != null && saved[0].equals(p.get("uniqueID")) && saved[1].equals(p.get("cert")));
    }

    private static JsonElement deleteCert(Map<String, String> p) {
        String userID = require(p, "userID");
        String[] saved = CERTS.get(userID);
        boolean deleted = saved != null && saved[0].equals(p.get("uniqueID"));
        if (deleted) {
            CERTS.remove(userID);
        }
        return new JsonPrimitive(deleted);
    }

    private static JsonElement sendCaptcha(Map<String, String> p) {
        String mobilePhone = require(p, "mobilePhone");
        String captcha = String.format("%06d", RANDOM.nextInt(1000000));
        CAPTCHAS.put(mobilePhone + "|" + p.get("deviceCode"), captcha);
        System.out.println("stub CA: captcha " + captcha + " sent to " + mobilePhone);
        return new JsonPrimitive(true);
    }

    private static JsonElement verifyCaptcha(Map<String, String> p) {
        String key = require(p, "mobilePhone") + "|" + p.get("deviceCode");
        String captcha = CAPTCHAS.get(key);
        if (captcha == null || !captcha.equals(p.get("captcha"))) {
            throw new IllegalArgumentException("验证码错误");
        }
        CAPTCHAS.remove(key);
        return new JsonPrimitive(true);
    }

    private static synchronized KeyPair backendKey() {
        if (backendKey == null) {
            try {
                KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
                generator.initialize(2048);
                backendKey = generator.generateKeyPair();
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
        return backendKey;
    }

    private static String require(Map<String, String> p, String key) {
        String value = p.get(key);
        if (isEmpty(value)) {
            throw new IllegalArgumentException("参数缺失：" + key);
        }
        return value;
    }

    private static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }

    private static String answer(int statusCode, JsonElement data, String errorMessage) {
        JsonObject object = new JsonObject();
        object.addProperty("statusCode", statusCode);
        object.add("data", data);
        object.addProperty("errorMessage", errorMessage);
        return new Gson().toJson(object);
    }
}

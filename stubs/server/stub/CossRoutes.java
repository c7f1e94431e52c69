/*
 * Stand-in for the BJCA COSS cloud certificate server (/coss), with the protocol of the client in
 * cn.org.bjca.signet.coss.component.core.task: JSON posted to /coss/<action>, answered with
 * {"status":"200",...} or an error status and message. It keeps the users of coss-users.txt,
 * activates them by activation code (or name and ID number), issues X.509 certificates for the
 * public keys the client makes (SM2 CA, BouncyCastle), hands out sign jobs and challenges and
 * verifies their signatures against the issued certificates, and keeps signature images.
 */
package stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.cert.X509v3CertificateBuilder;
import org.bouncycastle.cert.jcajce.JcaX509CertificateConverter;
import org.bouncycastle.cert.jcajce.JcaX509v3CertificateBuilder;
import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;

import java.io.IOException;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Provider;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.Signature;
import java.security.cert.X509Certificate;
import java.security.spec.ECGenParameterSpec;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class CossRoutes {
    static final Provider BC = new BouncyCastleProvider();
    static final SecureRandom RANDOM = new SecureRandom();
    static final long DAY = 24L * 3600 * 1000;

    static class User {
        String msspId, name, idCard, phone, activeCode, state, token;
        final Map<String, X509Certificate> certs = new LinkedHashMap<>();
        final Map<String, String> images = new LinkedHashMap<>();
        String imageId;
        int autoSignTime;
    }

    static class Job {
        String signId, msspId, data, memo, status = "PENDING", signature, imageId;
    }

    static final Map<String, User> users = new LinkedHashMap<>();
    static final Map<String, Job> jobs = new LinkedHashMap<>();
    static final Map<String, String> pinPolicies = new LinkedHashMap<>();
    static KeyPair caKeys;
    static X509Certificate caCert;

    public static void register(HttpServer server) throws Exception {
        caKeys = sm2Keys();
        caCert = issue(new X500Name("CN=COSS Stand-in CA"), caKeys.getPublic(), 3650);
        loadUsers();
        server.createContext("/coss/", CossRoutes::handle);
    }

    static KeyPair sm2Keys() throws Exception {
        KeyPairGenerator g = KeyPairGenerator.getInstance("EC", BC);
        g.initialize(new ECGenParameterSpec("sm2p256v1"), RANDOM);
        return g.generateKeyPair();
    }

    static X509Certificate issue(X500Name subject, PublicKey key, int days) throws Exception {
        Date now = new Date();
        X509v3CertificateBuilder b = new JcaX509v3CertificateBuilder(new X500Name("CN=COSS Stand-in CA"),
                new BigInteger(64, RANDOM), new Date(now.getTime() - DAY), new Date(now.getTime() + days * DAY), subject, key);
        return new JcaX509CertificateConverter().setProvider(BC)
                .getCertificate(b.build(new JcaContentSignerBuilder("SM3withSM2").setProvider(BC).build(caKeys.getPrivate())));
    }

    static void loadUsers() throws IOException {
        Path file = Paths.get("stubs/server/stub/coss-users.txt");
        for (String line : Files.readAllLines(file, StandardCharsets.UTF_8)) {
            if (line.trim().isEmpty() || line.startsWith("#")) continue;
            String[] f = line.split("\\|");
            if (f[0].equals("app")) {
                pinPolicies.put(f[1], f[2]);
                continue;
            }
            User u = new User();
            u.msspId = f[0]; u.name = f[1]; u.idCard = f[2]; u.phone = f[3]; u.activeCode = f[4]; u.state = f[5];
            users.put(u.msspId, u);
        }
    }

    static void handle(HttpExchange ex) throws IOException {
        String action = ex.getRequestURI().getPath().substring("/coss/".length());
        JsonObject answer;
        try {
            JsonObject in = JsonParser.parseString(new String(StubServer.body(ex), StandardCharsets.UTF_8)).getAsJsonObject();
            if (str(in, "appId") == null) {
                answer = error("89001001", "应用不存在");
            } else {
                synchronized (CossRoutes.class) {
                    answer = route(action, in);
                }
            }
        } catch (Exception e) {
            answer = error("500", String.valueOf(e));
        }
        System.out.println("coss stub: " + action + " -> " + answer.get("status").getAsString());
        StubServer.json(ex, answer.toString());
    }

    static JsonObject route(String action, JsonObject in) throws Exception {
        switch (action) {
            case "appPolicy": {
                JsonObject policy = new JsonObject();
                policy.addProperty("certGenType", "COORDINATION");
                policy.addProperty("algoPolicy", "SM2");
                policy.addProperty("signType", "SIGN");
                String pinPolicy = pinPolicies.get(str(in, "appId"));
                policy.addProperty("usePINPolicy", pinPolicy == null ? "USE_PIN" : pinPolicy);
                JsonArray list = new JsonArray();
                list.add(policy);
                JsonObject app = new JsonObject();
                app.add("certPolicys", list);
                JsonObject out = ok();
                out.add("appPolicy", app);
                return out;
            }
            case "activeCode": {
                User u = null;
                for (User c : users.values()) if (c.activeCode.equals(str(in, "activeCode"))) u = c;
                if (u == null) return error("89005003", "用户信息不存在");
                if (str(in, "userName") != null && (!u.name.equals(str(in, "userName")) || !u.idCard.equals(str(in, "idCardNum")))) {
                    return error("89005006", "用户信息不一致");
                }
                return activate(u);
            }
            case "activeDevice": {
                for (User c : users.values()) {
                    if (c.name.equals(str(in, "userName")) && c.idCard.equals(str(in, "idCardNum"))) return activate(c);
                }
                return error("89005003", "用户信息不存在");
            }
            case "sendSms": {
                for (User c : users.values()) {
                    if (c.phone.equals(str(in, "phone"))) {
                        System.out.println("coss stub: SMS to " + c.phone + ": activation code " + c.activeCode);
                        return ok();
                    }
                }
                return error("89005003", "用户信息不存在");
            }
            case "addSignJob": {
                User u = users.get(str(in, "msspId"));
                if (u == null) return error("89005003", "用户信息不存在");
                Job job = newJob(u, str(in, "data"), str(in, "memo") == null ? "签名" : str(in, "memo"));
                JsonObject out = ok();
                out.addProperty("signId", job.signId);
                return out;
            }
            default:
                break;
        }
        User u = users.get(str(in, "msspId"));
        if (u == null) return error("89005003", "用户信息不存在");
        if (u.token == null || !u.token.equals(str(in, "token"))) return error("89005006", "用户设备信息有误");
        switch (action) {
            case "userInfo":
                return userJson(u);
            case "userState": {
                JsonObject out = ok();
                String state = u.state;
                if ("200".equals(state)) {
                    for (X509Certificate c : u.certs.values()) {
                        long expired = System.currentTimeMillis() - c.getNotAfter().getTime();
                        if (expired > 30 * DAY) state = "89004041";
                        else if (expired > 0) state = "89004042";
                    }
                }
                out.addProperty("userStateCode", state);
                out.addProperty("userState", "200".equals(state) ? "用户状态正常" : "用户状态异常");
                // What renewing the certificate signs, should it have expired.
                out.addProperty("algoPolicy", "SM2");
                out.addProperty("signType", "SIGN");
                out.addProperty("memo", "证书更新");
                return out;
            }
            case "genCert": {
                if (!"200".equals(u.state)) return error(u.state, "用户状态异常");
                String algo = str(in, "algoPolicy");
                byte[] der = Base64.getDecoder().decode(str(in, "publicKey"));
                PublicKey key = "SM2".equals(algo) ? KeyFactory.getInstance("EC", BC).generatePublic(new X509EncodedKeySpec(der))
                        : KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(der));
                X509Certificate cert = issue(new X500Name("CN=" + u.name + ",SERIALNUMBER=" + u.idCard), key, 365);
                u.certs.put(algo + "_" + str(in, "signType"), cert);
                JsonObject out = ok();
                out.addProperty("cert", Base64.getEncoder().encodeToString(cert.getEncoded()));
                return out;
            }
            case "signInit": {
                Job job;
                if (str(in, "signId") == null) {
                    byte[] challenge = new byte[32];
                    RANDOM.nextBytes(challenge);
                    job = newJob(u, Base64.getEncoder().encodeToString(challenge), "身份认证");
                } else {
                    job = jobs.get(str(in, "signId"));
                    if (job == null || !job.msspId.equals(u.msspId) || !"PENDING".equals(job.status)) {
                        return error("89006002", "签名任务不存在");
                    }
                }
                JsonObject out = ok();
                out.addProperty("signId", job.signId);
                out.addProperty("data", job.data);
                out.addProperty("algoPolicy", "SM2");
                out.addProperty("signType", "SIGN");
                out.addProperty("memo", job.memo);
                return out;
            }
            case "sign": {
                Job job = jobs.get(str(in, "signId"));
                if (job == null || !job.msspId.equals(u.msspId) || !"PENDING".equals(job.status)) {
                    return error("89006002", "签名任务不存在");
                }
                X509Certificate cert = u.certs.get("SM2_SIGN");
                Signature s = Signature.getInstance("SM3withSM2", BC);
                s.initVerify(cert.getPublicKey());
                s.update(Base64.getDecoder().decode(job.data));
                if (!s.verify(Base64.getDecoder().decode(str(in, "signature")))) {
                    return error("89006001", "签名验证失败");
                }
                job.status = "SIGNED";
                job.signature = str(in, "signature");
                job.imageId = u.imageId;
                JsonObject out = ok();
                out.addProperty("signature", job.signature);
                return out;
            }
            case "uploadSignImage": {
                u.imageId = UUID.randomUUID().toString();
                u.images.put(u.imageId, str(in, "image"));
                JsonObject out = ok();
                out.addProperty("signImgId", u.imageId);
                return out;
            }
            case "signImage": {
                String id = str(in, "signId");
                Job job = jobs.get(id);
                String image = u.images.get(job != null && job.msspId.equals(u.msspId) ? job.imageId : id);
                if (image == null) return error("89006003", "签名图片不存在");
                JsonObject out = ok();
                out.addProperty("image", image);
                return out;
            }
            case "signList": {
                int page = Integer.parseInt(str(in, "pageNum")), size = Integer.parseInt(str(in, "pageSize"));
                List<String> pending = new ArrayList<>();
                for (Job j : jobs.values()) if (j.msspId.equals(u.msspId) && "PENDING".equals(j.status)) pending.add(j.signId);
                JsonArray list = new JsonArray();
                for (int i = (page - 1) * size; i < Math.min(pending.size(), page * size); i++) list.add(pending.get(i));
                JsonObject out = ok();
                out.add("signList", list);
                return out;
            }
            case "autoSignTime":
                u.autoSignTime = Integer.parseInt(str(in, "signTime"));
                return ok();
            default:
                return error("404", "不支持的请求: " + action);
        }
    }

    static JsonObject activate(User u) {
        u.token = UUID.randomUUID().toString();
        return userJson(u);
    }

    static JsonObject userJson(User u) {
        JsonObject out = ok();
        out.addProperty("msspId", u.msspId);
        out.addProperty("token", u.token);
        out.addProperty("userName", u.name);
        out.addProperty("idCardNum", u.idCard);
        out.addProperty("phone", u.phone);
        return out;
    }

    static Job newJob(User u, String data, String memo) {
        Job job = new Job();
        job.signId = UUID.randomUUID().toString();
        job.msspId = u.msspId;
        job.data = data;
        job.memo = memo;
        jobs.put(job.signId, job);
        return job;
    }

    static String str(JsonObject o, String name) {
        return o.has(name) && !o.get(name).isJsonNull() ? o.get(name).getAsString() : null;
    }

    static JsonObject ok() {
        JsonObject o = new JsonObject();
        o.addProperty("status", "200");
        o.addProperty("message", "成功");
        return o;
    }

    static JsonObject error(String status, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("status", status);
        o.addProperty("message", message);
        return o;
    }
}

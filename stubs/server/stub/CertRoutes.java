/*
 * Stand-in for the certificate service that the signing SDK (com.renlatix.fjcacertsdk, HttpUtils)
 * posts JSON to under /certmanage/esignsdk/bjcySdk/: the address of the mkey_itf server
 * (getUrlConfig), SMS verification codes (checkUser, checkUserByPki; generated and logged),
 * certificate applications (applyCert, applyCertByPki with a code, applyCertByPkiNo without) and
 * the issued certificate's record (applyCertXr). Answers are {"code":"0000"|"0001","info":…}.
 * The single-user SDK (CertSDKInstance) posts only to https: the same routes are also served over
 * https, on the timestamp stand-in's server (TspRoutes.startHttps/trustStore/httpsPort). verifyEdc answers the online verify of an EDC (its address written by the
 * seal engine stand-in): every PKCS#7 in "sign" (Base64, comma separated) is checked against the
 * certificate it carries, answered as <Result><Code>0|1</Code><Message>…</Message></Result>.
 */
package stub;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.bouncycastle.cert.X509CertificateHolder;
import org.bouncycastle.cms.CMSSignedData;
import org.bouncycastle.cms.SignerInformation;
import org.bouncycastle.cms.jcajce.JcaSimpleSignerInfoVerifierBuilder;
import org.bouncycastle.jce.provider.BouncyCastleProvider;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class CertRoutes {

    static final String BASE = "/certmanage/esignsdk/bjcySdk/";
    /** Verification code sent to each mobile number. */
    static final Map<String, String> codes = new ConcurrentHashMap<>();
    /** Applications by id: the applicant, then the issued certificate's serial and validity. */
    static final Map<String, JsonObject> applications = new ConcurrentHashMap<>();
    static final SecureRandom random = new SecureRandom();

    public static void register(HttpServer server) {
        server.createContext(BASE, CertRoutes::handle);
        server.createContext("/certmanage/esignsdk/verifyEdc", CertRoutes::verifyEdc);
    }

    static void verifyEdc(HttpExchange ex) throws IOException {
        String sign = StubServer.params(ex, null).get("sign");
        int valid = 0;
        String[] signs = sign == null || sign.isEmpty() ? new String[0] : sign.split(",");
        for (String p7 : signs) {
            try {
                CMSSignedData signed = new CMSSignedData(Base64.getMimeDecoder().decode(p7));
                for (SignerInformation signer : signed.getSignerInfos().getSigners()) {
                    X509CertificateHolder cert = (X509CertificateHolder) signed.getCertificates().getMatches(signer.getSID()).iterator().next();
                    if (signer.verify(new JcaSimpleSignerInfoVerifierBuilder().setProvider(new BouncyCastleProvider()).build(cert))) {
                        valid++;
                    }
                }
            } catch (Exception e) {
                // not a valid signature
            }
        }
        boolean ok = signs.length > 0 && valid == signs.length;
        String answer = "<Result><Code>" + (ok ? "0" : "1") + "</Code><Message>" + (ok ? signs.length + "个签章验证有效"
                : "签章验证无效(" + valid + "/" + signs.length + ")") + "</Message></Result>";
        System.out.println("certmanage: verifyEdc -> " + (ok ? "0" : "1"));
        StubServer.send(ex, 200, "text/xml; charset=UTF-8", answer.getBytes(StandardCharsets.UTF_8));
    }

    static void handle(HttpExchange ex) throws IOException {
        String method = ex.getRequestURI().getPath().substring(BASE.length());
        JsonObject in;
        try {
            in = JsonParser.parseString(new String(StubServer.body(ex), StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (RuntimeException e) {
            StubServer.json(ex, answer("0001", "请求数据格式错误").toString());
            return;
        }
        JsonObject out;
        switch (method) {
            case "getUrlConfig":
                JsonObject config = new JsonObject();
                config.addProperty("cyUrl", "http://" + ex.getRequestHeaders().getFirst("Host"));
                out = answer("0000", config.toString());
                break;
            case "checkUser":
            case "checkUserByPki":
                out = sendCode(in);
                break;
            case "applyCert":
            case "applyCertByPki":
                out = apply(in, true);
                break;
            case "applyCertByPkiNo":
                out = apply(in, false);
                break;
            case "applyCertXr":
                out = saveCert(in);
                break;
            default:
                StubServer.send(ex, 404, "text/plain", ("no such method: " + method).getBytes(StandardCharsets.UTF_8));
                return;
        }
        System.out.println("certmanage: " + method + " -> " + out.get("code").getAsString());
        StubServer.json(ex, out.toString());
    }

    static JsonObject answer(String code, String info) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("info", info);
        return o;
    }

    static String str(JsonObject o, String name) {
        return o.has(name) && !o.get(name).isJsonNull() ? o.get(name).getAsString() : "";
    }

    static JsonObject sendCode(JsonObject in) {
        String mobile = str(in, "mobile");
        if (!mobile.matches("1\\d{10}")) {
            return answer("0001", "手机号码格式错误");
        }
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(mobile, code);
        System.out.println("certmanage: verification code for " + mobile + ": " + code);
        return answer("0000", "验证码已发送");
    }

    static JsonObject apply(JsonObject in, boolean withCode) {
        JsonObject out;
        if (str(in, "name").isEmpty() || str(in, "idCard").isEmpty() || str(in, "mobile").isEmpty()) {
            out = answer("0001", "姓名、证件号码、手机号码不能为空");
        } else if (withCode && !str(in, "verifyCode").equals(codes.get(str(in, "mobile")))) {
            out = answer("0001", "验证码错误");
        } else {
            codes.remove(str(in, "mobile"));
            String id = UUID.randomUUID().toString().replace("-", "");
            applications.put(id, in);
            out = answer("0000", id);
        }
        out.addProperty("org", str(in, "org"));
        out.addProperty("unit", str(in, "unit"));
        return out;
    }

    static JsonObject saveCert(JsonObject in) {
        JsonObject application = applications.get(str(in, "id"));
        if (application == null) {
            return answer("0001", "申请记录不存在");
        }
        if (str(in, "certSn").isEmpty()) {
            return answer("0001", "证书序列号为空");
        }
        application.addProperty("certSn", str(in, "certSn"));
        application.addProperty("beginTime", str(in, "beginTime"));
        application.addProperty("endTime", str(in, "endTime"));
        return answer("0000", "证书信息保存成功");
    }
}

/*
 * Stand-in for the mkey_itf certificate server that the mkey SOF SDK (com.renlelio, its
 * NetworkCertSource) talks to: JSON POSTs to /mkey_itf/<method>, JSON NetResultVo answers
 * ("0000" success). A CA key made at start issues real X.509 certificates (SM3withSM2 or
 * SHA256withRSA) for the P10 requests it receives, with an encryption key pair in an SM4 envelope
 * for double certificates (the signing certificate carries the user's ID card number under
 * 1.2.156.10260.4.1.1); verification codes are generated and logged; key and application
 * states are kept per soft key.
 */
package stub;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.DERUTF8String;
import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.asn1.x509.BasicConstraints;
import org.bouncycastle.asn1.x509.Extension;
import org.bouncycastle.asn1.x509.KeyUsage;
import org.bouncycastle.cert.X509v3CertificateBuilder;
import org.bouncycastle.cert.jcajce.JcaX509v3CertificateBuilder;
import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.bouncycastle.operator.ContentSigner;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;
import org.bouncycastle.operator.jcajce.JcaContentVerifierProviderBuilder;
import org.bouncycastle.pkcs.PKCS10CertificationRequest;

import java.io.IOException;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.spec.ECGenParameterSpec;
import java.security.spec.X509EncodedKeySpec;
import java.util.Base64;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class MkeyRoutes {

    static final BouncyCastleProvider BC = new BouncyCastleProvider();
    /** Transport key of the personal fields (the SDK's FieldCipher). */
    static final byte[] FIELD_KEY = "mkey_itf_fields!".getBytes(StandardCharsets.US_ASCII);
    static final Gson GSON = new Gson();
    static final SecureRandom RANDOM = new SecureRandom();
    static final AtomicLong SERIAL = new AtomicLong(System.currentTimeMillis());
    /** Certificate extension of the holder's ID card number (read by the signing SDK). */
    static final ASN1ObjectIdentifier ID_CARD_NO = new ASN1ObjectIdentifier("1.2.156.10260.4.1.1");

    static KeyPair caKey;
    static X500Name caName = new X500Name("CN=mkey_itf Test CA,O=Stub,C=CN");
    /** applicationNo -> the apply request (P10, user, double flag). */
    static final Map<String, JsonObject> applications = new ConcurrentHashMap<>();
    /** mKeyId or appName -> state ("0" normal, "1" stopped, "2" revoked). */
    static final Map<String, String> states = new ConcurrentHashMap<>();
    /** phone -> verification code, as the SMS to that phone would carry it. */
    public static final Map<String, String> codes = new ConcurrentHashMap<>();
    /** phones of the users that applied for certificates (the white list). */
    static final Map<String, Boolean> whiteList = new ConcurrentHashMap<>();

    public static void register(HttpServer server) {
        try {
            KeyPairGenerator g = KeyPairGenerator.getInstance("EC", BC);
            g.initialize(new ECGenParameterSpec("sm2p256v1"), RANDOM);
            caKey = g.generateKeyPair();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        server.createContext("/mkey_itf/", MkeyRoutes::handle);
    }

    static void handle(HttpExchange ex) throws IOException {
        String method = ex.getRequestURI().getPath().substring("/mkey_itf/".length());
        Map<String, Object> result = new LinkedHashMap<>();
        try {
            JsonObject in = JsonParser.parseString(new String(StubServer.body(ex), StandardCharsets.UTF_8)).getAsJsonObject();
            System.out.println("mkey_itf: " + method);
            route(method, in, result);
        } catch (Exception e) {
            fail(result, "0001", "操作失败: " + e.getMessage());
        }
        if (!result.containsKey("resultCode")) {
            result.put("resultCode", "0000");
            result.put("resultDesc", "成功");
        }
        StubServer.json(ex, GSON.toJson(result));
    }

    static void fail(Map<String, Object> result, String code, String desc) {
        result.put("resultCode", code);
        result.put("resultDesc", desc);
    }

    static String str(JsonObject in, String name) {
        JsonElement e = in.get(name);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    static String decrypt(String text) throws Exception {
        Cipher c = Cipher.getInstance("SM4/ECB/PKCS7Padding", BC);
        c.init(Cipher.DECRYPT_MODE, new SecretKeySpec(FIELD_KEY, "SM4"));
        return new String(c.doFinal(Base64.getDecoder().decode(text)), StandardCharsets.UTF_8);
    }

    static void route(String method, JsonObject in, Map<String, Object> out) throws Exception {
        switch (method) {
            case "checkApplicationState":
                if ("2".equals(states.get(str(in, "mKeyId")))) {
                    fail(out, "1004", "密钥已注销");
                }
                break;
            case "checkApplicationValidity":
                out.put("mkeyState", states.getOrDefault(str(in, "mKeyId"), "0"));
                out.put("applicationState", states.getOrDefault(str(in, "appName"), "0"));
                break;
            case "applyUserCert":
            case "applyEnterpriseCert":
            case "updateCert": {
                PKCS10CertificationRequest p10 = new PKCS10CertificationRequest(Base64.getDecoder().decode(str(in, "p10")));
                PublicKey key = publicKey(p10.getSubjectPublicKeyInfo().getEncoded());
                if (!p10.isSignatureValid(new JcaContentVerifierProviderBuilder().setProvider(BC).build(key))) {
                    fail(out, "0001", "证书请求签名无效");
                    break;
                }
                JsonObject user = in.has("user") && in.get("user").isJsonObject() ? in.getAsJsonObject("user") : null;
                if (user != null && user.has("mobile") && !user.get("mobile").isJsonNull()) {
                    whiteList.put(decrypt(user.get("mobile").getAsString()), Boolean.TRUE);
                }
                String applicationNo = String.valueOf(SERIAL.incrementAndGet());
                applications.put(applicationNo, in);
                out.put("applicationNo", applicationNo);
                if ("updateCert".equals(method)) {
                    issue(applicationNo, out);
                }
                break;
            }
            case "requestUserCert":
            case "requestEnterpriseCert":
                issue(str(in, "applicationNo"), out);
                break;
            case "updateCertStatus":
                states.put(str(in, "appName"), "3".equals(str(in, "status")) ? "2" : "1".equals(str(in, "status")) ? "1" : "0");
                break;
            case "thresholdSign": {
                // The signature of a soft key is accepted for an issued, not revoked application.
                // The threshold form (a hash with the device's partial signature) is refused: no
                // caller in the tree applies for a THRESHOLD container, so no server share exists.
                String applicationNo = str(in, "applicationNo");
                if (applicationNo != null && !applications.containsKey(applicationNo)) {
                    fail(out, "1002", "业务不存在");
                } else if ("2".equals(states.get(str(in, "appName")))) {
                    fail(out, "1006", "应用已注销");
                } else if (in.has("hash")) {
                    fail(out, "0001", "不支持门限签名");
                } else {
                    System.out.println("mkey_itf: signature of " + str(in, "appName") + ": " + str(in, "signValue"));
                }
                break;
            }
            case "sendVerificationCode": {
                String code = String.format("%06d", RANDOM.nextInt(1000000));
                codes.put(str(in, "phone"), code);
                System.out.println("mkey_itf: verification code for " + str(in, "phone") + ": " + code);
                break;
            }
            case "checkWhiteList": {
                String phone = str(in, "phone");
                boolean ok = codes.containsKey(phone) && codes.get(phone).equals(str(in, "auth")) && whiteList.containsKey(phone);
                out.put("checkMark", ok ? "00" : "01");
                break;
            }
            default:
                fail(out, "0001", "不支持的接口: " + method);
        }
    }

    static PublicKey publicKey(byte[] der) throws Exception {
        try {
            return KeyFactory.getInstance("EC", BC).generatePublic(new X509EncodedKeySpec(der));
        } catch (Exception e) {
            return KeyFactory.getInstance("RSA", BC).generatePublic(new X509EncodedKeySpec(der));
        }
    }

    /** A certificate of the test CA; cardNo (when not null) goes into the ID card number extension. */
    static byte[] certificate(X500Name subject, PublicKey key, boolean sign, BigInteger serial, int months, String cardNo)
            throws Exception {
        Date now = new Date(System.currentTimeMillis() - 60_000);
        java.util.Calendar calendar = java.util.Calendar.getInstance();
        calendar.setTime(now);
        calendar.add(java.util.Calendar.MONTH, months);
        Date end = calendar.getTime();
        X509v3CertificateBuilder b = new JcaX509v3CertificateBuilder(caName, serial, now, end, subject, key);
        b.addExtension(Extension.basicConstraints, true, new BasicConstraints(false));
        b.addExtension(Extension.keyUsage, true, new KeyUsage(sign ? KeyUsage.digitalSignature | KeyUsage.nonRepudiation
                : KeyUsage.keyEncipherment | KeyUsage.dataEncipherment));
        if (cardNo != null) {
            b.addExtension(ID_CARD_NO, false, new DERUTF8String(cardNo));
        }
        ContentSigner signer = new JcaContentSignerBuilder("SM3withSM2").setProvider(BC).build(caKey.getPrivate());
        return b.build(signer).getEncoded();
    }

    /**
     * Issues the signing certificate of the application's P10, and for a double certificate an
     * encryption key pair: its certificate and its private key in an SM4 envelope (SM4 key
     * encrypted to the signing key, two-byte length first, then the PKCS#8 key under SM4).
     */
    static void issue(String applicationNo, Map<String, Object> out) throws Exception {
        JsonObject app = applicationNo == null ? null : applications.get(applicationNo);
        if (app == null) {
            fail(out, "0001", "申请不存在");
            return;
        }
        PKCS10CertificationRequest p10 = new PKCS10CertificationRequest(Base64.getDecoder().decode(str(app, "p10")));
        PublicKey signKey = publicKey(p10.getSubjectPublicKeyInfo().getEncoded());
        BigInteger serial = BigInteger.valueOf(SERIAL.incrementAndGet());
        int months = app.has("validity") ? app.get("validity").getAsInt() : 12;
        JsonObject user = app.has("user") && app.get("user").isJsonObject() ? app.getAsJsonObject("user") : null;
        String cardNo = user == null || str(user, "cardNo") == null ? null : decrypt(str(user, "cardNo"));
        out.put("signCert", Base64.getEncoder().encodeToString(certificate(p10.getSubject(), signKey, true, serial, months, cardNo)));
        out.put("certNo", serial.toString());
        out.put("applicationNo", applicationNo);
        if (app.has("doubleCert") && app.get("doubleCert").getAsInt() == 1) {
            boolean rsa = "RSA".equals(signKey.getAlgorithm());
            KeyPairGenerator g = KeyPairGenerator.getInstance(rsa ? "RSA" : "EC", BC);
            if (rsa) {
                g.initialize(2048, RANDOM);
            } else {
                g.initialize(new ECGenParameterSpec("sm2p256v1"), RANDOM);
            }
            KeyPair enc = g.generateKeyPair();
            out.put("encCert", Base64.getEncoder().encodeToString(
                    certificate(p10.getSubject(), enc.getPublic(), false, BigInteger.valueOf(SERIAL.incrementAndGet()), months, null)));
            byte[] sm4 = new byte[16];
            RANDOM.nextBytes(sm4);
            Cipher wrap = Cipher.getInstance(rsa ? "RSA/ECB/PKCS1Padding" : "SM2", BC);
            wrap.init(Cipher.ENCRYPT_MODE, signKey);
            byte[] wrapped = wrap.doFinal(sm4);
            Cipher body = Cipher.getInstance("SM4/ECB/PKCS7Padding", BC);
            body.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(sm4, "SM4"));
            byte[] encrypted = body.doFinal(enc.getPrivate().getEncoded());
            byte[] envelope = new byte[2 + wrapped.length + encrypted.length];
            envelope[0] = (byte) (wrapped.length >> 8);
            envelope[1] = (byte) wrapped.length;
            System.arraycopy(wrapped, 0, envelope, 2, wrapped.length);
            System.arraycopy(encrypted, 0, envelope, 2 + wrapped.length, encrypted.length);
            out.put("sm4DigitalEnvelope", Base64.getEncoder().encodeToString(envelope));
        }
    }
}

/*
 * Stand-in for the timestamp server of the on-site signing SDK (/evidencemgr/intf/doTsp.servlet and
 * doTspVerify.servlet). doTsp signs the uploaded package ("filedata") with a detached CMS
 * signature carrying the signing time, made with BouncyCastle under a key and certificate this
 * server creates at start; doTspVerify checks such a signature ("signdata") against the package.
 * The SDK only speaks https, so the routes are served by an HttpsServer on 127.0.0.1 whose
 * certificate (subject alternative name IP 127.0.0.1) a test trusts through trustStore().
 * The same server also serves the doctor backend (DoctorRoutes) for the app's https setting and
 * the certificate service (CertRoutes) for the single-user SDK.
 */
package stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.asn1.x509.Extension;
import org.bouncycastle.asn1.x509.GeneralName;
import org.bouncycastle.asn1.x509.GeneralNames;
import org.bouncycastle.cert.X509CertificateHolder;
import org.bouncycastle.cert.jcajce.JcaCertStore;
import org.bouncycastle.cert.jcajce.JcaX509CertificateConverter;
import org.bouncycastle.cert.jcajce.JcaX509v3CertificateBuilder;
import org.bouncycastle.cms.CMSProcessableByteArray;
import org.bouncycastle.cms.CMSSignedData;
import org.bouncycastle.cms.CMSSignedDataGenerator;
import org.bouncycastle.cms.SignerInformation;
import org.bouncycastle.cms.jcajce.JcaSimpleSignerInfoVerifierBuilder;
import org.bouncycastle.cms.jcajce.JcaSignerInfoGeneratorBuilder;
import org.bouncycastle.operator.ContentSigner;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;
import org.bouncycastle.operator.jcajce.JcaDigestCalculatorProviderBuilder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.cert.X509Certificate;
import java.util.Base64;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class TspRoutes {
    private static final char[] PASSWORD = "changeit".toCharArray();
    private static KeyPair keyPair;
    private static X509Certificate certificate;
    private static int httpsPort = -1;

    /** Serves the routes over https on a free port of 127.0.0.1 beside the plain server; returns that https server. */
    public static HttpsServer register(HttpServer server) throws Exception {
        HttpsServer https = startHttps(0);
        System.out.println("timestamp server on https://127.0.0.1:" + https.getAddress().getPort());
        return https;
    }

    /** The port of the last https server started, -1 before: the SDK's server port setting. */
    public static int httpsPort() {
        return httpsPort;
    }

    public static synchronized HttpsServer startHttps(int port) throws Exception {
        createKey();
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        keyStore.load(null, null);
        keyStore.setKeyEntry("tsp", keyPair.getPrivate(), PASSWORD, new X509Certificate[]{certificate});
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keyStore, PASSWORD);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);
        HttpsServer server = HttpsServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.setExecutor(Executors.newCachedThreadPool());
        server.createContext("/evidencemgr/intf/doTsp.servlet", new HttpHandler() {
            @Override
            public void handle(HttpExchange ex) throws IOException {
                doTsp(ex);
            }
        });
        server.createContext("/evidencemgr/intf/doTspVerify.servlet", new HttpHandler() {
            @Override
            public void handle(HttpExchange ex) throws IOException {
                doTspVerify(ex);
            }
        });
        DoctorRoutes.register(server); // the doctor backend over https too (the app's https setting)
        CertRoutes.register(server); // the single-user SDK posts only to https
        server.start();
        httpsPort = server.getAddress().getPort();
        return server;
    }

    /** A PKCS12 trust store (password changeit) holding this server's certificate. */
    public static synchronized File trustStore() throws Exception {
        createKey();
        KeyStore store = KeyStore.getInstance("PKCS12");
        store.load(null, null);
        store.setCertificateEntry("tsp", certificate);
        File file = File.createTempFile("tsp-trust", ".p12");
        try (OutputStream out = new FileOutputStream(file)) {
            store.store(out, PASSWORD);
        }
        return file;
    }

    private static void createKey() throws Exception {
        if (keyPair != null) {
            return;
        }
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(2048);
        keyPair = generator.generateKeyPair();
        X500Name name = new X500Name("CN=127.0.0.1, O=Timestamp Stand-in");
        long now = System.currentTimeMillis();
        // The certificate is self-signed with the same name as subject and issuer, and is valid
        // from one minute before creation to 365 days after. A client therefore accepts this https
        // server only through the store that trustStore() writes, and the one key pair made here
        // also signs every doTsp package.
        JcaX509v3CertificateBuilder builder = new JcaX509v3CertificateBuilder(name, BigInteger.valueOf(now), new Date(now - 60000L),
                new Date(now + 365L * 24 * 3600 * 1000), name, keyPair.getPublic());
        builder.addExtension(Extension.subjectAlternativeName, false,
                new GeneralNames(new GeneralName(GeneralName.iPAddress, "127.0.0.1")));
        ContentSigner signer = new JcaContentSignerBuilder("SHA256withRSA").build(keyPair.getPrivate());
        certificate = new JcaX509CertificateConverter().getCertificate(builder.build(signer));
    }

    private static void doTsp(HttpExchange ex) throws IOException {
        Map<String, byte[]> parts = multipart(ex);
        byte[] data = parts.get("filedata");
        if (data == null || data.length == 0) {
            StubServer.json(ex, "{\"respcode\":1,\"respmsg\":\"缺少待签名文件\"}");
            return;
        }
        try {
            CMSSignedDataGenerator generator = new CMSSignedDataGenerator();
            generator.addSignerInfoGenerator(new JcaSignerInfoGeneratorBuilder(new JcaDigestCalculatorProviderBuilder().build())
                    .build(new JcaContentSignerBuilder("SHA256withRSA").build(keyPair.getPrivate()), certificate));
            generator.addCertificates(new JcaCertStore(Collections.singletonList(certificate)));
            CMSSignedData signed = generator.generate(new CMSProcessableByteArray(data), false);
            String signData = Base64.getEncoder().encodeToString(signed.getEncoded());
            System.out.println("tsp: signed " + data.length + " bytes");
            StubServer.json(ex, "{\"respcode\":0,\"respmsg\":\"成功\",\"respresult\":{\"signData\":\"" + signData + "\"}}");
        } catch (Exception e) {
            StubServer.json(ex, "{\"respcode\":1,\"respmsg\":\"签名失败\"}");
        }
    }

    private static void doTspVerify(HttpExchange ex) throws IOException {
        Map<String, byte[]> parts = multipart(ex);
        byte[] data = parts.get("filedata");
        byte[] signData = parts.get("signdata");
        if (data == null || signData == null) {
            StubServer.json(ex, "{\"respcode\":1,\"respmsg\":\"缺少签名包或签名结果\"}");
            return;
        }
        int validate = 0;
        String message;
        try {
            CMSSignedData signed = new CMSSignedData(new CMSProcessableByteArray(data),
                    Base64.getMimeDecoder().decode(new String(signData, StandardCharsets.UTF_8).trim()));
            X509CertificateHolder ours = new X509CertificateHolder(certificate.getEncoded());
            boolean ok = !signed.getSignerInfos().getSigners().isEmpty();
            for (SignerInformation signer : signed.getSignerInfos().getSigners()) {
                ok &= signer.getSID().match(ours)
                        && signer.verify(new JcaSimpleSignerInfoVerifierBuilder().build(ours));
            }
            validate = ok ? 1 : 0;
            message = ok ? "验证成功" : "签名与签名包不符";
        } catch (Exception e) {
            message = "签名与签名包不符";
        }
        StubServer.json(ex, "{\"respcode\":0,\"respmsg\":\"成功\",\"respresult\":{\"validate\":" + validate
                + ",\"message\":\"" + message + "\"}}");
    }

    /** The parts of a multipart/form-data body by name. */
    private static Map<String, byte[]> multipart(HttpExchange ex) throws IOException {
        Map<String, byte[]> parts = new LinkedHashMap<>();
        byte[] body = StubServer.body(ex);
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        int b = type == null ? -1 : type.indexOf("boundary=");
        if (b < 0) {
            return parts;
        }
        byte[] boundary = ("--" + type.substring(b + 9).replace("\"", "").trim()).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, boundary, 0);
        while (pos >= 0) {
            int start = pos + boundary.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
                break;
            }
            int next = indexOf(body, boundary, start);
            if (next < 0) {
                break;
            }
            int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (headerEnd < 0 || headerEnd > next) {
                break;
            }
            String headers = new String(body, start, headerEnd - start, StandardCharsets.UTF_8);
            int n = headers.indexOf("name=\"");
            if (n >= 0) {
                String name = headers.substring(n + 6, headers.indexOf('"', n + 6));
                int from = headerEnd + 4;
                int to = next - 2; // the CRLF before the boundary
                byte[] value = new byte[Math.max(0, to - from)];
                System.arraycopy(body, from, value, 0, value.length);
                parts.put(name, value);
            }
            pos = next;
        }
        return parts;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = from; i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }
}

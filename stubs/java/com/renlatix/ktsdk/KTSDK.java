/*
 * Stand-in for the binding of the vendor's native crypto library (KTSDK): device open, login and
 * SM2/RSA signing through the mkey SDK's soft device (the application of the user SetMKEnv names),
 * certificate parsing, PKCS#7 sign/verify/info, hashing, SM4 encryption and Base64, all done with
 * BouncyCastle.
 */
package com.renlatix.ktsdk;

import org.bouncycastle.asn1.ASN1Encodable;
import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.ASN1OctetString;
import org.bouncycastle.asn1.ASN1Primitive;
import org.bouncycastle.asn1.ASN1String;
import org.bouncycastle.asn1.DERNull;
import org.bouncycastle.asn1.nist.NISTObjectIdentifiers;
import org.bouncycastle.asn1.x500.AttributeTypeAndValue;
import org.bouncycastle.asn1.x509.AlgorithmIdentifier;
import org.bouncycastle.asn1.x509.DigestInfo;
import org.bouncycastle.asn1.x500.RDN;
import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.asn1.x500.style.BCStyle;
import org.bouncycastle.cert.X509CertificateHolder;
import org.bouncycastle.cert.jcajce.JcaCertStore;
import org.bouncycastle.cms.CMSProcessableByteArray;
import org.bouncycastle.cms.CMSSignedData;
import org.bouncycastle.cms.CMSSignedDataGenerator;
import org.bouncycastle.cms.SignerInformation;
import org.bouncycastle.cms.jcajce.JcaSignerInfoGeneratorBuilder;
import org.bouncycastle.cms.jcajce.JcaSimpleSignerInfoVerifierBuilder;
import org.bouncycastle.crypto.digests.SM3Digest;
import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.bouncycastle.operator.ContentSigner;
import org.bouncycastle.operator.DefaultSignatureAlgorithmIdentifierFinder;
import org.bouncycastle.operator.jcajce.JcaDigestCalculatorProviderBuilder;

import com.renlelio.mkey.sof.cert.apply.MKeyManager;
import com.renlelio.mkey.sof.core.cert.service.SofDevice;
import com.renlelio.mkey.sof.entity.ContainerInfo;
import com.renlelio.mkey.sof.entity.UserCert;
import com.renlelio.mkey.sof.provider.ServiceManager;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.Security;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class KTSDK {

    /** One container of the named application: its signing certificate and its device handle. */
    static class Entry {
        final byte[] cert;
        final Long handle;

        Entry(byte[] cert, Long handle) {
            this.cert = cert;
            this.handle = handle;
        }
    }

    private static SofDevice device() {
        return ServiceManager.getDefaultInstance().getSofDevice();
    }

    /**
     * Opens, through the mkey soft device's own methods, the application of the user SetMKEnv named
     * (named, as the mkey SDK names it, by the digest of the user name) with the containers the SDK
     * recorded for it that hold a signing certificate. With no user named, the application is the
     * one of the device's applications that holds the certificate of the mkey SDK's open
     * certificate operation.
     */
    private static List<Entry> openSoftDevice() {
        if (env[4] != null) {
            List<Entry> list = openApplication(MKeyManager.hashString(env[4], null));
            if (list == null) {
                errorString = "设备不存在";
            }
            return list;
        }
        UserCert own = ServiceManager.getDefaultInstance().getCertService().getUserCert();
        String[] names = new String[50];
        if (own != null && device().enumApplications(names) == 0) {
            byte[] cert = Base64.getMimeDecoder().decode(own.getSignCert());
            for (String name : names) {
                List<Entry> list = name == null ? null : openApplication(name);
                for (Entry e : list == null ? Collections.<Entry>emptyList() : list) {
                    if (java.util.Arrays.equals(cert, e.cert)) {
                        return list;
                    }
                }
                close(list);
            }
        }
        errorString = "设备不存在";
        return null;
    }

    private static List<Entry> openApplication(String appName) {
        Long app = 1000L;
        if (appName == null || device().openApplication(appName, app) != 0) {
            return null;
        }
        appHandle = app;
        List<Entry> list = new ArrayList<>();
        for (ContainerInfo info : ServiceManager.getDefaultInstance().getContainerStore().getContainerInfos(appName)) {
            Long container = 1000L;
            byte[] cert = new byte[8192];
            Integer len = 8192;
            if (device().openContainer(app, info.getContainerName(), container) == 0
                    && device().exportCertificate(container, true, cert, len) == 0) {
                list.add(new Entry(java.util.Arrays.copyOf(cert, len), container));
            }
        }
        return list;
    }

    /**
     * The signature of the current container made by the device: SM2 over the SM3 digest with the
     * signer's Z value (DER r, s), or RSA over the SHA-256 DigestInfo.
     */
    private static byte[] deviceSign(Entry entry, byte[] data, boolean sm2) throws Exception {
        byte[] out = new byte[1024];
        Integer len = 1024;
        int r;
        if (sm2) {
            byte[] pub = toCert(entry.cert).getPublicKey().getEncoded();
            Long hash = 1000L;
            byte[] digest = new byte[1024];
            Integer digestLen = 1024;
            if (device().digestInit(1, pub, pub.length, null, 0, hash) != 0
                    || device().digest(hash, data, data.length, digest, digestLen) != 0) {
                return null;
            }
            device().closeHandle(hash);
            r = device().eccSign(entry.handle, pinDigest, digest, digestLen, out, len);
        } else {
            byte[] info = new DigestInfo(new AlgorithmIdentifier(NISTObjectIdentifiers.id_sha256, DERNull.INSTANCE),
                    MessageDigest.getInstance("SHA-256").digest(data)).getEncoded();
            r = device().rsaSign(entry.handle, pinDigest, info, info.length, out, len);
        }
        return r == 0 ? java.util.Arrays.copyOf(out, len) : null;
    }

    private static String errorString = "";
    private static String[] env = new String[5];
    private static List<Entry> entries;
    private static Long appHandle;
    /** The PIN as the device keeps it (the mkey SDK's digest), once the login has checked it. */
    private static String pinDigest;
    private static int current = -1;
    private static boolean loggedIn;
    private static X509Certificate parsed;

    static {
        if (Security.getProvider("BC") == null) {
            Security.addProvider(new BouncyCastleProvider());
        }
    }

    private static int fail(String message) {
        errorString = message;
        return -1;
    }

    public static int KTSDK_Initialize() { return 0; }

    public static int KTCore_Initialize() { return 0; }

    public static int KTSDK_LDAP_Initialize() { return 0; }

    public static int KTSDK_SetLogFilePath(String path) { return 0; }

    public static int KTSDK_SetTSSProvider(int provider) { return 0; }

    /** The device starts afresh: no user is named until the next SetMKEnv. */
    public static int KTSDK_Device_Initialize(String libDir, String packageName) {
        env = new String[5];
        return 0;
    }

    public static String KTSDK_GetErrorString() { return errorString; }

    public static int KTSDK_Device_SetMKEnv(String dataPath, String packageName, String deviceId, String certId, String userName) {
        env = new String[]{dataPath, packageName, deviceId, certId, userName};
        return 0;
    }

    public static int KTSDK_Device_Open2(int devType) {
        List<Entry> list = openSoftDevice();
        if (list == null) {
            return -1;
        }
        entries = list;
        // the device holds the named user's certificates: the first is current until SetCurrentCert picks another
        current = list.isEmpty() ? -1 : 0;
        loggedIn = false;
        return 0;
    }

    private static void close(List<Entry> list) {
        if (list != null) {
            for (Entry e : list) {
                device().closeHandle(e.handle);
            }
            device().closeHandle(appHandle);
        }
    }

    public static int KTSDK_Device_Close() {
        close(entries);
        entries = null;
        pinDigest = null;
        current = -1;
        loggedIn = false;
        return 0;
    }

    public static int KTSDK_Device_Login(String pin, boolean user) {
        if (entries == null || entries.isEmpty()) {
            return fail("设备未打开");
        }
        // the soft device keeps the digest of the PIN, as the mkey SDK makes it
        String digest = MKeyManager.hashString(pin, null);
        Integer remain = 1000;
        if (device().verifyPin(appHandle, digest, remain) != 0) {
            return fail("口令错误");
        }
        pinDigest = digest;
        loggedIn = true;
        return 0;
    }

    public static int KTSDK_Device_Logout() {
        loggedIn = false;
        return 0;
    }

    public static int KTSDK_Device_GetRemainRetryCount(boolean user) {
        Integer max = 1000;
        Integer remain = 1000;
        return entries == null || entries.isEmpty() || device().getPinState(appHandle, max, remain) != 0 ? -1 : remain;
    }

    public static int KTSDK_Device_GetCertNo() {
        return entries == null ? fail("设备未打开") : entries.size();
    }

    public static String KTSDK_Device_GetDevSN() {
        return env[2] == null ? "" : env[2];
    }

    public static int KTSDK_Device_SetCurrentCert(int index) {
        if (entries == null || index < 1 || index > entries.size()) {
            return fail("证书不存在");
        }
        current = index - 1;
        return 0;
    }

    public static byte[] KTSDK_Device_ReadCert() {
        if (entries == null || current < 0) {
            fail("证书不存在");
            return null;
        }
        return entries.get(current).cert;
    }

    private static Entry currentEntry() {
        if (entries == null || current < 0 || !loggedIn) {
            fail("设备未登录");
            return null;
        }
        return entries.get(current);
    }

    private static X509Certificate currentCert() throws Exception {
        return toCert(entries.get(current).cert);
    }

    public static byte[] KTSDK_Device_RSASign(byte[] data) {
        return sign(data, false);
    }

    public static byte[] KTSDK_Device_SM2Sign(byte[] data, byte[] cert) {
        return sign(data, true);
    }

    private static byte[] sign(byte[] data, boolean sm2) {
        Entry entry = currentEntry();
        if (entry == null) {
            return null;
        }
        try {
            byte[] signature = deviceSign(entry, data, sm2);
            if (signature == null) {
                fail("签名失败");
            }
            return signature;
        } catch (Exception e) {
            fail("签名失败:" + e.getMessage());
            return null;
        }
    }

    private static String signAlgorithm(X509Certificate cert) {
        return cert.getPublicKey().getAlgorithm().startsWith("RSA") ? "SHA256withRSA" : "SM3withSM2";
    }

    /** PKCS#7 signed data with the current certificate; a detached one leaves the content out. */
    public static byte[] KTSDK_SignDataByP7(boolean detached, byte[] data) {
        final Entry entry = currentEntry();
        if (entry == null) {
            return null;
        }
        try {
            X509Certificate cert = currentCert();
            final boolean sm2 = !cert.getPublicKey().getAlgorithm().startsWith("RSA");
            final AlgorithmIdentifier algorithm = new DefaultSignatureAlgorithmIdentifierFinder().find(signAlgorithm(cert));
            final ByteArrayOutputStream signedAttributes = new ByteArrayOutputStream();
            ContentSigner signer = new ContentSigner() {
                @Override
                public AlgorithmIdentifier getAlgorithmIdentifier() {
                    return algorithm;
                }

                @Override
                public OutputStream getOutputStream() {
                    return signedAttributes;
                }

                @Override
                public byte[] getSignature() {
                    try {
                        byte[] signature = deviceSign(entry, signedAttributes.toByteArray(), sm2);
                        if (signature == null) {
                            throw new IllegalStateException("设备签名失败");
                        }
                        return signature;
                    } catch (Exception e) {
                        throw new IllegalStateException(e.getMessage(), e);
                    }
                }
            };
            CMSSignedDataGenerator generator = new CMSSignedDataGenerator();
            generator.addSignerInfoGenerator(new JcaSignerInfoGeneratorBuilder(
                    new JcaDigestCalculatorProviderBuilder().setProvider("BC").build()).build(signer, cert));
            generator.addCertificates(new JcaCertStore(Collections.singletonList(cert)));
            return generator.generate(new CMSProcessableByteArray(data), !detached).getEncoded();
        } catch (Exception e) {
            fail("PKCS7签名失败:" + e.getMessage());
            return null;
        }
    }

    /** 0 when every signer of the PKCS#7 verifies (over data when the content is detached). */
    public static int KTSDK_VerifySignedDataByP7(byte[] p7, byte[] data) {
        try {
            CMSSignedData signed = new CMSSignedData(p7);
            if (signed.getSignedContent() == null && data != null && data.length > 0) {
                signed = new CMSSignedData(new CMSProcessableByteArray(data), p7);
            } else if (signed.getSignedContent() != null && data != null && data.length > 0
                    && !java.util.Arrays.equals(data, (byte[]) signed.getSignedContent().getContent())) {
                return fail("原文与签名不符");
            }
            for (SignerInformation signer : signed.getSignerInfos().getSigners()) {
                @SuppressWarnings("unchecked")
                X509CertificateHolder holder = (X509CertificateHolder) signed.getCertificates().getMatches(signer.getSID()).iterator().next();
                if (!signer.verify(new JcaSimpleSignerInfoVerifierBuilder().setProvider("BC").build(holder))) {
                    return fail("签名验证失败");
                }
            }
            return 0;
        } catch (Exception e) {
            return fail("签名验证失败:" + e.getMessage());
        }
    }

    /** 1: the signed content, 2: the signer's certificate, 3: the signature value. */
    public static byte[] KTSDK_GetP7SignDataInfo(byte[] p7, int type) {
        try {
            CMSSignedData signed = new CMSSignedData(p7);
            SignerInformation signer = signed.getSignerInfos().getSigners().iterator().next();
            if (type == 1) {
                return signed.getSignedContent() == null ? null : (byte[]) signed.getSignedContent().getContent();
            } else if (type == 2) {
                return ((X509CertificateHolder) signed.getCertificates().getMatches(signer.getSID()).iterator().next()).getEncoded();
            } else if (type == 3) {
                return signer.getSignature();
            }
            return null;
        } catch (Exception e) {
            fail("PKCS7解析失败:" + e.getMessage());
            return null;
        }
    }

    static X509Certificate toCert(byte[] der) throws Exception {
        return (X509Certificate) CertificateFactory.getInstance("X.509", "BC").generateCertificate(new ByteArrayInputStream(der));
    }

    public static int KTSDK_ParseCert(byte[] cert) {
        try {
            parsed = toCert(cert);
            return 0;
        } catch (Exception e) {
            parsed = null;
            return fail("证书解析失败");
        }
    }

    public static boolean KTSDK_IsSM2Cert() {
        return parsed != null && !parsed.getPublicKey().getAlgorithm().startsWith("RSA");
    }

    private static X500Name subject() {
        return X500Name.getInstance(parsed.getSubjectX500Principal().getEncoded());
    }

    public static String KTSDK_GetCertCN() {
        if (parsed == null) return "";
        RDN[] cn = subject().getRDNs(BCStyle.CN);
        return cn.length == 0 ? "" : cn[0].getFirst().getValue().toString();
    }

    /** The DN as text from the top down (country first, common name last). */
    public static String KTSDK_GetCertDN() {
        return parsed == null ? "" : parsed.getSubjectX500Principal().getName(javax.security.auth.x500.X500Principal.RFC2253);
    }

    public static String KTSDK_GetCertIssuerDN() {
        return parsed == null ? "" : parsed.getIssuerX500Principal().getName(javax.security.auth.x500.X500Principal.RFC2253);
    }

    public static String KTSDK_GetCertSN() {
        return parsed == null ? "" : parsed.getSerialNumber().toString(16).toUpperCase();
    }

    public static String KTSDK_GetCertNotBefore() {
        return parsed == null ? "" : new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(parsed.getNotBefore());
    }

    public static String KTSDK_GetCertNotAfter() {
        return parsed == null ? "" : new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(parsed.getNotAfter());
    }

    /** The value under an OID written with spaces ("1 2 156 10260 4 1 1"): an extension, else a subject attribute. */
    public static String KTSDK_GetCertInfoByOid(String oid) {
        if (parsed == null) {
            fail("证书未解析");
            return "";
        }
        String value = certInfoByOid(parsed, oid);
        if (value.isEmpty()) {
            fail("证书无此扩展项");
        }
        return value;
    }

    static String certInfoByOid(X509Certificate cert, String oid) {
        String dotted = oid.trim().replace(' ', '.');
        try {
            byte[] ext = cert.getExtensionValue(dotted);
            if (ext != null) {
                ASN1Primitive inner = ASN1Primitive.fromByteArray(ASN1OctetString.getInstance(ext).getOctets());
                if (inner instanceof ASN1String) {
                    return ((ASN1String) inner).getString();
                }
                if (inner instanceof ASN1OctetString) {
                    return new String(((ASN1OctetString) inner).getOctets(), "UTF-8");
                }
                return inner.toString();
            }
            X500Name name = X500Name.getInstance(cert.getSubjectX500Principal().getEncoded());
            for (RDN rdn : name.getRDNs(new ASN1ObjectIdentifier(dotted))) {
                for (AttributeTypeAndValue value : rdn.getTypesAndValues()) {
                    ASN1Encodable v = value.getValue();
                    return v instanceof ASN1String ? ((ASN1String) v).getString() : v.toString();
                }
            }
        } catch (Exception e) {
            errorString = e.getMessage();
        }
        return "";
    }

    public static byte[] KTSDK_HashDataEx(int algorithm, byte[] data) {
        try {
            if (algorithm == 1) {
                SM3Digest digest = new SM3Digest();
                digest.update(data, 0, data.length);
                byte[] out = new byte[digest.getDigestSize()];
                digest.doFinal(out, 0);
                return out;
            }
            String name = algorithm == 2 ? "SHA-1" : algorithm == 4 ? "SHA-256" : null;
            if (name == null) {
                fail("不支持的算法");
                return null;
            }
            return MessageDigest.getInstance(name).digest(data);
        } catch (Exception e) {
            fail(e.getMessage());
            return null;
        }
    }

    public static byte[] KTSDK_HashFileEx(int algorithm, String path) {
        try {
            return KTSDK_HashDataEx(algorithm, Files.readAllBytes(new File(path).toPath()));
        } catch (Exception e) {
            fail("文件读取失败");
            return null;
        }
    }

    private static Cipher cipher(int algorithm, byte[] key, int mode) throws Exception {
        String name;
        switch (algorithm) {
            case 0x401: name = "SM4/ECB/PKCS5Padding"; break;
            case 0x402: name = "SM4/CBC/PKCS5Padding"; break;
            case 0x404: name = "SM4/CFB/NoPadding"; break;
            case 0x408: name = "SM4/OFB/NoPadding"; break;
            default: throw new IllegalArgumentException("不支持的算法");
        }
        Cipher cipher = Cipher.getInstance(name, "BC");
        SecretKeySpec spec = new SecretKeySpec(key, "SM4");
        if (algorithm == 0x401) {
            cipher.init(mode, spec);
        } else {
            cipher.init(mode, spec, new IvParameterSpec(new byte[16]));
        }
        return cipher;
    }

    public static byte[] KTSDK_EncryptData(int algorithm, byte[] key, byte[] data) {
        try {
            return cipher(algorithm, key, Cipher.ENCRYPT_MODE).doFinal(data);
        } catch (Exception e) {
            fail("加密失败:" + e.getMessage());
            return null;
        }
    }

    public static byte[] KTSDK_DecryptData(int algorithm, byte[] key, byte[] data) {
        try {
            return cipher(algorithm, key, Cipher.DECRYPT_MODE).doFinal(data);
        } catch (Exception e) {
            fail("解密失败:" + e.getMessage());
            return null;
        }
    }

    private static int cryptFile(int algorithm, byte[] key, String in, String out, int mode) {
        try (InputStream input = new FileInputStream(in); OutputStream output = new FileOutputStream(out)) {
            Cipher cipher = cipher(algorithm, key, mode);
            byte[] buf = new byte[8192];
            for (int n; (n = input.read(buf)) > 0; ) {
                byte[] part = cipher.update(buf, 0, n);
                if (part != null) output.write(part);
            }
            output.write(cipher.doFinal());
            return 0;
        } catch (Exception e) {
            return fail("文件加解密失败:" + e.getMessage());
        }
    }

    public static int KTSDK_EncryptFile(int algorithm, byte[] key, String in, String out) {
        return cryptFile(algorithm, key, in, out, Cipher.ENCRYPT_MODE);
    }

    public static int KTSDK_DecryptFile(int algorithm, byte[] key, String in, String out) {
        return cryptFile(algorithm, key, in, out, Cipher.DECRYPT_MODE);
    }

    public static String KTSDK_Base64Encode(byte[] data) {
        return data == null ? null : Base64.getEncoder().encodeToString(data);
    }

    public static byte[] KTSDK_Base64Decode(String data) {
        try {
            return data == null ? null : Base64.getMimeDecoder().decode(data);
        } catch (IllegalArgumentException e) {
            fail("Base64解码失败");
            return null;
        }
    }
}

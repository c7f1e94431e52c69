/*
 * Emulates a device in process memory: every field is static, so all instances, including
 * HardwareKeyPairHandler, share one device. Methods look up objects through the handles map by the
 * Long a caller got from createApplication, openApplication, openContainer, digestInit or a
 * session-key call, and reject a handle of the wrong kind. Output buffers follow one rule through
 * out: a null buffer only reports the length, so callers query and then call again. initDevice
 * must run first for changes to be saved, and createApplication or openApplication must set
 * currentApp before containers are made by name.
 */
package com.renlelio.mkey.sof.cert.impl;

import com.renlelio.SecureCredential.CoreComponent.NativeOut;
import com.renlelio.mkey.sof.constant.AlgorithmConstants;
import com.renlelio.mkey.sof.constant.SecureResultConstant;
import com.renlelio.mkey.sof.core.cert.service.SofDevice;
import com.renlelio.mkey.sof.entity.SecureBlockCipherParam;

import org.bouncycastle.asn1.gm.GMNamedCurves;
import org.bouncycastle.asn1.x9.X9ECParameters;
import org.bouncycastle.crypto.digests.SM3Digest;
import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.bouncycastle.jcajce.provider.asymmetric.util.ECUtil;
import org.bouncycastle.crypto.params.ECPrivateKeyParameters;
import org.bouncycastle.crypto.params.ECPublicKeyParameters;
import org.bouncycastle.math.ec.ECPoint;
import org.bouncycastle.util.BigIntegers;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.PrivateKey;
import java.security.Provider;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.spec.ECGenParameterSpec;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Software SKF device: applications with a PIN and retry counter, containers holding a signing and
 * an encryption key pair (SM2 or RSA) with their certificates, SM3/SHA digests and session keys
 * (SM4, AES, DES, 3DES). Applications, PINs, retry counts, key pairs and certificates are kept in
 * softkey.dat under the data directory given to initDevice, written on each change and read when a
 * process first initialises the device; session keys and handles live in the process. A new
 * handle is written back into the caller's Long, as the native device does; a shared small Long keeps its value as the handle.
 * Public keys are exchanged as X.509 SubjectPublicKeyInfo DER. Each encrypt or decrypt call of a
 * session key handles one whole message, padded with PKCS#7.
 */
public class SoftKeyPairHandler implements SofDevice {

    /**
     * The provider is passed to each getInstance call instead of being registered.
     */
    static final Provider BC = new BouncyCastleProvider();
    /**
     * The sm2p256v1 parameters used directly by computeZ, eccSign and eccVerify.
     */
    static final X9ECParameters SM2 = GMNamedCurves.getByName("sm2p256v1");
    /**
     * Signer ID used in the Z value when the caller supplies none.
     */
    static final byte[] DEFAULT_ID = "1234567812345678".getBytes();
    static final int OK = SecureResultConstant.SAR_OK.getResultCode();
    /**
     * Result for errors that have no more specific SAR code.
     */
    static final int FAIL = 0x0A000001;

    /**
     * remain counts down on wrong PINs and is reset to maxRetry by a correct PIN or unlockPin.
     * containers keeps insertion order, which is also the order save writes them.
     */
    static class App {
        String pin;
        int maxRetry;
        int remain;
        final Map<String, Container> containers = new LinkedHashMap<String, Container>();
    }

    /**
     * rsa decides which key factory load uses and how importEncKeyPair and importSessionKey
     * unwrap; sign and enc can each be null, and the certificates are held as DER.
     */
    static class Container {
        App app;
        String name;
        boolean rsa;
        KeyPair sign;
        KeyPair enc;
        byte[] signCert;
        byte[] encCert;
    }

    /**
     * cipher is set by encryptInit or decryptInit and reused by every later encrypt or decrypt
     * call on the same handle.
     */
    static class SessionKey {
        String alg;
        /** Mode bits of the SKF algorithm id: 1 ECB, 2 CBC, 4 CFB, 8 OFB. */
        int mode;
        byte[] key;
        Cipher cipher;
    }

    /**
     * Keyed by application name in creation order; enumApplications lists names in that order.
     */
    static final Map<String, App> apps = new LinkedHashMap<String, App>();
    /**
     * Maps a handle to an App, Container, MessageDigest or SessionKey; each lookup checks the
     * type, so a handle of another kind is treated as missing.
     */
    static final Map<Long, Object> handles = new ConcurrentHashMap<Long, Object>();
    /** The application created or opened last: new containers are made in it. */
    static App currentApp;
    static final AtomicLong nextHandle = new AtomicLong(0x10000);
    /** The file the device state is kept in; null until initDevice in this process. */
    static File store;

    /** Binds obj to a new handle written into the caller's box. */
    static void bind(Long box, Object obj) {
        // The identity test works because Long.valueOf returns cached objects for -128 to 127. A
        // box that is such a cached object, e.g. Long h = 0L, keeps 0 as its handle, and binding
        // another object to 0 replaces the first. A box made by new Long(0L) gets the next counter
        // value, starting at 0x10000, written into it. A null box binds under 0.
        long id = box == null ? 0 : box.longValue();
        if (box != null && box != Long.valueOf(id)) {
            id = nextHandle.getAndIncrement();
            NativeOut.set(box, id);
        }
        handles.put(id, obj);
    }

    /** The signing key of a container, for the ASN.1 library that signs the P10 request. */
    public static PrivateKey signingKey(Long appHandle, String containerName) {
        // Null when the handle is not an application, the container does not exist or no signing
        // key has been made.
        App app = app(appHandle);
        Container c = app == null ? null : app.containers.get(containerName);
        return c == null || c.sign == null ? null : c.sign.getPrivate();
    }

    /**
     * Writes value into the caller's Integer and always returns OK.
     */
    private static int len(Integer box, int value) {
        NativeOut.set(box, value);
        return OK;
    }

    /**
     * With src of 32 bytes: a null dst only sets dstLen to 32; a 16-byte dst returns
     * SAR_BUFFER_TOO_SMALL and sets no length; a 64-byte dst gets the 32 bytes at its start and
     * dstLen 32.
     */
    private static int out(byte[] src, byte[] dst, Integer dstLen) {
        if (dst == null) {
            NativeOut.set(dstLen, src.length);
            return OK;
        }
        if (dst.length < src.length) {
            return SecureResultConstant.SAR_BUFFER_TOO_SMALL.getResultCode();
        }
        System.arraycopy(src, 0, dst, 0, src.length);
        return len(dstLen, src.length);
    }

    /**
     * Never reads past data: head(ten bytes, 16) returns the ten bytes. A negative n throws.
     */
    private static byte[] head(byte[] data, int n) {
        return Arrays.copyOf(data, Math.min(n, data.length));
    }

    private static Container container(Long handle) {
        Object o = handle == null ? null : handles.get(handle);
        return o instanceof Container ? (Container) o : null;
    }

    /** The named container of the current application, created when missing and bound to the handle. */
    private static Container container(Long handle, String containerName) {
        // The bound container is kept only if it belongs to currentApp and has the requested name;
        // otherwise the container is fetched or created in currentApp and the handle is rebound.
        // When currentApp or containerName is null the handle's own object is returned as it is,
        // possibly null. A new container is not saved here but by the key generation that follows.
        Container c = container(handle);
        if ((c == null || c.app != currentApp || !c.name.equals(containerName)) && currentApp != null && containerName != null) {
            c = currentApp.containers.get(containerName);
            if (c == null) {
                c = new Container();
                c.app = currentApp;
                c.name = containerName;
                currentApp.containers.put(containerName, c);
            }
            bind(handle, c);
        }
        return c;
    }

    private static App app(Long handle) {
        Object o = handle == null ? null : handles.get(handle);
        return o instanceof App ? (App) o : null;
    }

    /** Checks the PIN of the container's application; counts failures down to the lock. */
    private static int checkPin(App app, String pin) {
        // A locked application refuses every PIN, the correct one too, without changing the count.
        if (app.remain <= 0) {
            return SecureResultConstant.SAR_PIN_LOCKED.getResultCode();
        }
        if (app.pin.equals(pin)) {
            app.remain = app.maxRetry;
            save();
            return OK;
        }
        // With maxRetry 3: two wrong PINs leave remain 1 and return SAR_PIN_INCORRECT, a third
        // sets 0 and returns SAR_PIN_LOCKED. An application created with retryCount 0 is locked
        // from the start.
        app.remain--;
        save();
        return app.remain <= 0 ? SecureResultConstant.SAR_PIN_LOCKED.getResultCode()
                : SecureResultConstant.SAR_PIN_INCORRECT.getResultCode();
    }

    /**
     * Reads the device kept under dataDir when this process has not read it yet (or was given
     * another directory); a relative dataDir resolves against the working directory, as it does
     * for the native device.
     */
    @Override
    public int initDevice(String apkPath, String dataDir, String imei) {
        // File.equals compares the abstract paths, so calling again with the same dataDir skips
        // the reload, while another spelling of the same place, such as relative against absolute,
        // reloads. When load fails the state stays cleared and store stays null, so nothing is
        // saved until an initDevice succeeds.
        File file = new File(dataDir, "softkey.dat");
        if (!file.equals(store)) {
            try {
                load(file);
            } catch (Exception e) {
                return FAIL;
            }
        }
        return OK;
    }

    /**
     * Application and container handles are dropped before reading, while digest and session-key
     * handles stay bound. currentApp is null afterwards, so openApplication must run before
     * containers are used by name. The layout read here mirrors save: application count; per
     * application its name, PIN, maxRetry, remain and container count; per container its name, rsa
     * flag, signing and encryption key pairs and the two certificates.
     */
    private static synchronized void load(File file) throws Exception {
        apps.clear();
        currentApp = null;
        handles.values().removeIf(o -> o instanceof App || o instanceof Container);
        store = null;
        if (file.exists()) {
            try (DataInputStream in = new DataInputStream(new FileInputStream(file))) {
                for (int i = in.readInt(); i > 0; i--) {
                    String name = in.readUTF();
                    App app = new App();
                    app.pin = in.readUTF();
                    app.maxRetry = in.readInt();
                    app.remain = in.readInt();
                    for (int j = in.readInt(); j > 0; j--) {
                        Container c = new Container();
                        c.app = app;
                        c.name = in.readUTF();
                        c.rsa = in.readBoolean();
                        // The rsa flag picks the factory for both key pairs of the container.
                        KeyFactory kf = KeyFactory.getInstance(c.rsa ? "RSA" : "EC", BC);
                        c.sign = keyPair(kf, bytes(in), bytes(in));
                        c.enc = keyPair(kf, bytes(in), bytes(in));
                        c.signCert = bytes(in);
                        c.encCert = bytes(in);
                        app.containers.put(c.name, c);
                    }
                    apps.put(name, app);
                }
            }
        }
        store = file;
    }

    /**
     * A pair without a private key reads back as null. The public key may be null, as
     * importEncKeyPair stores it when no encryption certificate is present.
     */
    private static KeyPair keyPair(KeyFactory kf, byte[] pub, byte[] priv) throws Exception {
        return priv == null ? null : new KeyPair(pub == null ? null : kf.generatePublic(new X509EncodedKeySpec(pub)),
                kf.generatePrivate(new PKCS8EncodedKeySpec(priv)));
    }

    /**
     * Length -1 marks a null array, as written by the writer below.
     */
    private static byte[] bytes(DataInputStream in) throws IOException {
        int n = in.readInt();
        if (n < 0) {
            return null;
        }
        byte[] b = new byte[n];
        in.readFully(b);
        return b;
    }

    private static void bytes(DataOutputStream out, byte[] b) throws IOException {
        out.writeInt(b == null ? -1 : b.length);
        if (b != null) {
            out.write(b);
        }
    }

    /** Writes the applications with their containers to the store. */
    static synchronized void save() {
        // Does nothing until initDevice has set store, and otherwise rewrites the whole file. An
        // IOException is only printed, so the method that called save still returns OK.
        if (store == null) {
            return;
        }
        // getAbsoluteFile makes a bare file name still have a parent directory to create.
        store.getAbsoluteFile().getParentFile().mkdirs();
        try (DataOutputStream out = new DataOutputStream(new FileOutputStream(store))) {
            out.writeInt(apps.size());
            for (Map.Entry<String, App> e : apps.entrySet()) {
                App app = e.getValue();
                out.writeUTF(e.getKey());
                out.writeUTF(app.pin);
                out.writeInt(app.maxRetry);
                out.writeInt(app.remain);
                out.writeInt(app.containers.size());
                for (Container c : app.containers.values()) {
                    out.writeUTF(c.name);
                    out.writeBoolean(c.rsa);
                    // For each pair the public key comes before the private key, sign pair first,
                    // matching what load reads.
                    for (KeyPair kp : new KeyPair[]{c.sign, c.enc}) {
                        bytes(out, kp == null || kp.getPublic() == null ? null : kp.getPublic().getEncoded());
                        bytes(out, kp == null ? null : kp.getPrivate().getEncoded());
                    }
                    bytes(out, c.signCert);
                    bytes(out, c.encCert);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * An existing application of the same name is replaced along with its containers, and handles
     * still bound to the old App keep pointing to it. retryCount becomes both the maximum and the
     * remaining count, and the new application becomes currentApp.
     */
    @Override
    public int createApplication(String appName, String pin, int retryCount, int rights, Long appHandle) {
        if (appName == null || pin == null) {
            return SecureResultConstant.SAR_APPLICATION_NAME_INVALID.getResultCode();
        }
        App app = new App();
        app.pin = pin;
        app.maxRetry = retryCount;
        app.remain = retryCount;
        apps.put(appName, app);
        bind(appHandle, app);
        currentApp = app;
        save();
        return OK;
    }

    /**
     * Opening needs no PIN; it only binds the handle and makes this application current.
     */
    @Override
    public int openApplication(String appName, Long appHandle) {
        App app = apps.get(appName);
        if (app == null) {
            return SecureResultConstant.SAR_APPLICATION_NOT_EXISTS.getResultCode();
        }
        bind(appHandle, app);
        currentApp = app;
        return OK;
    }

    /**
     * Handles bound to the application or any of its containers are removed, so stale handles then
     * fail their lookups.
     */
    @Override
    public int deleteApplication(String appName) {
        App app = apps.remove(appName);
        if (app == null) {
            return SecureResultConstant.SAR_APPLICATION_NOT_EXISTS.getResultCode();
        }
        if (currentApp == app) {
            currentApp = null;
        }
        handles.values().removeIf(o -> o == app || (o instanceof Container && ((Container) o).app == app));
        save();
        return OK;
    }

    /**
     * Copies names in order up to names.length; further names are dropped, unused slots are left
     * untouched and no count is returned.
     */
    @Override
    public int enumApplications(String[] names) {
        int i = 0;
        for (String name : apps.keySet()) {
            if (i < names.length) {
                names[i++] = name;
            }
        }
        return OK;
    }

    /** Opens the container, creating it empty when the application has none of that name. */
    @Override
    public int openContainer(Long appHandle, String containerName, Long containerHandle) {
        // appHandle must be bound to an App. A newly created container is not saved until a key or
        // certificate is stored in it.
        App app = app(appHandle);
        if (app == null || containerName == null) {
            return SecureResultConstant.SAR_APPLICATION_NOT_EXISTS.getResultCode();
        }
        Container c = app.containers.get(containerName);
        if (c == null) {
            c = new Container();
            c.app = app;
            c.name = containerName;
            app.containers.put(containerName, c);
        }
        bind(containerHandle, c);
        return OK;
    }

    /**
     * No handles are removed, so a container handle still bound keeps working on the detached
     * object, whose changes save no longer writes.
     */
    @Override
    public int deleteContainer(Long appHandle, String containerName) {
        App app = app(appHandle);
        if (app == null || app.containers.remove(containerName) == null) {
            return SecureResultConstant.SAR_CONTAINER_NOT_EXISTS.getResultCode();
        }
        save();
        return OK;
    }

    /**
     * Closes a handle of any kind; an unknown handle still returns OK.
     */
    @Override
    public int closeHandle(Long handle) {
        if (handle != null) {
            handles.remove(handle);
        }
        return OK;
    }

    /**
     * The remaining count is written back even when the PIN is wrong or locked.
     */
    @Override
    public int verifyPin(Long appHandle, String pin, Integer remainRetryCount) {
        App app = app(appHandle);
        if (app == null) {
            return SecureResultConstant.SAR_APPLICATION_NOT_EXISTS.getResultCode();
        }
        int r = checkPin(app, pin);
        NativeOut.set(remainRetryCount, app.remain);
        return r;
    }

    /**
     * The new PIN is stored only when the old one passes checkPin, which also resets the retry
     * count.
     */
    @Override
    public int changePin(Long appHandle, String oldPin, String newPin, Integer remainRetryCount) {
        App app = app(appHandle);
        if (app == null) {
            return SecureResultConstant.SAR_APPLICATION_NOT_EXISTS.getResultCode();
        }
        int r = checkPin(app, oldPin);
        NativeOut.set(remainRetryCount, app.remain);
        if (r == OK) {
            app.pin = newPin;
            save();
        }
        return r;
    }

    @Override
    public int getPinState(Long appHandle, Integer maxRetryCount, Integer remainRetryCount) {
        App app = app(appHandle);
        if (app == null) {
            return SecureResultConstant.SAR_APPLICATION_NOT_EXISTS.getResultCode();
        }
        NativeOut.set(maxRetryCount, app.maxRetry);
        NativeOut.set(remainRetryCount, app.remain);
        return OK;
    }

    /**
     * Resets the remaining count to maxRetry without asking for any PIN.
     */
    @Override
    public int unlockPin(Long appHandle, Integer remainRetryCount) {
        App app = app(appHandle);
        if (app == null) {
            return SecureResultConstant.SAR_APPLICATION_NOT_EXISTS.getResultCode();
        }
        app.remain = app.maxRetry;
        save();
        NativeOut.set(remainRetryCount, app.remain);
        return OK;
    }

    /** algId 1 is SM3 (with the SM2 Z value when a public key is given), 2 SHA-1, 4 SHA-256. */
    @Override
    public int digestInit(int algId, byte[] publicKey, int publicKeyLen, byte[] id, int idLen, Long hashHandle) {
        // Any algId other than SM3 or SHA1 gets SHA-256. With a public key the Z value is hashed
        // first, so the final digest is the e value eccSign expects.
        try {
            MessageDigest md;
            if (algId == AlgorithmConstants.SM3) {
                md = MessageDigest.getInstance("SM3", BC);
                if (publicKey != null && publicKeyLen > 0) {
                    byte[] uid = id != null && idLen > 0 ? head(id, idLen) : DEFAULT_ID;
                    md.update(computeZ(publicKey(head(publicKey, publicKeyLen)), uid));
                }
            } else if (algId == AlgorithmConstants.SHA1) {
                md = MessageDigest.getInstance("SHA-1");
            } else {
                md = MessageDigest.getInstance("SHA-256");
            }
            bind(hashHandle, md);
            return OK;
        } catch (Exception e) {
            return FAIL;
        }
    }

    /**
     * Updates with the whole message and finishes at once; digest() resets the MessageDigest, so
     * the same handle can hash another message.
     */
    @Override
    public int digest(Long hashHandle, byte[] data, int dataLen, byte[] out, Integer outLen) {
        Object o = hashHandle == null ? null : handles.get(hashHandle);
        if (!(o instanceof MessageDigest)) {
            return FAIL;
        }
        ((MessageDigest) o).update(data, 0, dataLen);
        return out(((MessageDigest) o).digest(), out, outLen);
    }

    /**
     * Tries the DER as an EC key and falls back to RSA; if both fail the RSA exception reaches the
     * caller.
     */
    static PublicKey publicKey(byte[] der) throws Exception {
        X509EncodedKeySpec spec = new X509EncodedKeySpec(der);
        try {
            return KeyFactory.getInstance("EC", BC).generatePublic(spec);
        } catch (Exception e) {
            return KeyFactory.getInstance("RSA", BC).generatePublic(spec);
        }
    }

    /** Z = SM3(ENTL || ID || a || b || xG || yG || xA || yA) of GM/T 0003. */
    static byte[] computeZ(PublicKey key, byte[] id) throws Exception {
        // ENTL is the ID length in bits as two big-endian bytes: the 16-byte default ID gives 128
        // bits, bytes 0x00 0x80. Each curve value and coordinate is written as exactly 32 unsigned
        // bytes.
        ECPoint q = ((ECPublicKeyParameters) ECUtil.generatePublicKeyParameter(key)).getQ().normalize();
        SM3Digest d = new SM3Digest();
        int bits = id.length * 8;
        d.update((byte) (bits >> 8));
        d.update((byte) bits);
        d.update(id, 0, id.length);
        for (BigInteger v : new BigInteger[]{SM2.getCurve().getA().toBigInteger(), SM2.getCurve().getB().toBigInteger(),
                SM2.getG().getAffineXCoord().toBigInteger(), SM2.getG().getAffineYCoord().toBigInteger(),
                q.getAffineXCoord().toBigInteger(), q.getAffineYCoord().toBigInteger()}) {
            byte[] b = BigIntegers.asUnsignedByteArray(32, v);
            d.update(b, 0, 32);
        }
        byte[] z = new byte[32];
        d.doFinal(z, 0);
        return z;
    }

    /**
     * A fresh SM2 key pair on sm2p256v1 from the shared provider.
     */
    static KeyPair sm2KeyPair() throws Exception {
        KeyPairGenerator g = KeyPairGenerator.getInstance("EC", BC);
        g.initialize(new ECGenParameterSpec("sm2p256v1"), new SecureRandom());
        return g.generateKeyPair();
    }

    /**
     * Needs the PIN and replaces the signing pair, clearing signCert; the encryption pair is
     * untouched and p1 is not used. The key is made and saved before out runs, so a length query
     * with a null buffer already replaces the key.
     */
    @Override
    public int generateKeyPair(Long containerHandle, String pin, byte[] p1, int p1Len, byte[] publicKey, Integer publicKeyLen) {
        Container c = container(containerHandle);
        if (c == null) {
            return SecureResultConstant.SAR_CONTAINER_NOT_EXISTS.getResultCode();
        }
        int r = checkPin(c.app, pin);
        if (r != OK) {
            return r;
        }
        try {
            c.rsa = false;
            c.sign = sm2KeyPair();
            c.signCert = null;
            save();
            return out(c.sign.getPublic().getEncoded(), publicKey, publicKeyLen);
        } catch (Exception e) {
            return FAIL;
        }
    }

    /**
     * Produces a whole SM2 key pair exactly as generateKeyPair does.
     */
    @Override
    public int genThresholdKeyPair(Long containerHandle, String pin, byte[] p1, int p1Len, byte[] publicKey, Integer publicKeyLen) {
        return generateKeyPair(containerHandle, pin, p1, p1Len, publicKey, publicKeyLen);
    }

    /**
     * No PIN is asked; the container is chosen by name within currentApp.
     */
    @Override
    public int genRsaKeyPair(Long containerHandle, String containerName, int bits, byte[] publicKey, Integer publicKeyLen) {
        return rsaKeyPair(container(containerHandle, containerName), bits, publicKey, publicKeyLen);
    }

    private static int rsaKeyPair(Container c, int bits, byte[] publicKey, Integer publicKeyLen) {
        if (c == null) {
            return SecureResultConstant.SAR_CONTAINER_NOT_EXISTS.getResultCode();
        }
        try {
            KeyPairGenerator g = KeyPairGenerator.getInstance("RSA", BC);
            // bits goes straight to the generator; a size it rejects yields FAIL.
            g.initialize(bits);
            c.rsa = true;
            c.sign = g.generateKeyPair();
            c.signCert = null;
            save();
            return out(c.sign.getPublic().getEncoded(), publicKey, publicKeyLen);
        } catch (Exception e) {
            return FAIL;
        }
    }

    /**
     * Same as generateKeyPair's key step but without a PIN check, finding the container by name.
     */
    @Override
    public int genSm2KeyPair(Long containerHandle, String containerName, byte[] publicKey, Integer publicKeyLen) {
        Container c = container(containerHandle, containerName);
        if (c == null) {
            return SecureResultConstant.SAR_CONTAINER_NOT_EXISTS.getResultCode();
        }
        try {
            c.rsa = false;
            c.sign = sm2KeyPair();
            c.signCert = null;
            save();
            return out(c.sign.getPublic().getEncoded(), publicKey, publicKeyLen);
        } catch (Exception e) {
            return FAIL;
        }
    }

    /**
     * Exports no stored key: it generates a new signing pair through generateKeyPair and returns
     * its public key.
     */
    @Override
    public int exportSm2PublicKey(Long containerHandle, String pin, byte[] publicKey, Integer publicKeyLen) {
        return generateKeyPair(containerHandle, pin, null, 0, publicKey, publicKeyLen);
    }

    /** Device half of a threshold signature as far as it goes here: the SM3 digest of the data with the signer's Z value. */
    @Override
    public int thresholdPartialSign(Long containerHandle, String pin, byte[] data, int dataLen, byte[] out, Integer outLen) {
        // The result is the 32-byte SM3 value, not a signature.
        Container c = container(containerHandle);
        if (c == null || c.sign == null) {
            return SecureResultConstant.SAR_CONTAINER_NOT_EXISTS.getResultCode();
        }
        int r = checkPin(c.app, pin);
        if (r != OK) {
            return r;
        }
        try {
            MessageDigest md = MessageDigest.getInstance("SM3", BC);
            md.update(computeZ(c.sign.getPublic(), DEFAULT_ID));
            md.update(data, 0, dataLen);
            return out(md.digest(), out, outLen);
        } catch (Exception e) {
            return FAIL;
        }
    }

    /**
     * This soft device holds whole SM2 keys, no threshold shares: nothing in the tree applies for a
     * THRESHOLD container and the mkey_itf stand-in refuses the threshold form of thresholdSign.
     */
    @Override
    public int thresholdCombineSign(Long containerHandle, String pin, byte[] hash, int hashLen, byte[] s2s3r, int s2s3rLen,
            byte[] serverPart, int serverPartLen, byte[] signature, Integer signatureLen) {
        // Returns SAR_ECC_SIGN_ERR for every input.
        return SecureResultConstant.SAR_ECC_SIGN_ERR.getResultCode();
    }

    /**
     * Shared by the four public-key exports; no PIN is asked and the key type is not compared with
     * the method name, so the RSA exports of an SM2 container return the SM2 key.
     */
    private int exportKey(Long containerHandle, boolean signFlag, byte[] publicKey, Integer publicKeyLen) {
        Container c = container(containerHandle);
        KeyPair kp = c == null ? null : signFlag ? c.sign : c.enc;
        if (kp == null) {
            return SecureResultConstant.SAR_CONTAINER_NOT_EXISTS.getResultCode();
        }
        return out(kp.getPublic().getEncoded(), publicKey, publicKeyLen);
    }

    @Override
    public int exportEccPublicKey(Long containerHandle, boolean signFlag, byte[] publicKey, Integer publicKeyLen) {
        return exportKey(containerHandle, signFlag, publicKey, publicKeyLen);
    }

    /**
     * The long is boxed for the lookup, and an equal Long finds the same map entry.
     */
    @Override
    public int exportSm2PublicKey(long containerHandle, boolean signFlag, byte[] publicKey, Integer publicKeyLen) {
        return exportKey(containerHandle, signFlag, publicKey, publicKeyLen);
    }

    @Override
    public int exportRsaPublicKey(Long containerHandle, boolean signFlag, byte[] publicKey, Integer publicKeyLen) {
        return exportKey(containerHandle, signFlag, publicKey, publicKeyLen);
    }

    /**
     * After the PIN check this generates a new RSA signing pair of the given size rather than
     * exporting the stored one.
     */
    @Override
    public int exportRsaPublicKey(Long containerHandle, String pin, int bits, byte[] publicKey, Integer publicKeyLen) {
        Container c = container(containerHandle);
        if (c == null) {
            return SecureResultConstant.SAR_CONTAINER_NOT_EXISTS.getResultCode();
        }
        int r = checkPin(c.app, pin);
        if (r != OK) {
            return r;
        }
        return rsaKeyPair(c, bits, publicKey, publicKeyLen);
    }

    @Override
    public int exportPublicKey(long containerHandle, boolean signFlag, byte[] publicKey, Integer publicKeyLen) {
        return exportKey(containerHandle, signFlag, publicKey, publicKeyLen);
    }

    /**
     * A missing container or certificate gives SAR_FILE_NOT_EXIST.
     */
    @Override
    public int exportCertificate(Long containerHandle, boolean signFlag, byte[] cert, Integer certLen) {
        Container c = container(containerHandle);
        byte[] der = c == null ? null : signFlag ? c.signCert : c.encCert;
        if (der == null) {
            return SecureResultConstant.SAR_FILE_NOT_EXIST.getResultCode();
        }
        return out(der, cert, certLen);
    }

    /**
     * The bytes are stored trimmed to certLen and are not parsed or matched against any key.
     */
    @Override
    public int importCertificate(Long containerHandle, boolean signFlag, byte[] cert, int certLen) {
        Container c = container(containerHandle);
        if (c == null) {
            return SecureResultConstant.SAR_CONTAINER_NOT_EXISTS.getResultCode();
        }
        if (signFlag) {
            c.signCert = head(cert, certLen);
        } else {
            c.encCert = head(cert, certLen);
        }
        save();
        return OK;
    }

    /**
     * Imports the encryption key pair from its envelope: the SM4 key encrypted to the signing key
     * (SM2) followed by the PKCS#8 private key under that SM4 key, each with a two-byte length.
     */
    @Override
    public int importEncKeyPair(Long containerHandle, String pin, byte[] envelope, int envelopeLen) {
        Container c = container(containerHandle);
        if (c == null || c.sign == null) {
            return SecureResultConstant.SAR_CONTAINER_NOT_EXISTS.getResultCode();
        }
        try {
            // The first two bytes give the wrapped key length: bytes 0x00 0x70 mean 112 bytes at
            // offsets 2 to 113, and the encrypted private key runs from 114 up to envelopeLen.
            int n = ((envelope[0] & 0xff) << 8) | (envelope[1] & 0xff);
            byte[] wrapped = Arrays.copyOfRange(envelope, 2, 2 + n);
            byte[] body = Arrays.copyOfRange(envelope, 2 + n, envelopeLen);
            // The unwrap uses the signing private key: PKCS#1 v1.5 for an RSA container, SM2
            // otherwise.
            Cipher sm2 = Cipher.getInstance(c.rsa ? "RSA/ECB/PKCS1Padding" : "SM2", BC);
            sm2.init(Cipher.DECRYPT_MODE, c.sign.getPrivate());
            byte[] key = sm2.doFinal(wrapped);
            Cipher sm4 = Cipher.getInstance("SM4/ECB/PKCS7Padding", BC);
            sm4.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "SM4"));
            byte[] pkcs8 = sm4.doFinal(body);
            KeyFactory kf = KeyFactory.getInstance(c.rsa ? "RSA" : "EC", BC);
            PrivateKey priv = kf.generatePrivate(new java.security.spec.PKCS8EncodedKeySpec(pkcs8));
            // The public half comes from encCert only if that certificate was imported first;
            // otherwise the pair is stored with a null public key.
            PublicKey pub = c.encCert != null ? java.security.cert.CertificateFactory.getInstance("X.509", BC)
                    .generateCertificate(new java.io.ByteArrayInputStream(c.encCert)).getPublicKey() : null;
            c.enc = new KeyPair(pub, priv);
            save();
            return OK;
        } catch (Exception e) {
            return FAIL;
        }
    }

    /** SM2 signature of the digest e (already holding Z), as DER SEQUENCE { r, s }. */
    @Override
    public int eccSign(Long containerHandle, String pin, byte[] hash, int hashLen, byte[] signature, Integer signatureLen) {
        Container c = container(containerHandle);
        if (c == null || c.sign == null) {
            return SecureResultConstant.SAR_ECC_SIGN_ERR.getResultCode();
        }
        int pinCheck = checkPin(c.app, pin);
        if (pinCheck != OK) {
            return pinCheck;
        }
        try {
            // d comes from the signing key and e is the first hashLen bytes of hash read as an
            // unsigned integer.
            BigInteger n = SM2.getN();
            BigInteger d = ((ECPrivateKeyParameters) ECUtil.generatePrivateKeyParameter(c.sign.getPrivate())).getD();
            BigInteger e = new BigInteger(1, head(hash, hashLen));
            SecureRandom random = new SecureRandom();
            BigInteger r;
            BigInteger s;
            do {
                BigInteger k = BigIntegers.createRandomInRange(BigInteger.ONE, n.subtract(BigInteger.ONE), random);
                BigInteger x1 = SM2.getG().multiply(k).normalize().getAffineXCoord().toBigInteger();
                r = e.add(x1).mod(n);
                // s = (1 + d)^-1 * (k - r*d) mod n; the loop draws a new k whenever r or s comes
                // out zero.
                s = d.add(BigInteger.ONE).modInverse(n).multiply(k.subtract(r.multiply(d))).mod(n);
            } while (r.signum() == 0 || s.signum() == 0);
            // r and s are written as a DER SEQUENCE of two INTEGERs, as eccVerify reads them back.
            byte[] der = new org.bouncycastle.asn1.DERSequence(new org.bouncycastle.asn1.ASN1Encodable[]{
                    new org.bouncycastle.asn1.ASN1Integer(r), new org.bouncycastle.asn1.ASN1Integer(s)}).getEncoded();
            return out(der, signature, signatureLen);
        } catch (Exception e) {
            return SecureResultConstant.SAR_ECC_SIGN_ERR.getResultCode();
        }
    }

    /**
     * NONEwithRSA applies PKCS#1 v1.5 padding to the given bytes without adding a DigestInfo, so
     * the caller supplies exactly what is to be signed.
     */
    @Override
    public int rsaSign(Long containerHandle, String pin, byte[] hash, int hashLen, byte[] signature, Integer signatureLen) {
        Container c = container(containerHandle);
        if (c == null || c.sign == null) {
            return FAIL;
        }
        int pinCheck = checkPin(c.app, pin);
        if (pinCheck != OK) {
            return pinCheck;
        }
        try {
            java.security.Signature sig = java.security.Signature.getInstance("NONEwithRSA", BC);
            sig.initSign(c.sign.getPrivate());
            sig.update(hash, 0, hashLen);
            return out(sig.sign(), signature, signatureLen);
        } catch (Exception e) {
            return FAIL;
        }
    }

    /**
     * Takes the key, reduces it to its point, then checks t = (r + s) mod n, computes x1 of s*G +
     * t*Q and accepts when (e + x1) mod n equals r. A key that does not decode on the SM2 curve or
     * a malformed signature gives SAR_ECC_VERIFY_SIGN_ERR rather than FAILD.
     */
    @Override
    public int eccVerify(byte[] publicKey, int publicKeyLen, byte[] hash, Integer hashLen, byte[] signature, int signatureLen) {
        try {
            ECPoint q = SM2.getCurve().decodePoint(((ECPublicKeyParameters) ECUtil.generatePublicKeyParameter(
                    publicKey(head(publicKey, publicKeyLen)))).getQ().getEncoded(false));
            org.bouncycastle.asn1.ASN1Sequence seq = org.bouncycastle.asn1.ASN1Sequence.getInstance(head(signature, signatureLen));
            BigInteger r = org.bouncycastle.asn1.ASN1Integer.getInstance(seq.getObjectAt(0)).getValue();
            BigInteger s = org.bouncycastle.asn1.ASN1Integer.getInstance(seq.getObjectAt(1)).getValue();
            BigInteger n = SM2.getN();
            BigInteger e = new BigInteger(1, head(hash, hashLen));
            BigInteger t = r.add(s).mod(n);
            if (t.signum() == 0) {
                return SecureResultConstant.SAR_ECC_VERIFY_SIGN_FAILD.getResultCode();
            }
            BigInteger x1 = SM2.getG().multiply(s).add(q.multiply(t)).normalize().getAffineXCoord().toBigInteger();
            return e.add(x1).mod(n).equals(r) ? OK : SecureResultConstant.SAR_ECC_VERIFY_SIGN_FAILD.getResultCode();
        } catch (Exception ex) {
            return SecureResultConstant.SAR_ECC_VERIFY_SIGN_ERR.getResultCode();
        }
    }

    /**
     * A mismatch and an error both return FAIL, so callers cannot tell them apart.
     */
    @Override
    public int rsaVerify(byte[] publicKey, Integer publicKeyLen, byte[] hash, Integer hashLen, byte[] signature, int signatureLen) {
        try {
            java.security.Signature sig = java.security.Signature.getInstance("NONEwithRSA", BC);
            sig.initVerify(publicKey(head(publicKey, publicKeyLen)));
            sig.update(hash, 0, hashLen);
            return sig.verify(head(signature, signatureLen)) ? OK : FAIL;
        } catch (Exception e) {
            return FAIL;
        }
    }

    /**
     * One doFinal over the first dataLen bytes; every exception becomes FAIL and the output
     * follows out's buffer rules.
     */
    private static int crypt(String alg, int mode, java.security.Key key, byte[] data, int dataLen, byte[] out, Integer outLen) {
        try {
            Cipher cipher = Cipher.getInstance(alg, BC);
            cipher.init(mode, key);
            return out(cipher.doFinal(data, 0, dataLen), out, outLen);
        } catch (Exception e) {
            return FAIL;
        }
    }

    @Override
    public int encryptSm2(byte[] publicKey, int publicKeyLen, byte[] data, int dataLen, byte[] out, Integer outLen) {
        try {
            return crypt("SM2", Cipher.ENCRYPT_MODE, publicKey(head(publicKey, publicKeyLen)), data, dataLen, out, outLen);
        } catch (Exception e) {
            return FAIL;
        }
    }

    @Override
    public int encryptRsa(byte[] publicKey, int publicKeyLen, byte[] data, int dataLen, byte[] out, Integer outLen) {
        try {
            return crypt("RSA/ECB/PKCS1Padding", Cipher.ENCRYPT_MODE, publicKey(head(publicKey, publicKeyLen)), data, dataLen, out, outLen);
        } catch (Exception e) {
            return FAIL;
        }
    }

    /**
     * Prefers the encryption pair and falls back to the signing pair when none has been imported;
     * the PIN is checked before decrypting.
     */
    private int privateDecrypt(long containerHandle, String pin, String alg, byte[] data, int dataLen, byte[] out, Integer outLen) {
        Container c = container(containerHandle);
        KeyPair kp = c == null ? null : c.enc != null ? c.enc : c.sign;
        if (kp == null) {
            return SecureResultConstant.SAR_CONTAINER_NOT_EXISTS.getResultCode();
        }
        int r = checkPin(c.app, pin);
        return r != OK ? r : crypt(alg, Cipher.DECRYPT_MODE, kp.getPrivate(), data, dataLen, out, outLen);
    }

    @Override
    public int decryptSm2(long containerHandle, String pin, byte[] data, int dataLen, byte[] out, Integer outLen) {
        return privateDecrypt(containerHandle, pin, "SM2", data, dataLen, out, outLen);
    }

    @Override
    public int decryptRsa(long containerHandle, String pin, byte[] data, int dataLen, byte[] out, Integer outLen) {
        return privateDecrypt(containerHandle, pin, "RSA/ECB/PKCS1Padding", data, dataLen, out, outLen);
    }

    /**
     * Performs a whole SM2 decryption with the container's key.
     */
    @Override
    public int decryptPartial(long containerHandle, String pin, byte[] data, int dataLen, byte[] out, Integer outLen) {
        return decryptSm2(containerHandle, pin, data, dataLen, out, outLen);
    }

    /**
     * part is not used; the data is decrypted whole with the container's key.
     */
    @Override
    public int decryptWithThreshold(long containerHandle, String pin, byte[] data, int dataLen, byte[] part, int partLen,
            byte[] out, Integer outLen) {
        return decryptSm2(containerHandle, pin, data, dataLen, out, outLen);
    }

    @Override
    public int thresholdDecrypt(Long containerHandle, String pin, byte[] data, int dataLen, byte[] out, Integer outLen) {
        return decryptSm2(containerHandle, pin, data, dataLen, out, outLen);
    }

    /**
     * part is not used; this is the same full decryption as decryptSm2.
     */
    @Override
    public int thresholdDecryptBlock(Long containerHandle, String pin, byte[] data, int dataLen, byte[] part, int partLen,
            byte[] out, Integer outLen) {
        return decryptSm2(containerHandle, pin, data, dataLen, out, outLen);
    }

    /** Session key algorithm of an SKF algorithm id: SM4 0x4xx, AES 0x10xx, DES 0x20xx, 3DES 0x40xx. */
    static String keyAlg(int algId) {
        // Only the second byte of algId is tested: 0x1002 gives AES and 0x0402 falls to the
        // default SM4. The low byte is kept separately as the mode.
        switch (algId & 0xFF00) {
            case 0x1000:
                return "AES";
            case 0x2000:
                return "DES";
            case 0x4000:
                return "DESede";
            default:
                return "SM4";
        }
    }

    static int keyLen(String alg) {
        // DES 8 bytes, DESede 24, and AES or SM4 16.
        return "DES".equals(alg) ? 8 : "DESede".equals(alg) ? 24 : 16;
    }

    /**
     * A random key is wrapped to the given public key, and the handle is bound only when wrapping
     * returns OK. A length query with a null buffer also returns OK and binds a key whose wrapped
     * form the caller never receives; the next call makes another key.
     */
    private int exportSessionKey(String wrap, int algId, byte[] publicKey, int publicKeyLen, byte[] out, Integer outLen, Long keyHandle) {
        try {
            SessionKey k = new SessionKey();
            k.alg = keyAlg(algId);
            k.mode = algId & 0xFF;
            k.key = new byte[keyLen(k.alg)];
            new SecureRandom().nextBytes(k.key);
            int r = crypt(wrap, Cipher.ENCRYPT_MODE, publicKey(head(publicKey, publicKeyLen)), k.key, k.key.length, out, outLen);
            if (r == OK) {
                bind(keyHandle, k);
            }
            return r;
        } catch (Exception e) {
            return FAIL;
        }
    }

    /**
     * containerHandle is not used; only the public key given is used for wrapping.
     */
    @Override
    public int exportSessionKeySm2(Long containerHandle, int algId, byte[] publicKey, int publicKeyLen, byte[] out,
            Integer outLen, Long keyHandle) {
        return exportSessionKey("SM2", algId, publicKey, publicKeyLen, out, outLen, keyHandle);
    }

    @Override
    public int exportSessionKeyRsa(Long containerHandle, int algId, byte[] publicKey, int publicKeyLen, byte[] out,
            Integer outLen, Long keyHandle) {
        return exportSessionKey("RSA/ECB/PKCS1Padding", algId, publicKey, publicKeyLen, out, outLen, keyHandle);
    }

    /**
     * Requires a signing key before calling privateDecrypt, which then decrypts with the
     * encryption pair if one exists.
     */
    @Override
    public int importSessionKey(Long containerHandle, String pin, int algId, byte[] wrappedKey, int wrappedKeyLen, Long keyHandle) {
        Container c = container(containerHandle);
        if (c == null || c.sign == null) {
            return SecureResultConstant.SAR_CONTAINER_NOT_EXISTS.getResultCode();
        }
        byte[] key = new byte[512];
        // 1000 lies outside the Integer cache, so valueOf gives a new object that NativeOut can
        // overwrite with the decrypted length without affecting any shared Integer; head then
        // trims the buffer to that length.
        Integer keyLen = Integer.valueOf(1000);
        int r = privateDecrypt(containerHandle, pin, c.rsa ? "RSA/ECB/PKCS1Padding" : "SM2", wrappedKey, wrappedKeyLen, key, keyLen);
        if (r == OK) {
            SessionKey k = new SessionKey();
            k.alg = keyAlg(algId);
            k.mode = algId & 0xFF;
            k.key = head(key, keyLen);
            bind(keyHandle, k);
        }
        return r;
    }

    private static int cipherInit(Long keyHandle, SecureBlockCipherParam param, int mode) {
        Object o = keyHandle == null ? null : handles.get(keyHandle);
        if (!(o instanceof SessionKey)) {
            return FAIL;
        }
        SessionKey k = (SessionKey) o;
        try {
            // Mode bits 2, 4 and 8 give CBC, CFB and OFB; any other value, 1 included, gives ECB.
            String m = k.mode == 2 ? "CBC" : k.mode == 4 ? "CFB" : k.mode == 8 ? "OFB" : "ECB";
            Cipher cipher = Cipher.getInstance(k.alg + "/" + m + "/PKCS7Padding", BC);
            if (!"ECB".equals(m)) {
                // The IV is taken from param trimmed to ivLen; a null param in a non-ECB mode ends
                // in the catch as FAIL.
                cipher.init(mode, new SecretKeySpec(k.key, k.alg), new IvParameterSpec(head(param.getIv(), param.getIvLen())));
            } else {
                cipher.init(mode, new SecretKeySpec(k.key, k.alg));
            }
            k.cipher = cipher;
            return OK;
        } catch (Exception e) {
            return FAIL;
        }
    }

    /** One call does the whole run: the SDK's callers make a single update and no final. */
    private static int cipherRun(Long keyHandle, byte[] data, int dataLen, byte[] out, Integer outLen) {
        // doFinal returns the cipher to its initialised state, so the same handle can process
        // another message with the same key and IV.
        Object o = keyHandle == null ? null : handles.get(keyHandle);
        if (!(o instanceof SessionKey) || ((SessionKey) o).cipher == null) {
            return FAIL;
        }
        try {
            Cipher cipher = ((SessionKey) o).cipher;
            return out(cipher.doFinal(data, 0, dataLen), out, outLen);
        } catch (Exception e) {
            return FAIL;
        }
    }

    @Override
    public int encryptInit(Long keyHandle, SecureBlockCipherParam param) {
        return cipherInit(keyHandle, param, Cipher.ENCRYPT_MODE);
    }

    @Override
    public int encrypt(Long keyHandle, byte[] data, int dataLen, byte[] out, Integer outLen) {
        return cipherRun(keyHandle, data, dataLen, out, outLen);
    }

    /**
     * Finishes and pads like encrypt, so feeding one message through several update calls yields
     * separately padded pieces.
     */
    @Override
    public int encryptUpdate(Long keyHandle, byte[] data, int dataLen, byte[] out, Integer outLen) {
        return cipherRun(keyHandle, data, dataLen, out, outLen);
    }

    @Override
    public int decryptInit(Long keyHandle, SecureBlockCipherParam param) {
        return cipherInit(keyHandle, param, Cipher.DECRYPT_MODE);
    }

    @Override
    public int decrypt(Long keyHandle, byte[] data, int dataLen, byte[] out, Integer outLen) {
        return cipherRun(keyHandle, data, dataLen, out, outLen);
    }

    @Override
    public int decryptUpdate(Long keyHandle, byte[] data, int dataLen, byte[] out, Integer outLen) {
        return cipherRun(keyHandle, data, dataLen, out, outLen);
    }

    /**
     * Removes the handle of any kind, and returns OK even for an unknown one.
     */
    @Override
    public int closeSessionKey(Long keyHandle) {
        if (keyHandle != null) {
            handles.remove(keyHandle);
        }
        return OK;
    }
}

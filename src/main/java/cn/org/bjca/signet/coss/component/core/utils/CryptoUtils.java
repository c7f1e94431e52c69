/*
 * Builds two kinds of AES-GCM encryption. Stored fields are sealed with a 256-bit key that is made
 * on first use and kept Base64 under DEVICE_KEY. Private keys are sealed with a key derived from
 * the PIN by PBKDF2 with a random salt. genKeyPair makes an SM2 pair through Bouncy Castle or an
 * RSA pair; wrapKey stores the private key; unwrapKey needs the same PIN and algorithm to rebuild
 * it for sign. All outputs are Base64 without line breaks.
 */
package cn.org.bjca.signet.coss.component.core.utils;

import android.content.Context;
import android.util.Base64;

import cn.org.bjca.signet.coss.component.core.exception.CossException;

import org.bouncycastle.jce.provider.BouncyCastleProvider;

import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.PrivateKey;
import java.security.Provider;
import java.security.SecureRandom;
import java.security.Signature;
import java.security.spec.ECGenParameterSpec;
import java.security.spec.PKCS8EncodedKeySpec;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encryption of the stored user fields (with a key made for this install) and the user's signing
 * keys, which are kept encrypted under the user's PIN.
 */
public class CryptoUtils {
    /**
     * The SM2 paths pass this provider instance straight to getInstance, so it need not be
     * registered with Security.
     */
    private static final Provider BC = new BouncyCastleProvider();
    private static final SecureRandom RANDOM = new SecureRandom();

    /** Encrypts a stored field with this install's key. */
    public static String encrypt(Context context, String value) throws CossException {
        // The result is a 12-byte IV, the ciphertext and a 16-byte tag. Example: a 5-byte value
        // gives 12 + 5 + 16 = 33 bytes, which is 44 Base64 characters.
        return Base64.encodeToString(seal(deviceKey(context), value.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
    }

    public static String decrypt(Context context, String value) throws CossException {
        // Data sealed under another DEVICE_KEY, or altered data, fails the GCM tag check and comes
        // out as a CossException.
        return new String(open(deviceKey(context), Base64.decode(value, Base64.NO_WRAP)), StandardCharsets.UTF_8);
    }

    private static byte[] deviceKey(Context context) {
        String key = CertStatusUtil.getValue(context, "DEVICE_KEY");
        // The first call makes and saves the key and later calls read it back. If DEVICE_KEY is
        // removed, every field encrypted earlier can no longer be opened.
        if (StringUtil.isEmpty(key)) {
            byte[] k = new byte[32];
            RANDOM.nextBytes(k);
            key = Base64.encodeToString(k, Base64.NO_WRAP);
            CertStatusUtil.saveValue(context, "DEVICE_KEY", key);
        }
        return Base64.decode(key, Base64.NO_WRAP);
    }

    /** A new key pair for the algorithm of a certificate policy ("SM2" or "RSA"). */
    public static KeyPair genKeyPair(String algo) throws CossException {
        try {
            // Any name containing SM2 takes the EC path on curve sm2p256v1, and every other name
            // gets 2048-bit RSA. A null algo throws inside the try and is reported as 0x12200000.
            if (algo.contains("SM2")) {
                KeyPairGenerator g = KeyPairGenerator.getInstance("EC", BC);
                g.initialize(new ECGenParameterSpec("sm2p256v1"), RANDOM);
                return g.generateKeyPair();
            }
            KeyPairGenerator g = KeyPairGenerator.getInstance("RSA");
            g.initialize(2048, RANDOM);
            return g.generateKeyPair();
        } catch (Exception e) {
            throw new CossException("0x12200000", "密钥生成失败: " + e.getMessage());
        }
    }

    /** The private key encrypted under the PIN: salt, then the sealed PKCS#8 bytes, Base64. */
    public static String wrapKey(PrivateKey key, String pin) throws CossException {
        // A fresh salt on each call means that wrapping the same key twice under the same PIN
        // gives different outputs.
        byte[] salt = new byte[16];
        RANDOM.nextBytes(salt);
        byte[] sealed = seal(pinKey(pin, salt), key.getEncoded());
        // The layout is salt (16), IV (12), key bytes, tag (16). unwrapKey splits this at 16, and
        // open splits the rest at 12.
        byte[] out = new byte[salt.length + sealed.length];
        System.arraycopy(salt, 0, out, 0, salt.length);
        System.arraycopy(sealed, 0, out, salt.length, sealed.length);
        return Base64.encodeToString(out, Base64.NO_WRAP);
    }

    /** Opens a key stored by wrapKey; a wrong PIN is refused with 0x81200001. */
    public static PrivateKey unwrapKey(String wrapped, String pin, String algo) throws CossException {
        byte[] in = Base64.decode(wrapped, Base64.NO_WRAP);
        byte[] salt = new byte[16];
        // Input shorter than 16 bytes fails here with an unchecked index exception, not a
        // CossException.
        System.arraycopy(in, 0, salt, 0, 16);
        byte[] sealed = new byte[in.length - 16];
        System.arraycopy(in, 16, sealed, 0, sealed.length);
        byte[] pkcs8;
        try {
            pkcs8 = open(pinKey(pin, salt), sealed);
        } catch (CossException e) {
            throw new CossException("0x81200001", "PIN码错误");
        }
        try {
            // algo must match the one given to genKeyPair. The PIN has already been accepted here,
            // so a failure is reported as 0x12200000 and not as a PIN error.
            KeyFactory f = algo.contains("SM2") ? KeyFactory.getInstance("EC", BC) : KeyFactory.getInstance("RSA");
            return f.generatePrivate(new PKCS8EncodedKeySpec(pkcs8));
        } catch (Exception e) {
            throw new CossException("0x12200000", e.getMessage());
        }
    }

    /** SM3withSM2 for SM2 keys, SHA256withRSA otherwise; Base64 signature. */
    public static String sign(PrivateKey key, String algo, byte[] data) throws CossException {
        try {
            // This uses the same SM2 name test as genKeyPair, so the key and the signature
            // algorithm stay paired.
            Signature s = algo.contains("SM2") ? Signature.getInstance("SM3withSM2", BC) : Signature.getInstance("SHA256withRSA");
            s.initSign(key);
            s.update(data);
            return Base64.encodeToString(s.sign(), Base64.NO_WRAP);
        } catch (Exception e) {
            throw new CossException("0x12200000", "签名失败: " + e.getMessage());
        }
    }

    private static byte[] pinKey(String pin, byte[] salt) throws CossException {
        try {
            SecretKeyFactory f = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA256");
            // A null PIN becomes the text "null" through String.valueOf. 10000 iterations of
            // HMAC-SHA256 give a 256-bit AES key.
            return f.generateSecret(new PBEKeySpec(String.valueOf(pin).toCharArray(), salt, 10000, 256)).getEncoded();
        } catch (Exception e) {
            throw new CossException(e.getMessage());
        }
    }

    private static byte[] seal(byte[] key, byte[] plain) throws CossException {
        try {
            // A new random IV is made on each call. open reads it back from the first 12 bytes, so
            // both layouts must change together.
            byte[] iv = new byte[12];
            RANDOM.nextBytes(iv);
            Cipher c = Cipher.getInstance("AES/GCM/NoPadding");
            c.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"), new GCMParameterSpec(128, iv));
            byte[] enc = c.doFinal(plain);
            byte[] out = new byte[iv.length + enc.length];
            System.arraycopy(iv, 0, out, 0, iv.length);
            System.arraycopy(enc, 0, out, iv.length, enc.length);
            return out;
        } catch (Exception e) {
            throw new CossException(e.getMessage());
        }
    }

    private static byte[] open(byte[] key, byte[] sealed) throws CossException {
        try {
            Cipher c = Cipher.getInstance("AES/GCM/NoPadding");
            // The tag is checked in doFinal. Input shorter than 12 bytes, a wrong key or altered
            // bytes throw, and are wrapped as a CossException.
            c.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"), new GCMParameterSpec(128, sealed, 0, 12));
            return c.doFinal(sealed, 12, sealed.length - 12);
        } catch (Exception e) {
            throw new CossException(e.getMessage());
        }
    }
}

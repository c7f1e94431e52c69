/*
 * Static helpers for the datagram: Base64 without line breaks, a digest whose algorithm follows
 * AnySignBuild.Default_Cert_EncAlg, DESede encryption and a CRC32 checksum written as a decimal
 * string.
 */
package cn.org.bjca.anysign.android.api.core.utils.codec;

import android.content.Context;
import android.util.Base64;

import cn.org.bjca.anysign.android.api.core.domain.AnySignBuild;
import cn.org.bjca.wsecx.WSecXInterfaceImpl;

import org.bouncycastle.crypto.digests.SM3Digest;

import java.security.MessageDigest;
import java.util.zip.CRC32;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encoding, hashing and encryption of the datagram: Base64, SHA-1 (SM3 with SM2 certificates),
 * 3DES with the session key, CRC32.
 */
public class DataCodec {

    public static WSecXInterfaceImpl getSecurityInterface(Context context) {
        return new WSecXInterfaceImpl(context);
    }

    public static String encode(byte[] data) {
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }

    public static String hash(byte[] data) {
        try {
            byte[] digest;
            // The setting is read on each call, so changing Default_Cert_EncAlg switches every
            // later hash. Any value other than SM2 (case ignored) gives SHA-1.
            if ("SM2".equalsIgnoreCase(AnySignBuild.Default_Cert_EncAlg)) {
                SM3Digest sm3 = new SM3Digest();
                sm3.update(data, 0, data.length);
                digest = new byte[sm3.getDigestSize()];
                sm3.doFinal(digest, 0);
            } else {
                digest = MessageDigest.getInstance("SHA-1").digest(data);
            }
            // The 32-byte SM3 digest becomes 44 Base64 characters, and the 20-byte SHA-1 digest
            // becomes 28.
            return Base64.encodeToString(digest, Base64.NO_WRAP);
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure, including null data, yields null instead of an exception.
            return null;
        }
    }

    public static byte[] encrypt(byte[] data, byte[] key) throws Exception {
        // PKCS5 padding rounds the output up to a whole 8-byte block, so 10 bytes in give 16 out
        // and 16 bytes in give 24.
        Cipher cipher = Cipher.getInstance("DESede/ECB/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "DESede"));
        return cipher.doFinal(data);
    }

    public static String crc32(byte[] data) {
        CRC32 crc = new CRC32();
        crc.update(data);
        // getValue is unsigned, from 0 to 4294967295, and is printed in decimal. For example,
        // empty input gives "0".
        return Long.toString(crc.getValue());
    }
}

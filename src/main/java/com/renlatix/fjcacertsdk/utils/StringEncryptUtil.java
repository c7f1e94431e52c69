/*
 * Encrypts and decrypts UTF-8 strings with AES/ECB/PKCS5Padding and carries the ciphertext as
 * single-line Base64; decrypt reverses encrypt only with the same key text.
 */
package com.renlatix.fjcacertsdk.utils;

import android.util.Base64;

import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encrypts the strings kept in preferences (AES, the key derived from the given key text by SHA-256),
 * as Base64 text.
 */
public class StringEncryptUtil {

    /**
     * Hashes the key text with SHA-256 and keeps the first 16 of its 32 bytes, so key text of any
     * length gives a 128-bit AES key.
     */
    private static SecretKeySpec key(String key) throws Exception {
        byte[] hash = MessageDigest.getInstance("SHA-256").digest(key.getBytes("UTF-8"));
        return new SecretKeySpec(hash, 0, 16, "AES");
    }

    public static String encrypt(String data, String key) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, key(key));
        // NO_WRAP keeps the Base64 on one line, matching the NO_WRAP decode in decrypt.
        return Base64.encodeToString(cipher.doFinal(data.getBytes("UTF-8")), Base64.NO_WRAP);
    }

    public static String decrypt(String data, String key) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, key(key));
        return new String(cipher.doFinal(Base64.decode(data, Base64.NO_WRAP)), "UTF-8");
    }
}

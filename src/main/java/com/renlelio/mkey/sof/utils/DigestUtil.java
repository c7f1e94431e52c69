/*
 * Computes message digests of strings and renders them as hex. Each shaN method passes an
 * algorithm name to digest, which hashes the string's bytes in the platform default charset using
 * a fresh MessageDigest. toHexString then turns the resulting bytes into text.
 */
package com.renlelio.mkey.sof.utils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * <p>摘要计算工具</p>
 *
 */
public class DigestUtil {
    public static String toHexString(byte[] b) {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < b.length; i++) {
            // Masking with 0xff makes the byte unsigned, and values below 16 get a leading zero.
            // So 0x0a becomes "0a", and each byte yields exactly two lowercase hex digits.
            int v = b[i] & 0xff;
            if (v < 16) {
                sb.append('0');
            }
            sb.append(Integer.toHexString(v));
        }
        return sb.toString();
    }
    public static void selfTest(String[] argv) throws NoSuchAlgorithmException {
        DigestUtil me = new DigestUtil();
        String input = "busiNo=BUSI_NO_PLACEHOLDER&businessUserName=demo-user&key=SECRET_KEY_PLACEHOLDER";
        byte[] result = me.sha1(input);
        String resultString = DigestUtil.toHexString(result);
        String expected = "2b157a52a71bd0ff3b9fa8d1eee510bcb1b77ddb";
        boolean success = expected.equals(resultString);
    }

    public byte[] sha1(String input) throws NoSuchAlgorithmException {
        return digest(input, "SHA1");
    }

    public byte[] digest(String input, String algorithm) throws NoSuchAlgorithmException {
        // Throws NoSuchAlgorithmException for a name the providers don't know; creating a new
        // instance per call keeps calls independent of each other.
        MessageDigest mDigest = MessageDigest.getInstance(algorithm);
        mDigest.update(input.getBytes());
        return mDigest.digest();
    }

    public byte[] sha256(String input) throws NoSuchAlgorithmException {
        return digest(input, "SHA-256");
    }

    public byte[] sha384(String input) throws NoSuchAlgorithmException {
        return digest(input, "SHA-384");
    }

    public byte[] sha512(String input) throws NoSuchAlgorithmException {
        return digest(input, "SHA-512");
    }
}

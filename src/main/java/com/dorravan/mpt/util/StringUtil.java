/*
 * Offers blank checks, a lowercase hex MD5 digest, a per-character XOR with 't' and Base64
 * encoding. md5 and encodeBase64 read the string as UTF-8 and return null instead of throwing,
 * including for null input.
 */
package com.dorravan.mpt.util;

import android.util.Base64;

import java.security.MessageDigest;

/**
 * 字符串工具类
 */
public class StringUtil {

    /**
     * 是否为null或空白串
     */
    public static boolean isNullBlank(String str) {
        // trim strips only characters up to U+0020, so a string made only of full-width spaces
        // does not count as blank.
        return str == null || str.trim().length() == 0;
    }

    public static boolean isNotNullBlank(String str) {
        return !isNullBlank(str);
    }

    /**
     * 32位小写MD5
     */
    public static String md5(String str) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(str.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // Masking with 0xff keeps a negative byte at two hex digits instead of a
                // sign-extended int.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 可逆的加密算法：每个字符与't'异或，再做一次即还原
     */
    public static String convertMD5(String str) {
        char[] chars = str.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            chars[i] = (char) (chars[i] ^ 't');
        }
        return new String(chars);
    }

    /**
     * Base64编码
     */
    public static String encodeBase64(String str) {
        try {
            // NO_WRAP keeps the output on one line with no trailing newline.
            return Base64.encodeToString(str.getBytes("UTF-8"), Base64.NO_WRAP);
        } catch (Exception e) {
            return null;
        }
    }
}

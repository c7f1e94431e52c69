/*
 * Null-or-empty check; a string made only of spaces counts as non-empty.
 */
package com.soldevik.mobile.ca.utils;

public class StringUtils {

    /**
     * 字符串是否为空（null或长度为0）
     */
    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }
}

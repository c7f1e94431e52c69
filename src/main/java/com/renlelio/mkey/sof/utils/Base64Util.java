/*
 * Wraps Android's Base64 with flag 2 (NO_WRAP), so encoded text has no line breaks; the encode
 * overloads return null for a null array and cover whole, leading or offset slices.
 */
package com.renlelio.mkey.sof.utils;

import android.util.Base64;

public class Base64Util {
    public Base64Util() {
    }

    public static String encode(byte[] data) {
        return data!=null?Base64.encodeToString(data, 2):null;
    }

    public static String encode(byte[] data,int len){
        return data!=null?Base64.encodeToString(data,0,len,2):null;
    }

    public static String encode(byte[] data,int offset,int len){
        return data!=null?Base64.encodeToString(data,offset,len,2):null;
    }

    public static byte[] decode(String data) {
        return Base64.decode(data, 2);
    }
}

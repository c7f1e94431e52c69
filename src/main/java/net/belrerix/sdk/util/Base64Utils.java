package net.belrerix.sdk.util;

import android.util.Base64;

public class Base64Utils {
    /**
     * NO_WRAP gives a single line with no line breaks, unlike the DEFAULT flag used in FileUtil.
     */
    public static String encode(byte[] data) {
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }
}

/*
 * Static helpers: a blank-string test, a PIN length test, and decoding of Base64 text into a
 * Bitmap.
 */
package cn.org.bjca.signet.coss.component.core.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

/**
 * String checks of the SDK.
 */
public class StringUtil {

    public static boolean isEmpty(String s) {
        // Text made only of whitespace counts as empty; for example "  " trims to length 0.
        return s == null || s.trim().length() == 0;
    }

    /** A PIN has 6 to 12 characters. */
    public static boolean isPinValid(String pin) {
        // Both bounds are inclusive, so 6 and 12 pass while 5 and 13 fail, and null fails.
        return pin != null && pin.length() >= 6 && pin.length() <= 12;
    }

    public static Bitmap base64ToBitmap(String base64) {
        byte[] bytes = Base64.decode(base64, Base64.DEFAULT);
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }
}

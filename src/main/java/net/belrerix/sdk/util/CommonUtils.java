/*
 * Static helpers for random identifiers, date formatting and checking whether a permission is
 * granted.
 */
package net.belrerix.sdk.util;

import android.content.Context;
import android.content.pm.PackageManager;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Random;

public class CommonUtils {
    /**
     * Holds the digits 1 to 9 and the 26 lower-case letters, with no zero; randomString
     * upper-cases its result, so the output uses only 1-9 and A-Z.
     */
    private static char[] alphabet = "123456789qwertyuiopasdfghjklzxcvbnm".toCharArray();

    /**
     * @param count 个数
     * @return 获取指定个数的随机字符串
     */
    public static String randomString(int count) {
        // Uses a new Random on each call and draws each character independently; a count of 0
        // returns an empty string.
        Random random = new Random();
        StringBuffer stringBuffer = new StringBuffer(count);
        for (int i = 0; i < count; i++) {
            int index = random.nextInt(alphabet.length);
            stringBuffer.append(alphabet[index]);
        }
        return stringBuffer.toString().toUpperCase();
    }

    public static String formatDate(Date date) {
        return formatDate(date, "yyyy-MM-dd HH:mm:ss");
    }

    /**
     * Creates a new SimpleDateFormat on each call, using the default locale and time zone.
     */
    public static String formatDate(Date date, String pattern) {
        DateFormat sdf = new SimpleDateFormat(pattern);
        if (date != null) {
            return sdf.format(date);
        }
        // 如果日期为空,返回今天
        return sdf.format(new Date());
    }

    /**
     * @param context 上下文
     * @param permission 权限名称
     * @return 申请的权限是否已被通过
     */
    public static boolean hasPermission(Context context, String permission) {
        if (context.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED) {
            return true;
        } else {
            return false;
        }
    }

}

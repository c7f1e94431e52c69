package cn.org.bjca.anysign.core;

/**
 * Keeps the Chinese characters of a text: only those are sent for recognition.
 */
public class BJCAAnySignGenUtil {
    public static String format(String text) {
        StringBuilder sb = new StringBuilder();
        for (char c : text.toCharArray())
            if (Character.UnicodeScript.of(c) == Character.UnicodeScript.HAN)
                sb.append(c);
        return sb.toString();
    }
}

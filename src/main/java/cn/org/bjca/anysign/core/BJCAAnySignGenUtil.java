package cn.org.bjca.anysign.core;

/**
 * Keeps the Chinese characters of a text: only those are sent for recognition.
 */
public class BJCAAnySignGenUtil {
    public static String format(String text) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < text.length(); ) {
            int cp = text.codePointAt(i);
            if (Character.UnicodeScript.of(cp) == Character.UnicodeScript.HAN)
                sb.appendCodePoint(cp);
            i += Character.charCount(cp);
        }
        return sb.toString();
    }
}

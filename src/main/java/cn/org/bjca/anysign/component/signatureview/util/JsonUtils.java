/*
 * Static helpers that wrap Gson conversion so that failures are logged instead of thrown, and that
 * check a name against the character list in AnySignViewConfig.rareWrods. Each call builds a new
 * Gson instance, and no state is kept between calls.
 */
package cn.org.bjca.anysign.component.signatureview.util;

import android.util.Log;

import cn.org.bjca.anysign.component.signatureview.consts.AnySignViewConfig;

import com.google.gson.Gson;

public class JsonUtils {

    /**
     * Returns null when parsing fails. A null json also returns null, because the
     * NullPointerException from trim() is caught by the same handler.
     */
    public static <T> T fromJson(String json, Class<T> cls) {
        T tt = null;
        try {
            Gson gson = new Gson();
            tt = gson.fromJson(json.trim(), cls);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return tt;
    }

    /**
     * Returns "{}" if Gson throws, so callers always get a string.
     */
    public static String toJson(Object objectObj) {
        String json = "{}";
        try {
            Gson gson = new Gson();
            json = gson.toJson(objectObj);
        } catch (Exception e) {
            Log.e("JSONERR", e.getMessage());
            e.printStackTrace();
        }
        return json;
    }

    public static boolean isBlank(String s) {
        return s == null || s.trim().length() == 0 ? true : false;
    }

    /**
     * Returns true if any single character of name occurs anywhere in rareWrods. For example, with
     * rareWrods "ABC" and name "xB", 'B' matches. A blank list always gives false, and name must
     * not be null.
     */
    public static boolean containsRareWord(String name) {
        if (isBlank(AnySignViewConfig.rareWrods)) {
            return false;
        }
        if (name.length() == 1) {
            return AnySignViewConfig.rareWrods.contains(name);
        }

        char[] charArray = name.toCharArray();
        for (int i = 0; i < charArray.length; i++) {
            String word = String.valueOf(charArray[i]);
            if (AnySignViewConfig.rareWrods.contains(word)) {
                return true;
            }
        }
        return false;
    }

}

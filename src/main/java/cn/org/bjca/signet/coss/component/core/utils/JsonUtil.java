package cn.org.bjca.signet.coss.component.core.utils;

import com.google.gson.Gson;

/**
 * JSON of the SDK's beans and server messages.
 */
public class JsonUtil {
    private static final Gson GSON = new Gson();

    public static <T> T fromJson(String json, Class<T> cls) {
        return GSON.fromJson(json, cls);
    }

    public static String toJson(Object obj) {
        return GSON.toJson(obj);
    }
}

/*
 * Deserializes JSON into any requested type, building a new Gson instance on each call.
 */
package net.belrerix.sdk.util;

import com.google.gson.GsonBuilder;

import java.lang.reflect.Type;

public class GsonUtils {

    public static <T> T fromJson(String json, Type typeOfT) {
        return new GsonBuilder().disableHtmlEscaping().create().fromJson(json, typeOfT);
    }

}

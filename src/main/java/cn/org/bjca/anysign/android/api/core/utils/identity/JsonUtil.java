/*
 * Builds a JSON request body from a string map. Values that start and end with brackets or braces
 * become nested JSON arrays or objects instead of plain strings.
 */
package cn.org.bjca.anysign.android.api.core.utils.identity;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtil {
    public static JSONObject toJsonObject(Map<String, String> map) {
        JSONObject jo = new JSONObject();

        // A null map gives an empty object. A value that fails to parse is left out of the object
        // with no error, for example "[1,2" stays a string but a malformed "[1,]x]" is dropped.
        if (map != null) {
            for (String key : map.keySet()) {
                try {
                    if (map.get(key).startsWith("[") && map.get(key).endsWith("]")) {
                        jo.put(key, new JSONArray(map.get(key)));
                    } else if (map.get(key).startsWith("{") && map.get(key).endsWith("}")) {
                        jo.put(key, new JSONObject(map.get(key)));
                    } else {
                        jo.put(key, map.get(key));
                    }

                } catch (JSONException e) {

                }
            }
        }

        return jo;
    }
}

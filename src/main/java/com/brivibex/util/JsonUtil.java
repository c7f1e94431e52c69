/*
 * Converts between Java objects and JSON text with fastjson, and reads single fields or typed
 * lists out of JSON strings. Every reader returns null without parsing when its input is empty.
 * parseListByKey builds on getValue: it pulls one field out as text and then parses that text
 * again as an array.
 */
package com.brivibex.util;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class JsonUtil {

    /**
     * Wraps any value that is not an ArrayList in brackets, so the result reads as a JSON array. A
     * String "a" gives ["a"], while a LinkedList [1,2] becomes [[1,2]]. Null gives an empty
     * string.
     */
    public static String parseStringArr(Object data) {
        if(data == null) return "";
        String json = JSON.toJSONString(data);
        StringBuffer jsonStr = new StringBuffer();
        if (!(data instanceof ArrayList)) {
            jsonStr.append("[").append(json).append("]");
            json = jsonStr.toString();
            jsonStr = null;
        }
        return json;
    }

    public static String toJSONString(Object data) {
        if (data instanceof ArrayList) {
            return JSONArray.toJSONString(data);
        } else {
            return JSON.toJSONString(data);
        }
    }

    public static String getValue(String json, String key) {
        String value = null;
        if (TextUtils.isEmpty(json) || TextUtils.isEmpty(key)) {
            return value;
        }
        // getString returns a nested array or object as its JSON text, which is what lets
        // parseListByKey parse the value a second time.
        JSONObject jsonObject = JSON.parseObject(json);
        if (jsonObject != null) {
            value = jsonObject.getString(key);
        }
        return value;
    }

    public static <T> List<T> toList(String json, Class<T> clazz) {
        if (TextUtils.isEmpty(json) || clazz == null) {
            return null;
        }
        return JSON.parseArray(json, clazz);
    }

    public static <T> List<T> parseListByKey(String json, String key, Class<T> clazz) {
        List<T> vlist = null;
        if (TextUtils.isEmpty(json) || "null".equals(json) || TextUtils.isEmpty(key) || clazz == null) {
            return vlist;
        }
        String value = getValue(json, key);
        vlist = JSON.parseArray(value, clazz);
        return vlist;
    }

    public static <T> T parseObject(String json, Class<T> clazz) {
        T object = null;
        if (TextUtils.isEmpty(json) || "null".equals(json) || clazz == null) {
            return object;
        }
        object = JSON.parseObject(json, clazz);
        return object;
    }

    /**
     * Parses an array of arrays, turning each element into a List: "[[1,2],[3]]" gives two lists.
     */
    public static List toList(String json) {
        if(TextUtils.isEmpty(json)) return null;
        return JSONObject.parseArray(json , List.class);
    }
}

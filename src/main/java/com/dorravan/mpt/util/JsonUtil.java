/*
 * Thin wrappers over fastjson that turn objects into JSON text and parse text into objects, lists
 * or a single key's value. Most parsers return null without parsing when the input is empty, the
 * class is null, or, for parseObject and parseListByKey, the text is "null". Parse errors from
 * fastjson are not caught. parseListByKey chains getValue and then parseArray.
 */
package com.dorravan.mpt.util;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class JsonUtil {
	/**
	 * 将list整理成json，供后台接口使用
	 *
	 * @param obj
	 * @return
	 */
	public static String parseStringArr(Object obj) {
		if (obj == null)
			return "";
		String str = JSON.toJSONString(obj);
		StringBuffer sb = new StringBuffer();
		// Any value that is not an ArrayList is wrapped in brackets, so {"a":1} becomes [{"a":1}].
		// Other List types are wrapped too, which nests their array inside another array.
		if (!(obj instanceof ArrayList))
			str = sb.append("[").append(str).append("]").toString();
		return str;
	}

	/**
	 * 集合类型转化为json
	 *
	 * @param obj
	 * @return
	 */
	public static String toJSONString(Object obj) {
		String str = "";
		if (obj instanceof ArrayList)
			str = JSONArray.toJSONString(obj);
		else
			str = JSON.toJSONString(obj);
		return str;
	}

	public static String getValue(String jsonStr, String key) {
		String rt = null;
		if (!TextUtils.isEmpty(jsonStr) && !TextUtils.isEmpty(key)) {
			// jsonObject.getString gives a nested object or array back as JSON text, which is what
			// parseListByKey then parses.
			JSONObject jsonObject = JSON.parseObject(jsonStr);
			if (jsonObject != null) {
				rt = jsonObject.getString(key);
			}
		}
		return rt;
	}

	/**
	 * 把json字符串转成对象集合
	 *
	 * @param json  json字符串
	 * @param clazz 转成的集合元素的类型
	 * @return
	 */
	public static <T> List<T> toList(String json, Class<T> clazz) {
		List<T> list = null;
		if (!TextUtils.isEmpty(json) && clazz != null) {
			list = JSON.parseArray(json, clazz);
		}
		return list;
	}

	/**
	 * 通过json父key值，得到对应的list集合
	 *
	 * @param json
	 * @param key
	 * @param clazz
	 * @return
	 */
	public static <T> List<T> parseListByKey(String json, String key, Class<T> clazz) {
		List<T> list = null;
		if (!TextUtils.isEmpty(json) && !"null".equals(json) && !TextUtils.isEmpty(key)
				&& clazz != null) {
			String jsonStr = getValue(json, key);
			list = JSON.parseArray(jsonStr, clazz);
		}
		return list;
	}

	/**
	 * 把json字符串转成对象
	 *
	 * @param json
	 * @param clazz
	 * @return
	 */
	public static <T> T parseObject(String json, Class<T> clazz) {
		T t = null;
		if (!TextUtils.isEmpty(json) && !"null".equals(json) && clazz != null) {
			t = JSON.parseObject(json, clazz);
		}
		return t;
	}

	/**
	 * 把json字符串转成集合
	 *
	 * @param json json字符串
	 * @return
	 */
	public static List toList(String json) {
		List list = null;
		if (TextUtils.isEmpty(json)) {
			return list;
		}
		// Each element is parsed as a List, so the input must be an array of arrays, such as
		// [[1,2],[3]].
		list = JSONObject.parseArray(json, List.class);
		return list;
	}
}

/*
 * Wraps a string-keyed result map from the order-config parsers and offers lookups that accept
 * null.
 */
package com.dorravan.mpt.parser.orderdict;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

public class ParserResultManager {

	private Map<String, Object> parseResultMap;

	public ParserResultManager() {
		parseResultMap = new HashMap<String, Object>();
	}

	public ParserResultManager(Map<String, Object> parseResultMap) {
		if (parseResultMap != null) {
			// The passed map is held by reference, so changes made by the caller or through
			// getParseResultMap are shared.
			this.parseResultMap = parseResultMap;
		} else {
			this.parseResultMap = new HashMap<String, Object>();
			this.clear();
		}
	}

	public void clear() {
		parseResultMap.clear();
	}

	public Object getParseValue(String key) {
		Object value = null;
		if (!TextUtils.isEmpty(key)) {
			if (parseResultMap.containsKey(key)) {
				value = parseResultMap.get(key);
			}
		}
		return value;
	}

	public boolean hasParseValue(String key) {
		// Returns false both for a missing key and for a key mapped to null, e.g. ITEM_INFO when
		// the model had no item info.
		return getParseValue(key) != null ? true : false;
	}

	public Map<String, Object> getParseResultMap() {
		return parseResultMap;
	}

}

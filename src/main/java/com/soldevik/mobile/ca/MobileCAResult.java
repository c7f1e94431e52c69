/*
 * Carries the outcome of a CA operation back to the page: an integer code, a message, the CA type
 * and a map of extra values. The enum constructors copy code and message from a
 * MobileCAResultEnum. The data map is created only when it is first reached through getData.
 */
package com.soldevik.mobile.ca;

import com.soldevik.mobile.ca.common.MobileCAResultEnum;
import com.soldevik.mobile.ca.utils.StringUtils;

import java.util.HashMap;
import java.util.Map;

public class MobileCAResult {

    private int code;
    private String message;
    private String caType;
    private Map<String, Object> data;

    public MobileCAResult(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public MobileCAResult(MobileCAResultEnum value) {
        this(value.getCode(), value.getMessage());
    }

    /**
     * Appends the detail after a full-width comma, so enum message A with detail B gives A，B.
     */
    public MobileCAResult(MobileCAResultEnum value, String message) {
        this(value.getCode(), value.getMessage() + "，" + message);
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getCaType() {
        return caType;
    }

    public void setCaType(String caType) {
        this.caType = caType;
    }

    /**
     * Never returns null. It creates an empty map on first call and returns the same map
     * afterwards.
     */
    public Map<String, Object> getData() {
        if (data == null) {
            data = new HashMap<>();
        }
        return data;
    }

    /**
     * Keys that StringUtils reports as empty are ignored. Values, including null, are stored as
     * given.
     */
    public void setDataItem(String key, Object value) {
        if (!StringUtils.isEmpty(key)) {
            getData().put(key, value);
        }
    }

    public void setDataItems(Map<String, String> items) {
        if (items != null) {
            getData().putAll(items);
        }
    }

    /**
     * Reads without creating the map. Returns null for an empty key, a missing map or an absent
     * key.
     */
    public Object getDataItem(String key) {
        if (!StringUtils.isEmpty(key) && data != null) {
            return data.get(key);
        }
        return null;
    }

}

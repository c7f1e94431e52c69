/*
 * Pairs a key string with a string for its type; both are set independently, unchecked and null
 * until set.
 */
package com.renlelio.mkey.sof.entity;

public class EncKeyInfo {
    private String encKey;
    private String encKeyType;

    public String getEncKey() {
        return encKey;
    }

    public void setEncKey(String encKey) {
        this.encKey = encKey;
    }

    public String getEncKeyType() {
        return encKeyType;
    }

    public void setEncKeyType(String encKeyType) {
        this.encKeyType = encKeyType;
    }
}

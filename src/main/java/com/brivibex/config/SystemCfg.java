/*
 * Holds one fixed key and value pair that names the client type as android.
 */
package com.brivibex.config;

public class SystemCfg {

    /**
     * 接口类型key
     */
    public static final String httpClientTypeKey = "appType";

    /**
     * 接口类型value
     */
    public static final String httpClientTypeValue = "android";
}

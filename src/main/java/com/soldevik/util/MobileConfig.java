/*
 * Builds the mobile configuration URL from the shared server settings in NetConfig.
 */
package com.soldevik.util;

import android.content.Context;

import com.soldevik.constant.Constant;

/**
 * 应用配置接口地址
 */
public class MobileConfig {

    private Context context;

    private MobileConfig(Context context) {
        this.context = context;
    }

    /**
     * Each call makes a new wrapper, but the URL still comes from the single NetConfig instance.
     */
    public static MobileConfig getInstance(Context context) {
        return new MobileConfig(context);
    }

    public String getMobileConfigUrl() {
        return NetConfig.getInstance(context).getHostPortPath(Constant.Network.MOBILE_CONFIG_PATH);
    }
}

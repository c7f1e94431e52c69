/*
 * Wraps the system WifiManager, taken from the application context, to turn Wi-Fi on, read its
 * state, find a saved network by SSID, and enable either a saved network or a newly added open
 * one. Both Connect methods pass true to enableNetwork, which disables the other configured
 * networks.
 */
package com.dorravan.mpt.util;

import android.content.Context;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;

import java.util.List;

/**
 * WIFI连接管理
 */
public class WifiUtil {

    public enum WifiCipherType {
        WIFICIPHER_NOPASS
    }

    private WifiManager mWifiManager;

    public WifiUtil(Context context) {
        mWifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    }

    /**
     * 打开WIFI
     */
    public void OpenWifi() {
        if (!mWifiManager.isWifiEnabled()) {
            mWifiManager.setWifiEnabled(true);
        }
    }

    /**
     * WIFI状态，3为WIFI_STATE_ENABLED
     */
    public int getWifiState() {
        return mWifiManager.getWifiState();
    }

    /**
     * 已保存的同名网络配置，没有则为null
     */
    public WifiConfiguration IsExsits(String ssid) {
        List<WifiConfiguration> configs = mWifiManager.getConfiguredNetworks();
        if (configs == null) {
            return null;
        }
        for (WifiConfiguration config : configs) {
            // Saved configurations hold the SSID in double quotes, so the bare name is wrapped in
            // quotes before comparing.
            if (("\"" + ssid + "\"").equals(config.SSID)) {
                return config;
            }
        }
        return null;
    }

    public boolean Connect(WifiConfiguration config) {
        return mWifiManager.enableNetwork(config.networkId, true);
    }

    public boolean Connect(String ssid, String password, WifiCipherType type) {
        WifiConfiguration config = new WifiConfiguration();
        config.SSID = "\"" + ssid + "\"";
        // Key management NONE makes this an open network configuration.
        config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
        int netId = mWifiManager.addNetwork(config);
        // addNetwork returns -1 on failure, and this check keeps enableNetwork from being called
        // with that id.
        return netId != -1 && mWifiManager.enableNetwork(netId, true);
    }
}

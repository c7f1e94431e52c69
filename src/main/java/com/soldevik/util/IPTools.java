/*
 * Looks up the IPv4 address of the currently active network, or returns an empty string.
 */
package com.soldevik.util;

import android.net.ConnectivityManager;
import android.net.LinkAddress;
import android.net.LinkProperties;
import android.net.Network;

import java.net.Inet4Address;

/**
 * IP地址工具
 */
public class IPTools {

    /**
     * 当前网络的IPv4地址，无网络时为空串
     */
    public static String getIPAddressV4(ConnectivityManager connectivityManager) {
        Network network = connectivityManager.getActiveNetwork();
        LinkProperties properties = network == null ? null : connectivityManager.getLinkProperties(network);
        if (properties != null) {
            // Link addresses are scanned in the order the platform returns them and the first IPv4
            // one wins; IPv6 entries are skipped, so a network with only IPv6 addresses also
            // yields the empty string.
            for (LinkAddress address : properties.getLinkAddresses()) {
                if (address.getAddress() instanceof Inet4Address) {
                    return address.getAddress().getHostAddress();
                }
            }
        }
        return "";
    }
}

/*
 * Reads and writes one string entry in the private SharedPreferences file named by CFG. getHost
 * returns the saved page address or, if none was ever saved, the server web address from
 * NetConfig, and setHost stores the given address or a fallback.
 */
package com.soldevik.doctor;

import android.content.Context;
import android.content.SharedPreferences;

import com.soldevik.util.NetConfig;

/**
 * 菜单“配置”中手工输入的页面地址，保存在proguard.cfg的Host中（ShellScript.goBackFromWeb读取同一项）
 */
public class Program {

    private static final String CFG = "proguard.cfg";

    private static final String HOST = "Host";

    /**
     * 已保存的地址，未保存时为当前服务的登录页
     */
    public static String getHost(Context context) {
        SharedPreferences sp = context.getSharedPreferences(CFG, 0);
        return sp.getString(HOST, NetConfig.getInstance(context).getServerWeb());
    }

    /**
     * 保存地址；host为空时保存defaultHost
     */
    public static void setHost(Context context, String host, String defaultHost) {
        // Null and empty host both fall back, e.g. setHost(ctx, "", d) stores d; commit writes
        // synchronously before returning.
        String value = host == null || host.length() == 0 ? defaultHost : host;
        context.getSharedPreferences(CFG, 0).edit().putString(HOST, value).commit();
    }
}

package cn.org.bjca.signet.coss.component.core.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The SDK's settings and request state, kept in one preference file.
 */
public class CertStatusUtil {
    private static final String PREFS = "signet_coss_status";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** The stored value, or "" when there is none. */
    public static String getValue(Context context, String key) {
        return prefs(context).getString(key, "");
    }

    public static void saveValue(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).commit();
    }

    public static String getString(Context context, String key) {
        return getValue(context, key);
    }

    public static void putString(Context context, String key, String value) {
        saveValue(context, key, value);
    }

    public static String getSetting(Context context, String key) {
        return getValue(context, key);
    }

    public static void saveSetting(Context context, String key, String value) {
        saveValue(context, key, value);
    }

    public static void clearStatus(Context context, String key) {
        prefs(context).edit().remove(key).commit();
    }

    public static void saveAppId(Context context, String appId) {
        saveValue(context, "APPID", appId);
    }

    /** True while a certificate renewal runs (CERT_UPDATE_STATUS is UPDATING). */
    public static boolean isCertUpdating(Context context) {
        return "UPDATING".equals(getValue(context, "CERT_UPDATE_STATUS"));
    }

    /** True when the app policy hands out offline certificates. */
    public static boolean isOfflineCert(Context context) {
        return getValue(context, "APP_POLICY").contains("OFFLINE");
    }
}

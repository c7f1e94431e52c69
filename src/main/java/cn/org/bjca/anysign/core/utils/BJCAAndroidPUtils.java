package cn.org.bjca.anysign.core.utils;

import android.content.Context;
import android.content.res.Resources;
import android.provider.Settings;

/**
 * Navigation bar checks of the device.
 */
public class BJCAAndroidPUtils {
    public static boolean hasNavigationBar(Context context) {
        Resources rs = context.getResources();
        int id = rs.getIdentifier("config_showNavigationBar", "bool", "android");
        return id > 0 && rs.getBoolean(id);
    }

    /** True when a vivo phone uses gestures instead of the navigation bar. */
    public static boolean vivoNavigationGestureEnabled(Context context) {
        return Settings.Secure.getInt(context.getContentResolver(), "navigation_gesture_on", 0) != 0;
    }
}

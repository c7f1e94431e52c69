/*
 * Checks whether the app's own package declares an activity with the given class name; the package
 * manager throws NameNotFoundException when it does not. The context comes from the ConfigManager
 * singleton, which must already have been created with a non-null context.
 */
package cn.org.bjca.anysign.android.api.config;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Tells whether the app's manifest declares an activity the SDK starts.
 */
public class ActivityList {
    public static boolean hasActivity(String className) {
        Context context = ConfigManager.getInstance(null).getContext();
        try {
            context.getPackageManager().getActivityInfo(new ComponentName(context.getPackageName(), className), 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}

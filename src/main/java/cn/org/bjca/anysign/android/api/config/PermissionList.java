package cn.org.bjca.anysign.android.api.config;

import java.util.ArrayList;

/**
 * The permissions the manifest lacks, found when a core starts.
 */
public class PermissionList {
    private static ArrayList<String> unsupported;

    public static void setUnsupportedList(ArrayList<String> list) {
        unsupported = list;
    }

    public static boolean hasPermission(String permission) {
        return unsupported == null || !unsupported.contains(permission);
    }
}

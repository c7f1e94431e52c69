package cn.org.bjca.anysign.android.api.core.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;

import cn.org.bjca.anysign.android.api.core.SignatureActivity;

import java.util.regex.Pattern;

/**
 * Starts the signature screen, and the screen and identity checks it needs.
 */
public class ActivityScreenUtils {
    private static final int[] ID_WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final char[] ID_CHECK = {'1', '0', 'X', '9', '8', '7', '6', '5', '4', '3', '2'};
    private static final Pattern NAME = Pattern.compile("^[\\u4e00-\\u9fa5·]{2,20}$|^[A-Za-z][A-Za-z .·]{1,39}$");

    /**
     * Opens the board of signature index (with its offset) for "sps" (signature) or "sds" (seal).
     */
    public static void startSignatureActivity(Context context, int index, String type) {
        Intent intent = new Intent(context, SignatureActivity.class);
        intent.putExtra("index", index);
        intent.putExtra("type", type);
        if (!(context instanceof Activity))
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * After a passed identity check the board opens.
     */
    public static void onIdentifySuccess(Context context, int index, String type) {
        startSignatureActivity(context, index, type);
    }

    public static String getDeviceId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    public static void hideVirtualKeys(Activity activity) {
        activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_FULLSCREEN);
    }

    /**
     * The double view needs a screen at least 600 dp wide on its shorter side.
     */
    public static boolean supportsDoubleView(Context context) {
        return context.getResources().getConfiguration().smallestScreenWidthDp >= 600;
    }

    /**
     * An 18-character resident ID (GB 11643: date of birth and check character) or a 15-digit one.
     */
    public static boolean isValidIdNumber(String id) {
        if (id == null)
            return false;
        if (id.matches("\\d{15}"))
            return true;
        if (!id.matches("\\d{17}[\\dXx]"))
            return false;
        int month = Integer.parseInt(id.substring(10, 12));
        int day = Integer.parseInt(id.substring(12, 14));
        if (month < 1 || month > 12 || day < 1 || day > 31)
            return false;
        int sum = 0;
        for (int i = 0; i < 17; i++)
            sum += (id.charAt(i) - '0') * ID_WEIGHTS[i];
        return Character.toUpperCase(id.charAt(17)) == ID_CHECK[sum % 11];
    }

    /**
     * A Chinese name of 2 to 20 characters (with "·"), or a Latin one.
     */
    public static boolean isValidName(String name) {
        return name != null && NAME.matcher(name.trim()).matches();
    }
}

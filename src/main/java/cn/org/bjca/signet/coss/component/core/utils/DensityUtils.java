package cn.org.bjca.signet.coss.component.core.utils;

import android.content.Context;

/**
 * Converts dp to pixels for the layouts built in code.
 */
public class DensityUtils {
    public static int dpToPx(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}

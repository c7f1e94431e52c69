/*
 * Returns the default display's width in pixels from the window manager's metrics. The value
 * follows the current orientation, so it changes when the device rotates.
 */
package com.dorravan.mpt.util;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

/**
 * 屏幕工具类
 */
public class ScreenUtil {

    /**
     * 屏幕宽度（像素）
     */
    public static int getWindowsWidth(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        return outMetrics.widthPixels;
    }
}

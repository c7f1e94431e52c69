/*
 * Returns the display width in pixels, taken from the display metrics of the Context's resources.
 */
package com.brivibex.util;

import android.content.Context;

/**
 * 屏幕尺寸
 */
public class ScreenUtil {

    public static int getWindowsWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}

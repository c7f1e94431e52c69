/*
 * Sets the status bar colour with dark icons, and for a fully transparent colour also lets the
 * layout extend under the status bar.
 */
package com.soldevik.util;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * 状态栏样式
 */
public class ColorUtil {

    /**
     * 设置状态栏颜色，深色图标；透明色(0)时内容延伸到状态栏下（沉浸式）
     */
    public static void setStatusBarStyle(Activity activity, int color) {
        Window window = activity.getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(color);
        int flags = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        if (color == Color.TRANSPARENT) {
            flags |= View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        }
        // setSystemUiVisibility replaces the whole flag set, so system UI flags set earlier on the
        // decor view are cleared by this call.
        window.getDecorView().setSystemUiVisibility(flags);
    }
}

package com.dorravan.mpt.view.util;

import android.os.Build;
import android.widget.ListView;

/**
 * ListView工具类
 */
public class ListViewUtil {

    /**
     * 滑动ListView到指定位置
     *
     * @param lv       操作的ListView
     * @param position 要滑动到的位置
     * @param pos      调整距离顶端位置
     * @param duration 滑动耗时(ms)
     */
    public static synchronized void scrollToListViewPos(ListView lv, int position, int pos, int duration) {
        // pos is the pixel offset of the item from the top. The other branch jumps to the item
        // without animation or offset.
        if (Build.VERSION.SDK_INT >= 11) {
            lv.smoothScrollToPositionFromTop(position, pos, duration);
        } else {
            lv.setSelection(position);
        }
    }
}

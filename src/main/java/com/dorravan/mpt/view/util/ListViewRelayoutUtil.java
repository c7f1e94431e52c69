/*
 * Measures a ListView's full content height by inflating and measuring every row without size
 * limits.
 */
package com.dorravan.mpt.view.util;

import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * ListView高度计算
 */
public class ListViewRelayoutUtil {

    /**
     * 所有行高加分隔线的总高度
     */
    public static int getTotalHeightofListView(ListView listView) {
        ListAdapter adapter = listView.getAdapter();
        if (adapter == null) {
            return 0;
        }
        int totalHeight = 0;
        for (int i = 0; i < adapter.getCount(); i++) {
            // Passing null as the recycled view builds a fresh row view for every position on each
            // call.
            View item = adapter.getView(i, null, listView);
            item.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            totalHeight += item.getMeasuredHeight();
        }
        // Dividers sit only between rows: 3 rows of 40 px with 2 px dividers give 120 + 4 = 124,
        // and an empty adapter gives 0.
        return totalHeight + listView.getDividerHeight() * Math.max(0, adapter.getCount() - 1);
    }
}

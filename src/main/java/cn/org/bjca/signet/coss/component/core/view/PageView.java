/*
 * Builds a vertical LinearLayout that holds one new WebView, sized to match its parent in both
 * directions; reqCode plays no part in the layout.
 */
package cn.org.bjca.signet.coss.component.core.view;

import android.content.Context;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;

/**
 * The page screen of SignetCossApiActivity: one WebView filling the window.
 */
public class PageView extends LinearLayout {
    public PageView(Context context, int reqCode) {
        super(context);
        setOrientation(VERTICAL);
        addView(new WebView(context), new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }
}

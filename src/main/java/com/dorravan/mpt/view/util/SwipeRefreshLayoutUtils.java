/*
 * Finds a SwipeRefreshLayout in an Activity by view id, attaches the refresh listener and sets the
 * spinner colours. init leaves the layout disabled and uses four visible colours. initTransparent
 * leaves the enabled state as it is and makes every colour transparent.
 */
package com.dorravan.mpt.view.util;

import android.app.Activity;
import android.support.v4.widget.SwipeRefreshLayout;

public class SwipeRefreshLayoutUtils {

    public final static int REFRESH_TIMEOUT = 5000;

    /**
     * A null listener throws before the lookup. The id must point to a SwipeRefreshLayout, or the
     * cast fails; a missing view leads to a NullPointerException on the next call. The layout
     * starts disabled, so pulling does nothing until the caller enables it.
     */
    public static SwipeRefreshLayout init(Activity context, SwipeRefreshLayout.OnRefreshListener refreshListener, int swipeId) {
        if (refreshListener == null) {
            throw new NullPointerException("RefreshListener can not null");
        }
        SwipeRefreshLayout sRefreshLayout = (SwipeRefreshLayout) context.findViewById(swipeId);
        sRefreshLayout.setOnRefreshListener(refreshListener);
        sRefreshLayout.setEnabled(false);
        initColorScheme(sRefreshLayout);
        return sRefreshLayout;
    }

    /**
     * Unlike init, this does not call setEnabled, so the layout's own enabled state stays as it
     * is.
     */
    public static SwipeRefreshLayout initTransparent(Activity context, SwipeRefreshLayout.OnRefreshListener refreshListener, int swipeId) {
        if (refreshListener == null) {
            throw new NullPointerException("RefreshListener can not null");
        }
        SwipeRefreshLayout sRefreshLayout = (SwipeRefreshLayout) context.findViewById(swipeId);
        sRefreshLayout.setOnRefreshListener(refreshListener);
        initTransparentColorScheme(sRefreshLayout);
        return sRefreshLayout;
    }

    /**
     * The spinner cycles through these four colours in the order given.
     */
    public static void initColorScheme(SwipeRefreshLayout sRefreshLayout) {
        sRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light,
                android.R.color.holo_orange_light, android.R.color.holo_red_light);
    }

    /**
     * All four colours are transparent, so the spinner is drawn invisibly while a refresh is
     * running.
     */
    public static void initTransparentColorScheme(SwipeRefreshLayout sRefreshLayout) {
        sRefreshLayout.setColorSchemeResources(android.R.color.transparent, android.R.color.transparent,
                android.R.color.transparent, android.R.color.transparent);
    }
}

package com.renlelio.mkey.sof.activity.commonactivity;

import android.app.Activity;

import java.util.Stack;

/** The open SDK screens, so that a result can close the one that asked for it. */
public class ActivtyManager {

    private static ActivtyManager instance;
    private final Stack<Activity> activities = new Stack<Activity>();

    public static synchronized ActivtyManager getInstance() {
        if (instance == null) {
            instance = new ActivtyManager();
        }
        return instance;
    }

    public void pushOneActivity(Activity activity) {
        activities.push(activity);
    }

    /** Finishes the activity, unless it is already being destroyed, and forgets it. */
    public void popOneActivity(Activity activity) {
        if (activity != null) {
            activities.remove(activity);
            if (!activity.isFinishing() && !activity.isDestroyed()) {
                activity.finish();
            }
        }
    }
}

/*
 * Application class that keeps a static reference to itself. On startup it hands the application
 * context to the patient cache, toast and network-config helpers, then listens for screen-off
 * broadcasts. It also keeps a static registry of activities keyed by string ID, so any code can
 * later finish an activity that was registered under that ID.
 */
package com.dorravan.mpt;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.dorravan.mpt.config.NetCfgContants;
import com.dorravan.mpt.nurse.cache.PatientManager;
import com.dorravan.mpt.view.util.ToastUtil;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class MyApplication extends Application {

    private static MyApplication mApplication;

    private LockScreenReceiver mLockScreenReceiverReceiver;

    /**
     * Static, so each registered activity stays referenced until another is put under the same
     * key. Adding with an existing key replaces the earlier activity.
     */
    private static Map<String, Activity> destoryMap = new HashMap<String, Activity>();

    @Override
    public void onCreate() {
        super.onCreate();

        // Assigned before init so that getApp already returns this instance to code that runs
        // during startup.
        mApplication = this;

        init();

        mLockScreenReceiverReceiver = new LockScreenReceiver();
        IntentFilter screenOffFilter = new IntentFilter();
        screenOffFilter.addAction(Intent.ACTION_SCREEN_OFF);
        registerReceiver(mLockScreenReceiverReceiver, screenOffFilter);
    }

    private class LockScreenReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context ctx, Intent intent) {
            String action = intent.getAction();
            if (Intent.ACTION_SCREEN_OFF.equals(action)) {
            }
        }
    }

    @Override
    public void onTerminate() {
        super.onTerminate();

        // Removes the receiver registered in onCreate.
        unregisterReceiver(mLockScreenReceiverReceiver);
    }

    private void init() {
        PatientManager.init(this);
        ToastUtil.init(this);
        NetCfgContants.initContext(this);
    }

    public static MyApplication getApp() {
        return mApplication;
    }

    public static void addDestoryActivity(String appID, Activity activity) {
        destoryMap.put(appID, activity);
    }

    /**
     * Finishes the activity stored under appID unless it is already finishing. An unknown ID does
     * nothing, and the entry stays in the map afterwards.
     */
    public static void destoryActivity(String appID) {
        try {
            Set keys = destoryMap.keySet();
            Iterator is = keys.iterator();
            while (is.hasNext()) {
                String key = (String) is.next();
                if (key.equals(appID)) {
                    Activity activity = destoryMap.get(key);
                    if (activity != null && !activity.isFinishing()) {
                        activity.finish();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

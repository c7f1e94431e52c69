/*
 * A process-wide singleton that schedules service starts through AlarmManager and binds to
 * PollingService so it can install a callback. startPollingService stores the context and
 * interval, binds once per context object and fires the first alarm at once. On API 19 and above
 * each alarm is one-shot and the callback re-arms it, while older versions use a repeating alarm.
 * When a result reports isLogin as logOut and a user token is stored, the callback opens the login
 * activity and finishes the current one, and stopPollingService cancels the alarm and unbinds that
 * context.
 */
package com.dorravan.mpt.service;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.IBinder;
import android.os.SystemClock;
import android.text.TextUtils;

import com.dorravan.mpt.store.UserInfoSp;

import java.util.HashMap;
import java.util.Map;

public class PollingUtils implements ServiceConnection {

    private static PollingUtils mSelf;
    // 管理PendingIntent
    private AlarmManager manager;
    private PendingIntent pendingIntent;
    /**
     * Tracks bound contexts, keyed by class name plus identity hash, so repeated starts from one
     * context object bind only once and a stop unbinds only what was bound.
     */
    private Map<String, String> serviceConnectMap = new HashMap<String, String>();

    /**
     * These fields are overwritten by every start call and read later by the callback, so the
     * callback acts on the most recent caller.
     */
    private Context mContext;

    private int timeInterval;

    public static synchronized PollingUtils getInstance() {
        if (mSelf == null) {
            mSelf = new PollingUtils();
        }
        return mSelf;
    }

    // 开启轮询服务
    @SuppressLint("NewApi")
    public void startPollingService(Context context, int timeInterval, Class<?> cls, String action) {
        this.mContext = context;
        // The interval arrives in seconds and is stored in milliseconds: 30 becomes 30000.
        this.timeInterval = timeInterval * 1000;

        // 获取AlarmManager系统服务
        manager = (AlarmManager) context.getSystemService(context.ALARM_SERVICE);

        // 包装需要执行Service的Intent
        Intent intent = new Intent(context, cls);
        intent.setAction(action);
        // Request code 0 with FLAG_UPDATE_CURRENT maps the same class and action to one
        // PendingIntent, which lets stop rebuild an equal one to cancel it.
        pendingIntent = PendingIntent.getService(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        String keyForService = mContext.getClass().getCanonicalName() + "@" + System.identityHashCode(mContext);
        if (!"Y".equals(serviceConnectMap.get(keyForService))) {
            context.bindService(intent, PollingUtils.this, Context.BIND_AUTO_CREATE);
            // 将上下文状态缓存
            serviceConnectMap.put(keyForService, "Y");
        }
        // From API 19, one exact alarm fires now and the callback schedules the next; below 19,
        // setRepeating fires now and then every timeInterval ms.
        if (Build.VERSION.SDK_INT >= 19) {
            manager.setExact(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime(), pendingIntent);
        } else {
            manager.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime(), this.timeInterval, pendingIntent);
        }
    }

    // 停止轮询服务
    public void stopPollingService(Context context, Class<?> cls, String action) {
        AlarmManager manager = (AlarmManager) context.getSystemService(context.ALARM_SERVICE);

        Intent intent = new Intent(context, cls);
        intent.setAction(action);
        PendingIntent pendingIntent = PendingIntent.getService(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        manager.cancel(pendingIntent);

        String keyForService = context.getClass().getCanonicalName() + "@" + System.identityHashCode(context);
        if ("Y".equals(serviceConnectMap.get(keyForService))) {
            context.unbindService(PollingUtils.this);
            serviceConnectMap.remove(keyForService);
        }


    }


    @Override
    public void onServiceConnected(ComponentName cn, IBinder ib) {
        // 在这里获取Service操作轮询业务
        PollingService.Binder binder = (PollingService.Binder) ib;
        binder.getPollingService().setCallback(new PollingService.Callback() {
            @SuppressLint("NewApi")
            @Override
            public void onNewLogin(PollingService service, Map<String, Object> map) {
                if (Build.VERSION.SDK_INT >= 19) {
                    // Re-arms the next check timeInterval ms after this result arrives, whatever
                    // the outcome; with 30000 that is about 30 s later.
                    manager.setExact(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + timeInterval, pendingIntent);
                }

                if ("logOut".equals((String) map.get("isLogin"))) {
                    if (mContext != null) {
                        String className = "LoginActivity";
                        String fullClassName = "com.galnoto.mnurse.activity.LoginActivity";
                        // mContext must be an Activity here because it is cast before use. Nothing
                        // happens unless a user_token is stored and the current activity is
                        // neither LoginActivity by simple name nor finishing.
                        Activity activity = (Activity) mContext;
                        String cls = mContext.getClass().getSimpleName();

                        String userToken = UserInfoSp.getInstatce(mContext).getString("user_token", "");
                        if (!TextUtils.isEmpty(userToken)) {
                            if (!className.equals(cls) && !activity.isFinishing()) {
                                Intent intent = new Intent();
                                intent.setClassName(mContext, fullClassName);
                                // If the login activity is already in the task, the activities
                                // above it are closed. The extras pass the server message and mark
                                // the switch as a logout.
                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                intent.putExtra("message", (String) map.get("message"));
                                intent.putExtra("isLogOut", "Y");
                                mContext.startActivity(intent);
                                activity.finish();
                            }
                        }

                    }
                }

            }
        });

    }

    @Override
    public void onServiceDisconnected(ComponentName arg0) {

    }

}

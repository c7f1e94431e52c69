package com.renlelio.mkey.sof.utils.log;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.renlelio.mkey.sof.provider.ServiceManager;

/**
 * Started after each online initialization: keeps the local store of the soft key open for the
 * operation log, then stops.
 */
public class LogTimeUploadService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        ServiceManager.getInstance(getApplicationContext());
        stopSelf(startId);
        return START_NOT_STICKY;
    }
}

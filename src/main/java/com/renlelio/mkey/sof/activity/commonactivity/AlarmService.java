package com.renlelio.mkey.sof.activity.commonactivity;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.widget.Toast;

/**
 * Warns the user that a PIN screen was left while open: shows the "tip" of the starting intent,
 * then stops.
 */
public class AlarmService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        String tip = intent == null ? null : intent.getStringExtra("tip");
        if (tip != null) {
            Toast.makeText(this, tip, Toast.LENGTH_LONG).show();
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }
}

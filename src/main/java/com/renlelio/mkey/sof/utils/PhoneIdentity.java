package com.renlelio.mkey.sof.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.telephony.TelephonyManager;

import java.util.UUID;

/**
 * Identity of this phone: the IMEI where the system gives it, else a UUID kept in the app's
 * preferences so that it stays the same across runs.
 */
public class PhoneIdentity {

    private static PhoneIdentity instance;
    private final Context context;

    private PhoneIdentity(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized PhoneIdentity getInstance(Context context) {
        if (instance == null) {
            instance = new PhoneIdentity(context);
        }
        return instance;
    }

    public String getImei() {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            return tm == null ? null : tm.getDeviceId();
        } catch (Exception e) {
            return null;
        }
    }

    public UUID getUuid() {
        SharedPreferences sp = context.getSharedPreferences("mkey_phone_identity", Context.MODE_PRIVATE);
        String id = sp.getString("uuid", null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            sp.edit().putString("uuid", id).apply();
        }
        return UUID.fromString(id);
    }
}

/*
 * Keeps fingerprint-login settings in SharedPreferences: whether fingerprint login is on, a stored
 * fingerprint id string and an encrypted password. One shared instance reads the app's default
 * preferences, while per-user instances are cached by id card and each writes its own preferences
 * file. Getters return fixed defaults for unset keys, and setters save through apply().
 */
package com.renlatix.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.support.annotation.NonNull;

import java.util.HashMap;
import java.util.Map;

/**
 * 配置文件管理类
 */
public class AppConfig {
    /**
     * Assigned once in a constructor; every getter and setter goes through this store.
     */
    private SharedPreferences preferences;
    /**
     * volatile makes the double-checked locking below publish a fully built instance to other
     * threads.
     */
    private static volatile AppConfig instance;
    /**
     * A HashMap is not synchronized, so it is only used while holding the AppConfig.class lock.
     */
    private static final Map<String, AppConfig> userInstances = new HashMap<>();


    private static final String KEY_FINGERPRINT_LOGIN_OPEN = "KEY_FINGERPRINT_LOGIN_OPEN";
    private static final String KEY_PASSWORD_ENCRYPTED = "KEY_PASSWORD_ENCRYPTED";
    private static final String KEY_FINGERPRINTS_ID_STRING = "KEY_FINGERPRINTS_ID_STRING";

    private AppConfig(@NonNull Context context) {
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    private AppConfig(@NonNull Context context, String idCard) {
        // For example, id card "123" gives the file "AppConfig123"; a null id card gives
        // "AppConfignull".
        preferences = context.getSharedPreferences("AppConfig" + idCard, Context.MODE_PRIVATE);
    }

    /**
     * The settings of one user (多用户), kept apart by the user's id card number.
     */
    public static AppConfig getInstance(@NonNull Context context, String idCard) {
        synchronized (AppConfig.class) {
            // Lookup and insert share one lock, so concurrent callers with the same id card get
            // the same object.
            AppConfig config = userInstances.get(idCard);
            if (config == null) {
                config = new AppConfig(context, idCard);
                userInstances.put(idCard, config);
            }
            return config;
        }
    }

    /**
     * Lazily created once per process; later Context arguments are ignored.
     */
    public static AppConfig getInstance(@NonNull Context context) {
        if (instance == null) {
            synchronized (AppConfig.class) {
                // Rechecked under the lock because another thread may have created it after the
                // first check.
                if (instance == null) {
                    instance = new AppConfig(context);
                }
            }
        }

        return instance;
    }

    public String getFingerprintsIdString() {
        // An empty string means nothing has been stored.
        return preferences.getString(KEY_FINGERPRINTS_ID_STRING, "");
    }

    public String getPasswordEncrypted() {
        return preferences.getString(KEY_PASSWORD_ENCRYPTED, "");
    }

    public boolean isFingerprintsLoginOpen() {
        // Reads as off until a value has been stored.
        return preferences.getBoolean(KEY_FINGERPRINT_LOGIN_OPEN, false);
    }

    public void setFingerprintsIdString(String idString) {
        // apply() writes to disk asynchronously; the new value is visible in memory at once.
        preferences.edit().putString(KEY_FINGERPRINTS_ID_STRING, idString).apply();
    }

    public void setFingerprintsLoginOpen(boolean isOpen) {
        preferences.edit().putBoolean(KEY_FINGERPRINT_LOGIN_OPEN, isOpen).apply();
    }

    public void setPasswordEncrypted(String password) {
        preferences.edit().putString(KEY_PASSWORD_ENCRYPTED, password).apply();
    }
}

/*
 * Static helpers for the SDK: returning a code and message to the calling Activity, padding short
 * PINs, blank checks, encrypting and decrypting values kept in SharedPreferences with the key from
 * Contents, resource and date lookups, a network check and a device identifier. Apart from the id
 * that getId caches in the "device" preferences file, the helpers keep no state.
 */
package com.renlatix.fjcacertsdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.renlatix.fjcacertsdk.utils.StringEncryptUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.UUID;

public class CommonUtils {


    /**
     * 返回上一个页面
     *
     * @param activity
     * @param code
     * @param info
     * @param resultCode
     */
    public static void backActivity(Activity activity, String code, String info, int resultCode) {
        // The code and info extras reach the caller's onActivityResult; setResult must come before
        // finish for the result to be delivered.
        Bundle bundle = new Bundle();
        bundle.putString("code", code);
        bundle.putString("info", info);
        Intent intent = new Intent();
        intent.putExtras(bundle);
        activity.setResult(resultCode, intent);
        activity.finish();
    }

    /**
     * 判断pin是否为空或者不足6位 ,若不足六位则补足6位
     *
     * @param pin
     */
    public static String checkPinLength(String pin) {
        // Length is measured after trimming, but the suffix is appended to the untrimmed pin. For
        // "abc", three characters are appended to make six; for " ab", four are appended to make
        // seven. A blank pin becomes "", six or more characters come back unchanged, and null
        // throws at trim.
        StringBuffer sBuffer = new StringBuffer();
        sBuffer.append(pin);

        int length = pin.trim().length();
        if (length == 0) {
            pin = "";
        } else if (length == 1) {
            pin = sBuffer.append("K9N3E").toString();
        } else if (length == 2) {
            pin = sBuffer.append("9N3E").toString();
        } else if (length == 3) {
            pin = sBuffer.append("N3E").toString();
        } else if (length == 4) {
            pin = sBuffer.append("3E").toString();
        } else if (length == 5) {
            pin = sBuffer.append("E").toString();
        }
        return pin;
    }


    /**
     * 判断传入数据是否为空、null
     *
     * @param oldStr
     * @return
     */
    public static boolean isEmpty(String oldStr) {
        // Whitespace-only text counts as empty, so "  " returns true.
        return oldStr == null || oldStr.trim().length() == 0;
    }

    /**
     * Returns "" for null or empty input and when encryption throws, so callers cannot tell a
     * failure from empty input.
     */
    public static String encryptSPInfo(Context context, String spInfo) {
        String encryptedInfo = "";
        if (!TextUtils.isEmpty(spInfo)) {
            try {
                encryptedInfo = StringEncryptUtil.encrypt(spInfo, Contents.certEncryptedKey);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return encryptedInfo;
    }

    /**
     * Like encryptSPInfo, a failure prints the stack trace and returns "" rather than the stored
     * text.
     */
    public static String decryptedSPInfo(Context context, String spInfo) {
        String encryptedInfo = "";
        if (!TextUtils.isEmpty(spInfo)) {
            try {
                encryptedInfo = StringEncryptUtil.decrypt(spInfo, Contents.certEncryptedKey);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return encryptedInfo;
    }

    /**
     * drawable中图片的名称
     *
     * @param context
     * @param name
     * @param type
     * @return
     */
    public static int getDrawableId(Context context, String name, String type) {
        // getIdentifier returns 0 when this package has no resource of that name and type.
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    /**
     * 按指定格式把字符串解析为日期
     *
     * @param inTimeStr
     * @param strFormat
     * @return
     */
    public static Date stringToDate(String inTimeStr, String strFormat) {
        Date resultDate;
        // The formatter is created per call, so concurrent calls share none. It uses the default
        // locale, and a ParseException is rethrown unchecked.
        SimpleDateFormat simpleFormat = new SimpleDateFormat(strFormat);

        try {
            Date date = simpleFormat.parse(inTimeStr);
            resultDate = date;
        } catch (ParseException e) {
            throw new RuntimeException(e);
        }
        return resultDate;
    }

    /**
     * 判断是否有网络连接
     *
     * @param context
     * @return
     */
    public static boolean isConn(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // No active network yields false; otherwise the result is that network's isAvailable.
        return connectivityManager.getActiveNetworkInfo() != null ? connectivityManager.getActiveNetworkInfo().isAvailable() : false;
    }

    /**
     * 获取ID,用于设备绑定
     *
     * @param context
     * @return
     */
    public static String getId(Context context) {
        // Once an id is stored under "id" in the "device" preferences, every later call returns
        // it. The last fallback is a random UUID without dashes in upper case, 32 hex characters.
        String id = null;
        if (Build.VERSION.SDK_INT >= 29) {
            SharedPreferences preferences = context.getSharedPreferences("device", Context.MODE_PRIVATE);
            id = preferences.getString("id", null);
            if (id == null || id.trim().length() == 0) {
                // From API 29 the telephony id is skipped and ANDROID_ID is tried first.
                id = Settings.System.getString(context.getContentResolver(), Settings.System.ANDROID_ID);
                if (id == null || id.trim().length() == 0) {
                    id = UUID.randomUUID().toString().replaceAll("-", "").toUpperCase();
                }
                // apply writes asynchronously, but the value is already visible to the next read.
                preferences.edit().putString("id", id).apply();
            }
        } else {
            SharedPreferences preferences = context.getSharedPreferences("device", Context.MODE_PRIVATE);
            id = preferences.getString("id", null);
            if (id == null || id.trim().length() == 0) {
                // Below API 29 the telephony device id is tried before ANDROID_ID.
                id = ((TelephonyManager) context.getSystemService(context.TELEPHONY_SERVICE)).getDeviceId();
                if (id == null || id.trim().length() == 0) {
                    id = Settings.System.getString(context.getContentResolver(), Settings.System.ANDROID_ID);
                }
                if (id == null || id.trim().length() == 0) {
                    id = UUID.randomUUID().toString().replaceAll("-", "").toUpperCase();
                }
                preferences.edit().putString("id", id).apply();
            }
        }

        return id;
    }
}

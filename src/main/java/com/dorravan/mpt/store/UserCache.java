/*
 * Caches the logged-in user's profile, token and login credentials in the "mnurse_sp_user_info"
 * preferences file through a single process-wide instance backed by UserInfoSp. getInstance must
 * run before the static save helpers, because they write through the static userInfo field rather
 * than through their context argument. The string getters default to "", so a key that was never
 * saved reads the same as one saved empty.
 */
package com.dorravan.mpt.store;

import android.content.Context;

import com.dorravan.mpt.nurse.model.UserLoginModel;

public class UserCache {
    /**
     * user info key
     */
    public interface UserInfoKey {
        String USER_ID = "user_id";
        String USER_CODE = "user_code";
        String USER_REAL_NAME = "user_real_name";
        String USER_SEX = "user_sex";
        String USER_AGE = "user_age";
        String USER_MOBILE = "user_mobile";
        String USER_LEVEL = "user_level";
        String USER_TOKEN = "user_token";
        String USER_DEVICEID = "user_deviceid";
        String USER_IMEI = "user_imei";
        String USER_MACADD = "user_macadd";
        String USER_LOGINTIME = "user_logintime";

        String USER_WARD_ID = "user_ward_id";
        String USER_WARD_NAME = "user_ward_name";
        String PREF_KEY_LOGIN_NAME = "pref_key_login_name";
        String PREF_KEY_LOGIN_PASSWORD = "pref_key_login_pw";

        String PREF_KEY_FIRST_LONGIN = "pref_key_first_login";
        String PREF_KEY_FIRST_OPEN = "pref_key_first_open";
    }

    private UserInfoSp cfgInstance;
    private Context mContext;

    private static UserCache userInfo = null;

    private UserCache(Context context) {
        mContext = context;
        // Bound once at construction; UserInfoSp keeps its SharedPreferences statically, so this
        // is the same store every other caller uses.
        cfgInstance = UserInfoSp.getInstatce(mContext);
    }

    /**
     * Double-checked creation; only the first caller's context is kept in mContext.
     */
    public static UserCache getInstance(Context context) {
        if (userInfo == null) {
            synchronized (UserCache.class) {
                if (userInfo == null) {
                    userInfo = new UserCache(context);
                }
            }
        }
        return userInfo;
    }

    /**
     * Returns "" when no user ID has been saved yet.
     */
    public String getUserId() {
        return getString(UserInfoKey.USER_ID, "");
    }

    public String getUserCode() {
        return getString(UserInfoKey.USER_CODE, "");
    }

    public String getUserRealName() {
        return getString(UserInfoKey.USER_REAL_NAME, "");
    }

    public String getUserToken() {
        return getString(UserInfoKey.USER_TOKEN, "");
    }

    /**
     * Writes through the singleton, and each value is committed separately, so the name and
     * password are two independent commits.
     */
    public static void saveUserNamePwdToSpCache(Context context, String userName, String userPwd) {
        userInfo.setValue(UserInfoKey.PREF_KEY_LOGIN_NAME, userName);
        userInfo.setValue(UserInfoKey.PREF_KEY_LOGIN_PASSWORD, userPwd);
    }

    /**
     * Copies twelve fields as twelve separate commits. The setValue overload is chosen by each
     * getter's declared return type, so every key must later be read with the getter of the same
     * type, because SharedPreferences throws ClassCastException on a type mismatch.
     */
    public static void saveUserInfoToSpCache(Context context, UserLoginModel user) {
        userInfo.setValue(UserInfoKey.USER_ID, user.getUserId());
        userInfo.setValue(UserInfoKey.USER_CODE, user.getUserCode());
        userInfo.setValue(UserInfoKey.USER_REAL_NAME, user.getUserRealName());
        userInfo.setValue(UserInfoKey.USER_SEX, user.getSex());
        userInfo.setValue(UserInfoKey.USER_AGE, user.getAge());
        userInfo.setValue(UserInfoKey.USER_MOBILE, user.getMobile());
        userInfo.setValue(UserInfoKey.USER_LEVEL, user.getUserLevel());
        userInfo.setValue(UserInfoKey.USER_TOKEN, user.getToken());
        userInfo.setValue(UserInfoKey.USER_DEVICEID, user.getDeviceId());
        userInfo.setValue(UserInfoKey.USER_IMEI, user.getiMEI());
        userInfo.setValue(UserInfoKey.USER_MACADD, user.getMacAdd());
        userInfo.setValue(UserInfoKey.USER_LOGINTIME, user.getLoginTime());
    }

    public void setValue(String userInfoKey, String value) {
        cfgInstance.setValue(userInfoKey, value);
    }

    public void setValue(String userInfoKey, int value) {
        cfgInstance.setValue(userInfoKey, value);
    }

    public void setValue(String userInfoKey, long value) {
        cfgInstance.setValue(userInfoKey, value);
    }

    /**
     * The primitive is boxed to reach UserInfoSp.setValue(String, Boolean).
     */
    public void setValue(String userInfoKey, boolean value) {
        cfgInstance.setValue(userInfoKey, value);
    }

    /**
     * The typed getters mirror the setters and delegate directly to UserInfoSp with the caller's
     * default.
     */
    public String getString(String userInfoKey, String defaultValue) {
        return cfgInstance.getString(userInfoKey, defaultValue);
    }

    public int getInt(String userInfoKey, int defaultValue) {
        return cfgInstance.getInt(userInfoKey, defaultValue);
    }

    public long getLong(String userInfoKey, long defaultValue) {
        return cfgInstance.getLong(userInfoKey, defaultValue);
    }
}

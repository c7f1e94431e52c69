/*
 * Persists the login credentials and the logged-in user's profile through the store from
 * UserInfoSp.getInstatce, with one setValue call per key. The key names match the ones CleanCache
 * resets, so the values written here are the ones CleanCache later empties.
 */
package com.dorravan.mpt.nurse.cache;

import android.content.Context;

import com.dorravan.mpt.store.UserInfoSp;
import com.dorravan.mpt.nurse.model.UserLoginModel;

/**
 * 职责：
 * 1、保存登陆用户名密码
 * 2、保存用户上下文
 *
 */
public class SaveCache {

    /**
     * 设置用户登录信息（登录名，密码）
     *
     * @param context 上下文
     * @param name    用户账号
     * @param pw      用户密码
     */
    public static void setLoginInfo(Context context, String name, String pw) {
        // The name and password go under the two login keys, which CleanCache.cleanLoginInfo sets
        // back to empty strings.
        UserInfoSp.getInstatce(context)
                .setValue("pref_key_login_name", name);
        UserInfoSp.getInstatce(context)
                .setValue("pref_key_login_pw", pw);
    }

    /**
     * 设置用户信息（用户账号、用户工号、用户ID、用户姓名等）
     *
     * @param context 上下文
     * @param user    用户实例
     */
    public static void setUserInfo(Context context, UserLoginModel user) {
        // user must not be null, since each line calls a getter on it. Each of the twelve fields
        // goes under its own key, the same set that CleanCache.cleanUserInfo empties, so adding a
        // field means adding its key in both places.
        UserInfoSp.getInstatce(context)
                .setValue("user_token", user.getToken());
        UserInfoSp.getInstatce(context)
                .setValue("user_code", user.getUserCode());
        UserInfoSp.getInstatce(context)
                .setValue("user_id", user.getUserId());
        UserInfoSp.getInstatce(context)
                .setValue("user_real_name", user.getUserRealName());
        UserInfoSp.getInstatce(context)
                .setValue("user_sex", user.getSex());
        UserInfoSp.getInstatce(context)
                .setValue("user_age", user.getAge());
        UserInfoSp.getInstatce(context)
                .setValue("user_level", user.getUserLevel());
        UserInfoSp.getInstatce(context)
                .setValue("user_deviceid", user.getDeviceId());
        UserInfoSp.getInstatce(context)
                .setValue("user_logintime", user.getLoginTime());
        UserInfoSp.getInstatce(context)
                .setValue("user_imei", user.getiMEI());
        UserInfoSp.getInstatce(context)
                .setValue("user_macadd", user.getMacAdd());
        UserInfoSp.getInstatce(context)
                .setValue("user_mobile", user.getMobile());
    }
}

/*
 * Resets the stored login credentials and the user profile values. It writes an empty string under
 * each key through the store returned by UserInfoSp.getInstatce, using the same keys that
 * SaveCache.setLoginInfo and setUserInfo fill, so the entries are overwritten with empty values
 * rather than removed.
 */
package com.dorravan.mpt.nurse.cache;

import android.content.Context;

import com.dorravan.mpt.store.UserInfoSp;

public class CleanCache {

    /**
     * 清除用户登录信息（登录名，密码）
     *
     * @param context 上下文
     */
    public static void cleanLoginInfo(Context context) {
        // Both credential keys get this same empty string, so they end up holding it instead of
        // the name and password that SaveCache.setLoginInfo wrote.
        String resultvalue = "";
        UserInfoSp.getInstatce(context)
                .setValue("pref_key_login_name", resultvalue);
        UserInfoSp.getInstatce(context)
                .setValue("pref_key_login_pw", resultvalue);
    }

    /**
     * 清除用户信息（用户账号、用户工号、用户ID、用户姓名等）
     *
     * @param context 上下文
     */
    public static void cleanUserInfo(Context context) {
        // Covers the same twelve keys that SaveCache.setUserInfo writes, the token included; a key
        // added there needs a matching line here or its value would survive this reset.
        String resultvalue = "";
        UserInfoSp.getInstatce(context)
                .setValue("user_token", resultvalue);
        UserInfoSp.getInstatce(context)
                .setValue("user_code", resultvalue);
        UserInfoSp.getInstatce(context)
                .setValue("user_id", resultvalue);
        UserInfoSp.getInstatce(context)
                .setValue("user_real_name", resultvalue);
        UserInfoSp.getInstatce(context)
                .setValue("user_sex", resultvalue);
        UserInfoSp.getInstatce(context)
                .setValue("user_age", resultvalue);
        UserInfoSp.getInstatce(context)
                .setValue("user_level", resultvalue);
        UserInfoSp.getInstatce(context)
                .setValue("user_deviceid", resultvalue);
        UserInfoSp.getInstatce(context)
                .setValue("user_logintime", resultvalue);
        UserInfoSp.getInstatce(context)
                .setValue("user_imei", resultvalue);
        UserInfoSp.getInstatce(context)
                .setValue("user_macadd", resultvalue);
        UserInfoSp.getInstatce(context)
                .setValue("user_mobile", resultvalue);
    }
}

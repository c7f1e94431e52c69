package com.dorravan.mpt.nurse.cache;

import android.content.Context;

import com.dorravan.mpt.config.AppCfg;

public class CleanCache {

    /**
     * 清除用户登录信息（登录名，密码）
     *
     * @param context 上下文
     */
    public static void cleanLoginInfo(Context context) {
        String resultvalue = "";
        AppCfg.getInstatce(context)
                .setValue("pref_key_login_name", resultvalue);
        AppCfg.getInstatce(context)
                .setValue("pref_key_login_pw", resultvalue);
    }

    /**
     * 清除用户信息（用户账号、用户工号、用户ID、用户姓名等）
     *
     * @param context 上下文
     */
    public static void cleanUserInfo(Context context) {
        String resultvalue = "";
        AppCfg.getInstatce(context)
                .setValue("user_token", resultvalue);
        AppCfg.getInstatce(context)
                .setValue("user_code", resultvalue);
        AppCfg.getInstatce(context)
                .setValue("user_id", resultvalue);
        AppCfg.getInstatce(context)
                .setValue("user_real_name", resultvalue);
        AppCfg.getInstatce(context)
                .setValue("user_sex", resultvalue);
        AppCfg.getInstatce(context)
                .setValue("user_age", resultvalue);
        AppCfg.getInstatce(context)
                .setValue("user_level", resultvalue);
        AppCfg.getInstatce(context)
                .setValue("user_deviceid", resultvalue);
        AppCfg.getInstatce(context)
                .setValue("user_logintime", resultvalue);
        AppCfg.getInstatce(context)
                .setValue("user_imei", resultvalue);
        AppCfg.getInstatce(context)
                .setValue("user_macadd", resultvalue);
        AppCfg.getInstatce(context)
                .setValue("user_mobile", resultvalue);
    }
}

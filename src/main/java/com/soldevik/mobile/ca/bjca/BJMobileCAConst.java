/*
 * Pairs each user-state code from the SDK with the message that BJMobileCAAPI.getUserStatusByCode
 * returns for it. Fields in an interface are implicitly public static final, so each CODE_ value
 * is a compile-time constant usable as a switch case label. Each CODE_ name has a TEXT_ partner
 * with the same suffix; a new state needs both fields and a matching case in that switch.
 */
package com.soldevik.mobile.ca.bjca;

public class BJMobileCAConst {

    public static interface UserState {
        /**
         * 用户状态
         */
        public static String CODE_无设备证书 = "0x14300001";
        public static String CODE_用户状态正常 = "200";
        public static String CODE_用户已被注销 = "89005004";
        public static String CODE_用户已被冻结 = "89005005";
        public static String CODE_用户设备信息有误 = "89005006";
        public static String CODE_用户设备已被注销 = "89005007";
        public static String CODE_用户设备尚未激活 = "89005008";
        public static String CODE_用户信息不存在 = "89005003";
        public static String CODE_用户证书过期超过一个月 = "89004041";
        public static String CODE_用户证书过期未超过一个月 = "89004042";

        public static String TEXT_无设备证书 = "用户在本地无证书";
        public static String TEXT_用户状态正常 = "用户状态正常";
        public static String TEXT_用户已被注销 = "用户已被注销，请联系管理员";
        public static String TEXT_用户已被冻结 = "用户已被冻结，请联系管理员";
        public static String TEXT_用户设备信息有误 = "用户设备信息有误，请重新下载设备证书";
        public static String TEXT_用户设备已被注销 = "用户设备已被注销，请重新下载设备证书";
        public static String TEXT_用户设备尚未激活 = "用户设备尚未激活，请重新下载设备证书";
        public static String TEXT_用户信息不存在 = "用户信息不存在";
        public static String TEXT_用户证书过期超过一个月 = "用户证书过期超过一个月，请重新下载设备证书";
        public static String TEXT_用户证书过期未超过一个月 = "用户证书过期未超过一个月，请重新下载设备证书";
    }
}

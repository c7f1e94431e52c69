/*
 * Lists the result codes and messages returned by CA operations.
 */
package com.soldevik.mobile.ca.common;

/**
 * CA接口返回结果定义
 */
public enum MobileCAResultEnum {

    /**
     * SUCCESS's 1 and ERROR's -1 are the codes FingerActivity passes to onCallback.
     */
    SUCCESS(1, "成功"),                                                       // 成功
    UNKNOWN(0, "未知"),                                                       // 未知
    ERROR(-1, "错误"),                                                        // 错误
    USER_EXCEPTION(2, "用户异常"),                                            // 用户异常
    CERT_EXCEPTION(3, "证书异常"),                                            // 证书异常
    USER_VERIFY_FAIL(4, "用户识别信息与当前已认证用户不匹配"),                   // 用户识别信息与当前已认证用户不匹配
    STATUS_EXCEPTION_FORBID(5, "当前状态不可执行该动作"),                      // 当前状态不可执行该动作
    /**
     * Codes do not follow declaration order (-12 comes after 5), so ordinal() and getCode differ,
     * and callers have to compare codes with getCode.
     */
    PARAMETER_LACK(-12, "参数缺失"),                                          // 参数缺失
    CANCEL(6, "取消操作"),
    USER_EXIST(7, "用户已存在"),
    CERT_EXIST(8, "证书已存在"),
            ;

    private int code;
    private String message;

    MobileCAResultEnum(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

}

/*
 * Builds the full endpoint URLs by appending fixed query paths to the common prefix in SERVICE. It
 * also holds the shared TOKEN that every service constructor reads. Both statics are public and
 * null until assigned, so they must be set before any URL getter or service is used.
 */
package com.soldevik.mobile.ca.service;

public final class ServiceConst {

    /**
     * Each path is relative and is appended straight after SERVICE with no separator, so SERVICE
     * must supply any trailing slash.
     */
    private static final String SEND_CAPTCHA = "do?module=mobiledoctor&action=User&method=sendCaptcha";
    private static final String VERIFY_CAPTCHA = "do?module=mobiledoctor&action=User&method=verifyCaptcha";
    private static final String REGISTER = "do?module=mobiledoctor&action=CA&method=register";
    private static final String APPLY_CERT = "do?module=mobiledoctor&action=CA&method=applyCert";
    private static final String SAVE_CERT = "do?module=mobiledoctor&action=CA&method=saveCert";
    private static final String VERIFY_CERT = "do?module=mobiledoctor&action=CA&method=verifyCert";
    private static final String DELETE_CERT = "do?module=mobiledoctor&action=CA&method=deleteCert";

    /** 各个接口url的公共前缀 */
    public static String SERVICE;

    /** 各个接口的token */
    public static String TOKEN;

    public static String getApplyCertUrl(){
        // StringBuilder appends a null SERVICE as the text "null", so an unset prefix gives a URL
        // that begins "nulldo?module=..." instead of throwing an exception.
        StringBuilder builder = new StringBuilder();
        builder.append(SERVICE).append(ServiceConst.APPLY_CERT);
        return builder.toString();
    }

    public static String getVerifyCertUrl(){
        StringBuilder builder = new StringBuilder();
        builder.append(SERVICE).append(ServiceConst.VERIFY_CERT);
        return builder.toString();
    }

    public static String getSaveCertUrl() {
        StringBuilder builder = new StringBuilder();
        builder.append(SERVICE).append(ServiceConst.SAVE_CERT);
        return builder.toString();
    }

    public static String getVerifyCaptchaUrl() {
        StringBuilder builder = new StringBuilder();
        builder.append(SERVICE).append(ServiceConst.VERIFY_CAPTCHA);
        return builder.toString();
    }

    /**
     * DeleteCertService calls this getter by its lower-case name.
     */
    public static String getdeleteCertUrl() {
        StringBuilder builder = new StringBuilder();
        builder.append(SERVICE).append(ServiceConst.DELETE_CERT);
        return builder.toString();
    }

    public static String getRegisterUrl(){
        StringBuilder builder = new StringBuilder();
        builder.append(SERVICE).append(ServiceConst.REGISTER);
        return builder.toString();
    }

    public static String getSendCaptchaUrl() {
        StringBuilder builder = new StringBuilder();
        builder.append(SERVICE).append(ServiceConst.SEND_CAPTCHA);
        return builder.toString();
    }
}

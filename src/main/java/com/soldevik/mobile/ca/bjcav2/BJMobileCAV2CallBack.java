/*
 * Carries result image maps from BJCAV2Patient dialogs back to BJMobileCAV2.
 */
package com.soldevik.mobile.ca.bjcav2;

import java.util.Map;

interface BJMobileCAV2CallBack {
    void onSuccessResult(Map<String, String> signatureMap);

    /**
     * 错误时的回调
     */
    void onErrorResult(String errorCode, String errorMsg);
}

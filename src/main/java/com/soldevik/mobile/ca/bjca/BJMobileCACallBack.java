/*
 * Receives each BJMobileCAAPI outcome: a string map, or error code and message.
 */
package com.soldevik.mobile.ca.bjca;

import java.util.Map;

/**
 *  北京CA的CallBack
 */

interface BJMobileCACallBack {
    void onSuccessResult(Map<String, String> resultMap);
    void onErrorResult(String errCode, String errMsg);
}

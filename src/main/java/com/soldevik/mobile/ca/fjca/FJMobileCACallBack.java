/*
 * Success-or-error result contract between FJMobileCAAPI and its callers.
 */
package com.soldevik.mobile.ca.fjca;

import java.util.Map;

interface FJMobileCACallBack {

	void onSuccessResult(Map<String, String> data);

	void onErrorResult(String errorCode, String errorMsg);
}

/*
 * Posts a captcha request through HttpRest.postRestStr and returns the string that call yields. It
 * uses the send-captcha URL and a token copied from ServiceConst.TOKEN when the service is built.
 */
package com.soldevik.mobile.ca.service;

import android.content.Context;
import android.os.Handler;

import com.dorravan.mpt.nurse.service.RequestHandler;
import com.dorravan.mpt.service.HttpRest;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class UserCAService {

	protected Handler requestHandler;

	private Context mContext;
	private String token;

	public UserCAService(Context context, RequestHandler retHandler) {
		mContext = context;
		requestHandler = retHandler;
		// The token is copied only once, so assigning ServiceConst.TOKEN later does not reach this
		// instance.
		token = ServiceConst.TOKEN;
	}

	public String SendCaptcha(String mobilePhone, String deviceCode) {
		String url = ServiceConst.getSendCaptchaUrl();
		NameValuePair mobilePhonePair = new BasicNameValuePair("mobilePhone", mobilePhone);
		NameValuePair tokenPair = new BasicNameValuePair("token", token);
		NameValuePair deviceCodePair = new BasicNameValuePair("deviceCode", String.valueOf(3));
		ArrayList<NameValuePair> pairs = new ArrayList<NameValuePair>();
		pairs.add(mobilePhonePair);
		pairs.add(tokenPair);
		pairs.add(deviceCodePair);
		// The context and handler given to the constructor are passed on along with the three
		// pairs.
		return HttpRest.postRestStr(mContext, url, pairs, requestHandler);
	}


}

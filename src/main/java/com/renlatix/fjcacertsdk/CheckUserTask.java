/*
 * Checks a user against the server on a worker thread and reports the reply to the instance's UI
 * handler as message 0, which the handler passes directly to the callback. checkType 801 parses
 * the caller's JSON, adds appId from BjcyUtils.mBusinessKey and posts to checkUser. 802 posts the
 * caller's string unchanged to checkUserByPki. Any other type reports 0001 without a request.
 */
package com.renlatix.fjcacertsdk;

import android.os.Bundle;
import android.os.Message;

/**
 * @FileName: com.renlatix.fjcacertsdk.CheckUserTask.java
 */

// 检查用户
final class CheckUserTask implements java.lang.Runnable {

	final int checkType;

	final String json;

	final com.renlatix.itf.ApplyCertCallBack callback;

	final CertMoreSDKInstance instance;


	CheckUserTask(CertMoreSDKInstance instance, int checkType, String json, com.renlatix.itf.ApplyCertCallBack callBack) {
		this.instance = instance;
		this.checkType = checkType;
		this.json = json;
		this.callback = callBack;
	}

	@Override
	public final void run() {

		Bundle bundle = new Bundle();

		try {
		if (801 == checkType) {
			org.json.JSONObject certInfo;
			try {
				// Only the 801 path parses the input locally, so malformed input under 802 is not
				// caught before the request is sent.
				certInfo = new org.json.JSONObject(json);
				certInfo.put("appId", BjcyUtils.mBusinessKey);

			} catch (org.json.JSONException e) {
				e.printStackTrace();

				bundle.putString("code", "0001");
				bundle.putString("info", "json数据有误");

				Message msg = instance.uiHandler.obtainMessage();
				msg.what = 0;
				msg.obj = callback;
				msg.setData(bundle);
				instance.uiHandler.sendMessage(msg);
				// Returning here keeps this path to one message; the end of run would post
				// another.
				return;
			}

			String result = HttpUtils.postRequest("/bjcySdk/checkUser", certInfo.toString());
			org.json.JSONObject response = new org.json.JSONObject(result);
			bundle.putString("code", response.getString("code"));
			bundle.putString("info", response.getString("info"));

		} else if (802 == checkType) {
			String result = HttpUtils.postRequest("/bjcySdk/checkUserByPki", json);
			org.json.JSONObject response = new org.json.JSONObject(result);
			bundle.putString("code", response.getString("code"));
			bundle.putString("info", response.getString("info"));

		} else {
			bundle.putString("code", "0001");
			bundle.putString("info", "找不到类型");
		}

		} catch (org.json.JSONException e) {
			// A reply that is not JSON, or lacks code or info, is reported as 0001 here.
			e.printStackTrace();
			bundle.putString("code", "0001");
			bundle.putString("info", "请求服务返回的json数据有误");
		} catch (Exception e) {
			// Other exceptions, such as those thrown by HttpUtils.postRequest, report 0001 with
			// the exception message appended.
			e.printStackTrace();
			bundle.putString("code", "0001");
			bundle.putString("info", "请求服务失败，错误码：" + e.getMessage());
		}

		Message msg = instance.uiHandler.obtainMessage();
		msg.what = 0;
		msg.obj = callback;
		msg.setData(bundle);
		instance.uiHandler.sendMessage(msg);
	}
}

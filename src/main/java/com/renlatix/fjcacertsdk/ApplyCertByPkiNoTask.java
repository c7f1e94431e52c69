/*
 * Submits a certificate request on a worker thread. It parses the caller's JSON, adds a device
 * field, posts it to the applyCertByPkiNo endpoint, and hands the reply's code and info to the
 * instance's UI handler as message 1, with the caller's callback as the message object. Each path,
 * including bad input JSON, a bad reply or a failed request, ends in exactly one such message.
 */
package com.renlatix.fjcacertsdk;

import android.os.Bundle;
import android.os.Message;

/**
 * @FileName: com.renlatix.fjcacertsdk.ApplyCertByPkiNoTask.java
 */

// 通过PKI申请证书
final class ApplyCertByPkiNoTask implements java.lang.Runnable {

	final String json;

	final Object callback;

	final CertMoreSDKInstance instance;


	ApplyCertByPkiNoTask(CertMoreSDKInstance instance, String json, Object callback) {
		this.instance = instance;
		this.json = json;
		this.callback = callback;
	}

	@Override
	public final void run() {

		Bundle bundle = new Bundle();

		org.json.JSONObject certInfo;
		try {
			certInfo = new org.json.JSONObject(json);
			certInfo.put("device", "android"); // 设备
		} catch (org.json.JSONException e) {
			e.printStackTrace();

			bundle.putString("code", "0001");
			bundle.putString("info", "json数据有误");

			Message msg = instance.uiHandler.obtainMessage();
			msg.what = 1;
			msg.obj = callback;
			msg.setData(bundle);
			instance.uiHandler.sendMessage(msg);
			// Returning here stops the end of run from posting a second message for the same call.
			return;
		}

		try {
			String result = HttpUtils.postRequest("/bjcySdk/applyCertByPkiNo", certInfo.toString());
			org.json.JSONObject response = new org.json.JSONObject(result);

			// org and unit keep their previous values when the reply omits them.
			bundle.putString("code", response.getString("code"));
			bundle.putString("info", response.getString("info"));
			instance.org = response.optString("org", instance.org);
			instance.unit = response.optString("unit", instance.unit);

		} catch (org.json.JSONException e) {
			// A reply that is not JSON, or lacks code or info, lands here and overwrites any code
			// already put into the bundle.
			e.printStackTrace();
			bundle.putString("code", "0001");
			bundle.putString("info", "请求服务返回的json数据有误");
		} catch (Exception e) {
			// Any other exception, such as one thrown by HttpUtils.postRequest, reports 0001 with
			// the exception message appended.
			e.printStackTrace();
			bundle.putString("code", "0001");
			bundle.putString("info", "请求服务失败，错误码：" + e.getMessage());
		}

		Message msg = instance.uiHandler.obtainMessage();
		msg.what = 1;
		msg.obj = callback;
		msg.setData(bundle);
		instance.uiHandler.sendMessage(msg);
	}
}

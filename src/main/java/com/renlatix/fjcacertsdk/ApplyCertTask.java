/*
 * Submits a certificate application on a worker thread and reports back to the instance's UI
 * handler as message 1, with the caller's callback attached. The caller's JSON gets device and
 * type fields, and then applyType picks the endpoint. 801 posts to applyCert, 802 posts to
 * applyCertByPki, and any other value reports 0001 without a request. Both endpoints copy code and
 * info from the reply and may refresh the shared org and unit fields.
 */
package com.renlatix.fjcacertsdk;

import android.os.Bundle;
import android.os.Message;

/**
 * @FileName: com.renlatix.fjcacertsdk.ApplyCertTask.java
 */

// 申请证书
final class ApplyCertTask implements java.lang.Runnable {

	final int applyType;

	final String json;

	final Object callback;

	final CertMoreSDKInstance instance;


	ApplyCertTask(CertMoreSDKInstance instance, String json, Object callBack, int applyType) {
		this.instance = instance;
		this.json = json;
		this.callback = callBack;
		this.applyType = applyType;
	}

	@Override
	public final void run() {

		Bundle bundle = new Bundle();

		org.json.JSONObject certInfo;
		try {
			certInfo = new org.json.JSONObject(json);
			certInfo.put("device", "android"); // 设备
			// put replaces existing entries, so both fields override any values the caller already
			// set under these keys.
			certInfo.put("type", "1"); // 类型
		} catch (org.json.JSONException e) {
			e.printStackTrace();

			bundle.putString("code", "0001");
			bundle.putString("info", "json数据有误");

			Message msg = instance.uiHandler.obtainMessage();
			msg.what = 1;
			msg.obj = callback;
			msg.setData(bundle);
			instance.uiHandler.sendMessage(msg);
			// The early return keeps this path to a single message, because the end of run would
			// otherwise post a second one.
			return;
		}

		try {
		if (801 == applyType) {
			String result = HttpUtils.postRequest("/bjcySdk/applyCert", certInfo.toString());
			org.json.JSONObject response = new org.json.JSONObject(result);

			// org and unit keep their previous values when the reply omits them.
			bundle.putString("code", response.getString("code"));
			bundle.putString("info", response.getString("info"));
			instance.org = response.optString("org", instance.org);
			instance.unit = response.optString("unit", instance.unit);

		} else if (802 == applyType) {
			String result = HttpUtils.postRequest("/bjcySdk/applyCertByPki", certInfo.toString());
			org.json.JSONObject response = new org.json.JSONObject(result);

			bundle.putString("code", response.getString("code"));
			bundle.putString("info", response.getString("info"));
			instance.org = response.optString("org", instance.org);
			instance.unit = response.optString("unit", instance.unit);

		} else {
			bundle.putString("code", "0001");
			bundle.putString("info", "找不到类型");
		}

		} catch (org.json.JSONException e) {
			// A reply that is not JSON, or lacks code or info, lands here. If code was already
			// copied before info failed, it is overwritten with 0001.
			e.printStackTrace();
			bundle.putString("code", "0001");
			bundle.putString("info", "请求服务返回的json数据有误");
		} catch (Exception e) {
			// Exceptions other than JSON errors, such as those from HttpUtils.postRequest, report
			// 0001 with the exception message appended.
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

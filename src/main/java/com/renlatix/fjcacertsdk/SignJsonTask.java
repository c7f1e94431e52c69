/*
 * Calls BjcyUtils.singData on a worker thread with the instance's context, pin and sourceData, and
 * posts the result as message 12. singData fills a two-slot array. A null return means success,
 * and the source text, info[1] as cert and info[0] as sign are packed into a JSON string. A
 * non-null return is itself the error text.
 */
package com.renlatix.fjcacertsdk;

import android.os.Bundle;
import android.os.Message;

/**
 * @FileName: com.renlatix.fjcacertsdk.SignJsonTask.java
 */

// JSON方式签名
final class SignJsonTask implements java.lang.Runnable {

	final SignSDKInstance instance;


	SignJsonTask(SignSDKInstance instance) {
		this.instance = instance;
	}

	@Override
	public final void run() {

		Bundle bundle = new Bundle();
		String[] info = new String[2];

		String sourceData = BjcyUtils.singData(instance.context, instance.pin, instance.sourceData, info);

		if (null == sourceData) {
			org.json.JSONObject json = new org.json.JSONObject();
			try {
				json.put("str", instance.sourceData);
				json.put("cert", info[1]);
				json.put("sign", info[0]);

				bundle.putString("code", "0000"); // 0000-成功，0001-失败
				bundle.putString("info", json.toString());

			} catch (org.json.JSONException e) {
				e.printStackTrace();

				bundle.putString("code", "0001"); // 0000-成功，0001-失败
				bundle.putString("info", "转换json格式失败");
			}
		} else {
			bundle.putString("code", "0001"); // 0000-成功，0001-失败
			bundle.putString("info", sourceData);
		}

		// 返回主UI分支
		Message msg = instance.uiHandler.obtainMessage();
		// Unlike the other tasks, no callback object is attached to this message.
		msg.what = 12;
		msg.setData(bundle);
		instance.uiHandler.sendMessage(msg);
	}
}

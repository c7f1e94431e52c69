/*
 * Signs the instance's source data as PKCS7 with its PIN and detached flag, then hands code and
 * info to the pkcs7 callback through message 9 on the uiHandler.
 */
package com.renlatix.fjcacertsdk;

import android.os.Bundle;
import android.os.Message;

/**
 * @FileName: com.renlatix.fjcacertsdk.Pkcs7SignTask.java
 */

// PKCS7签名
final class Pkcs7SignTask implements java.lang.Runnable {

	final SignSDKInstance instance;


	Pkcs7SignTask(SignSDKInstance instance) {
		this.instance = instance;
	}

	@Override
	public final void run() {

		Bundle bundle = new Bundle();
		String[] info = new String[1];

		// The return is error text, null on success, when the signature is in info[0].
		String sourceData = BjcyUtils.PKCS7Sign(instance.context, instance.pin, instance.detached, instance.sourceData, info);

		if (null == sourceData) {
			bundle.putString("code", "0000"); // 0000-成功，0001-失败
			bundle.putString("info", info[0]);
		} else {
			bundle.putString("code", "0001"); // 0000-成功，0001-失败
			bundle.putString("info", sourceData);
		}

		// 返回主UI分支
		Message msg = instance.uiHandler.obtainMessage();
		msg.what = 9;
		msg.obj = instance.pkcs7Callback;
		msg.setData(bundle);
		instance.uiHandler.sendMessage(msg);
	}
}

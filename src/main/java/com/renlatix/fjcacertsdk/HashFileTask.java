/*
 * Hashes a file by path on a worker thread with KTSDK_HashFileEx and posts the Base64 digest to
 * the instance's UI handler as message 4. Unlike the string hash there is no encoding step, so the
 * native result alone decides the code.
 */
package com.renlatix.fjcacertsdk;

import android.os.Bundle;
import android.os.Message;

/**
 * @FileName: com.renlatix.fjcacertsdk.HashFileTask.java
 */

// 文件哈希
final class HashFileTask implements java.lang.Runnable {

	final int algorithm;

	final String filePath;

	final com.renlatix.itf.HashCallBack callback;

	final SignSDKInstance instance;


	HashFileTask(SignSDKInstance instance, int algorithm, String sourceFilePath, com.renlatix.itf.HashCallBack callback) {
		this.instance = instance;
		this.algorithm = algorithm;
		this.filePath = sourceFilePath;
		this.callback = callback;
	}

	@Override
	public final void run() {

		Bundle bundle = new Bundle();
		byte[] hashData = com.renlatix.ktsdk.KTSDK.KTSDK_HashFileEx(algorithm, filePath);

		// A null or empty result is the only failure signal taken from the native call.
		if (null != hashData && 0 != hashData.length) {
			bundle.putString("code", "0000"); // 0000-成功，0001-失败
			bundle.putString("info", com.renlatix.ktsdk.KTSDK.KTSDK_Base64Encode(hashData));

		} else {
			bundle.putString("code", "0001"); // 0000-成功，0001-失败
			bundle.putString("info", "文件摘要失败：" + com.renlatix.ktsdk.KTSDK.KTSDK_GetErrorString());
		}

		Message msg = instance.uiHandler.obtainMessage();
		msg.what = 4;
		msg.obj = callback;
		msg.setData(bundle);
		instance.uiHandler.sendMessage(msg);
	}
}

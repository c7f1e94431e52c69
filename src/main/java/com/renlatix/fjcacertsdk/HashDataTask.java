/*
 * Hashes a string on a worker thread and posts the digest to the instance's UI handler as message
 * 3, with the HashCallBack attached. The text is encoded as GBK before KTSDK_HashDataEx hashes it,
 * so the digest is of those bytes. The digest bytes come back Base64-encoded.
 */
package com.renlatix.fjcacertsdk;

import android.os.Bundle;
import android.os.Message;

/**
 * @FileName: com.renlatix.fjcacertsdk.HashDataTask.java
 */

// 数据哈希
final class HashDataTask implements java.lang.Runnable {

	final String data;

	final int algorithm;

	final com.renlatix.itf.HashCallBack callback;

	final SignSDKInstance instance;


	HashDataTask(SignSDKInstance instance, String hashData, int algorithm, com.renlatix.itf.HashCallBack callback) {
		this.instance = instance;
		this.data = hashData;
		this.algorithm = algorithm;
		this.callback = callback;
	}

	@Override
	public final void run() {

		Bundle bundle = new Bundle();

		try {
			byte[] sourceData = data.getBytes("GBK");
			byte[] hashData = com.renlatix.ktsdk.KTSDK.KTSDK_HashDataEx(algorithm, sourceData);

			// A null or zero-length digest is treated as failure and reported with KTSDK's last
			// error string.
			if (null != hashData && 0 != hashData.length) {
				bundle.putString("code", "0000"); // 0000-成功，0001-失败
				bundle.putString("info", com.renlatix.ktsdk.KTSDK.KTSDK_Base64Encode(hashData));

			} else {
				bundle.putString("code", "0001"); // 0000-成功，0001-失败
				bundle.putString("info", "数据摘要失败：" + com.renlatix.ktsdk.KTSDK.KTSDK_GetErrorString());
			}

		} catch (java.io.UnsupportedEncodingException e) {
			e.printStackTrace();

			bundle.putString("code", "0001"); // 0000-成功，0001-失败
			bundle.putString("info", "转换编码错误");
		}

		Message msg = instance.uiHandler.obtainMessage();
		msg.what = 3;
		msg.obj = callback;
		msg.setData(bundle);
		instance.uiHandler.sendMessage(msg);
	}
}

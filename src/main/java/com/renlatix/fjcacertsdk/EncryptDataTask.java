/*
 * Encrypts a string on a worker thread and posts the result to the instance's UI handler as
 * message 5, with the callback attached. The key and the plaintext are both encoded as GBK, and
 * the native KTSDK_EncryptData call produces the ciphertext bytes. On success those bytes are
 * returned Base64-encoded so they fit in a String, the form that DecryptDataTask decodes again.
 */
package com.renlatix.fjcacertsdk;

import android.os.Bundle;
import android.os.Message;

import com.renlatix.fjcacertsdk.utils.LogUtils;

/**
 * @FileName: com.renlatix.fjcacertsdk.EncryptDataTask.java
 */

// 加密数据
final class EncryptDataTask implements java.lang.Runnable {

	final String key;

	final int algorithm;

	final com.renlatix.itf.EnDeCallBack callback;

	final String data;


	final SignSDKInstance instance;


	EncryptDataTask(SignSDKInstance instance, String key, int algorithm, com.renlatix.itf.EnDeCallBack callback, String data) {
		this.instance = instance;
		this.key = key;
		this.algorithm = algorithm;
		this.callback = callback;
		this.data = data;
	}

	@Override
	public final void run() {

		Bundle bundle = new Bundle();

		try {
			byte[] keyData = key.getBytes("GBK");
			LogUtils.d("encryptData", "密钥长度" + keyData.length);

			// Only algorithm 1025 has a key length check; other algorithm values pass a key of any
			// length to the native call.
			if (1025 == algorithm && 16 != keyData.length) {
				bundle.putString("code", "0001"); // 0000-成功，0001-失败
				bundle.putString("info", "密钥必须为16字节");

				Message msg = instance.uiHandler.obtainMessage();
				msg.what = 5;
				msg.obj = callback;
				msg.setData(bundle);
				instance.uiHandler.sendMessage(msg);
				// Returning here keeps this path to one message.
				return;
			}

			byte[] sourceData = data.getBytes("GBK");
			byte[] newData = com.renlatix.ktsdk.KTSDK.KTSDK_EncryptData(algorithm, keyData, sourceData);

			// A null or zero-length ciphertext counts as failure.
			if (null != newData && 0 != newData.length) {
				bundle.putString("code", "0000"); // 0000-成功，0001-失败
				bundle.putString("info", com.renlatix.ktsdk.KTSDK.KTSDK_Base64Encode(newData));

			} else {
				bundle.putString("code", "0001"); // 0000-成功，0001-失败
				bundle.putString("info", "加密数据失败：" + com.renlatix.ktsdk.KTSDK.KTSDK_GetErrorString());
			}

		} catch (java.io.UnsupportedEncodingException e) {
			e.printStackTrace();

			bundle.putString("code", "0001"); // 0000-成功，0001-失败
			bundle.putString("info", "转换编码错误");
		}


		Message msg = instance.uiHandler.obtainMessage();
		msg.what = 5;
		msg.obj = callback;
		msg.setData(bundle);
		instance.uiHandler.sendMessage(msg);
	}
}

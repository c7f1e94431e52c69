/*
 * Decrypts a Base64 string with a caller-supplied key on a worker thread and posts the result to
 * the instance's UI handler as message 6, with the callback as the message object. The key and the
 * decrypted bytes are both treated as GBK text. Native KTSDK calls do the Base64 decoding and the
 * decryption, and a null or empty result is reported as 0001 with KTSDK's last error string.
 */
package com.renlatix.fjcacertsdk;

import android.os.Bundle;
import android.os.Message;

import com.renlatix.fjcacertsdk.utils.LogUtils;

/**
 * @FileName: com.renlatix.fjcacertsdk.DecryptDataTask.java
 */

// 解密数据
final class DecryptDataTask implements java.lang.Runnable {

	final String key;

	final int algorithm;

	final com.renlatix.itf.EnDeCallBack callback;

	final String cipherText;


	final SignSDKInstance instance;


	DecryptDataTask(SignSDKInstance instance, String key, int algorithm, com.renlatix.itf.EnDeCallBack callback, String cipherText) {
		this.instance = instance;
		this.key = key;
		this.algorithm = algorithm;
		this.callback = callback;
		this.cipherText = cipherText;
	}

	@Override
	public final void run() {

		Bundle bundle = new Bundle();

		try {
			byte[] keyData = key.getBytes("GBK");
			LogUtils.d("decryptData", "密钥长度" + keyData.length);

			// Length is measured in GBK bytes, not characters. For example, 16 ASCII letters give
			// 16 bytes, and 8 common Chinese characters at two bytes each also give 16. Either key
			// passes.
			if (1025 == algorithm && 16 != keyData.length) {
				bundle.putString("code", "0001"); // 0000-成功，0001-失败
				bundle.putString("info", "密钥必须为16字节");

				Message msg = instance.uiHandler.obtainMessage();
				msg.what = 6;
				msg.obj = callback;
				msg.setData(bundle);
				instance.uiHandler.sendMessage(msg);

				// Returning here keeps this path to one message.
				return;
			}

			byte[] cipherTextData = com.renlatix.ktsdk.KTSDK.KTSDK_Base64Decode(cipherText);
			byte[] newData = com.renlatix.ktsdk.KTSDK.KTSDK_DecryptData(algorithm, keyData, cipherTextData);

			if (null != newData && 0 != newData.length) {
				bundle.putString("code", "0000"); // 0000-成功，0001-失败
				bundle.putString("info", new String(newData, "GBK"));

			} else {
				bundle.putString("code", "0001"); // 0000-成功，0001-失败
				bundle.putString("info", "解密数据失败：" + com.renlatix.ktsdk.KTSDK.KTSDK_GetErrorString());
			}

		} catch (java.io.UnsupportedEncodingException e) {
			e.printStackTrace();

			bundle.putString("code", "0001"); // 0000-成功，0001-失败
			bundle.putString("info", "转换编码错误");
		}


		Message msg = instance.uiHandler.obtainMessage();
		msg.what = 6;
		msg.obj = callback;
		msg.setData(bundle);
		instance.uiHandler.sendMessage(msg);
	}
}

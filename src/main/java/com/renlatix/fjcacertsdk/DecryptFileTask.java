/*
 * Decrypts one file into another on a worker thread through KTSDK_DecryptFile and posts the
 * outcome to the instance's UI handler as message 8. The key string is encoded as GBK bytes, and
 * algorithm 1025 requires exactly 16 of them. A native return of 0 counts as success and sends the
 * output path back as info. Any other return sends KTSDK's last error string.
 */
package com.renlatix.fjcacertsdk;

import android.os.Bundle;
import android.os.Message;

import com.renlatix.fjcacertsdk.utils.LogUtils;

/**
 * @FileName: com.renlatix.fjcacertsdk.DecryptFileTask.java
 */

// 解密文件
final class DecryptFileTask implements java.lang.Runnable {

	final String key;

	final int algorithm;

	final com.renlatix.itf.EnDeCallBack callback;

	final String inputFile;

	final String outputFile;


	final SignSDKInstance instance;


	DecryptFileTask(SignSDKInstance instance, String key, int algorithm, com.renlatix.itf.EnDeCallBack callback, String inputFile, String outputFile) {
		this.instance = instance;
		this.key = key;
		this.algorithm = algorithm;
		this.callback = callback;
		this.inputFile = inputFile;
		this.outputFile = outputFile;
	}

	@Override
	public final void run() {

		Bundle bundle = new Bundle();

		try {
			byte[] keyData = key.getBytes("GBK");
			LogUtils.d("decryptFile", "密钥长度" + keyData.length);

			if (1025 == algorithm && 16 != keyData.length) {
				bundle.putString("code", "0001"); // 0000-成功，0001-失败
				bundle.putString("info", "密钥必须为16字节");

				Message msg = instance.uiHandler.obtainMessage();
				msg.what = 8;
				msg.obj = callback;
				msg.setData(bundle);
				instance.uiHandler.sendMessage(msg);
				// The early return stops the end of run from posting a second message.
				return;
			}

			if (0 == com.renlatix.ktsdk.KTSDK.KTSDK_DecryptFile(algorithm, keyData, inputFile, outputFile)) {
				bundle.putString("code", "0000"); // 0000-成功，0001-失败
				// info carries the output path as the caller gave it, not the file's contents.
				bundle.putString("info", outputFile);

			} else {
				bundle.putString("code", "0001"); // 0000-成功，0001-失败
				bundle.putString("info", com.renlatix.ktsdk.KTSDK.KTSDK_GetErrorString());
			}

		} catch (java.io.UnsupportedEncodingException e) {
			e.printStackTrace();

			bundle.putString("code", "0001"); // 0000-成功，0001-失败
			bundle.putString("info", "转换编码错误");
		}


		Message msg = instance.uiHandler.obtainMessage();
		msg.what = 8;
		msg.obj = callback;
		msg.setData(bundle);
		instance.uiHandler.sendMessage(msg);
	}
}

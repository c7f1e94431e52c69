/*
 * Decrypts a Base64 string with a caller-supplied key on a worker thread and posts exactly one
 * result message, what 6 with the EnDeCallBack as obj, to the UI handler. The code/info bundle
 * holds "0000" plus the plaintext decoded as GBK, or "0001" plus an error text.
 */
package com.renlatix.fjcacertsdk;

import android.os.Bundle;
import android.os.Message;

import com.renlatix.fjcacertsdk.utils.LogUtils;
import com.renlatix.itf.EnDeCallBack;
import com.renlatix.ktsdk.KTSDK;

import java.io.UnsupportedEncodingException;

final class MoreDecryptDataTask implements Runnable {
	final SignMoreSDKInstance sdkInstance;
	final String key;
	final int mode;
	final EnDeCallBack callback;
	final String data;

	MoreDecryptDataTask(SignMoreSDKInstance sdkInstance, String key, int mode,
                     EnDeCallBack callback, String data) {
		this.sdkInstance = sdkInstance;
		this.key = key;
		this.mode = mode;
		this.callback = callback;
		this.data = data;
	}

	public final void run() {
		Bundle bundle = new Bundle();
		try {
			// The key length is checked in GBK bytes, not characters: "1234567890abcdef" gives 16
			// and passes in mode 1025, while 15 ASCII characters plus one Chinese character give
			// 17 and are rejected.
			byte[] ukey = key.getBytes("GBK");
			LogUtils.d("decryptData", "密钥长度" + ukey.length);
			if ((this.mode == 1025) && (ukey.length != 16)) {
				bundle.putString("code", "0001");
				bundle.putString("info", "密钥必须为16字节");
				Message msg = this.sdkInstance.uiHandler.obtainMessage();
				msg.what = 6;
				msg.obj = this.callback;
				msg.setData(bundle);
				this.sdkInstance.uiHandler.sendMessage(msg);
				// Returning here keeps the run to one message; without it the shared send at the
				// end would post a second one.
				return;
			} else {
				// Input must be Base64, matching what MoreEncryptDataTask produces.
				byte[] message = KTSDK.KTSDK_Base64Decode(this.data);
				byte[] data = KTSDK.KTSDK_DecryptData(this.mode, ukey, message);
				String code = "";
				String info = "";
				if ((data == null) || (data.length == 0)) {
					code = "0001";
					info = "解密数据失败：" + KTSDK.KTSDK_GetErrorString();
				} else {
					code = "0000";
					info = new String(data, "GBK");
				}
				bundle.putString("code", code);
				bundle.putString("info", info);
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			bundle.putString("code", "0001");
			bundle.putString("info", "转换编码错误");
		}
		Message msg = this.sdkInstance.uiHandler.obtainMessage();
		msg.what = 6;
		msg.obj = this.callback;
		msg.setData(bundle);
		this.sdkInstance.uiHandler.sendMessage(msg);
	}
}

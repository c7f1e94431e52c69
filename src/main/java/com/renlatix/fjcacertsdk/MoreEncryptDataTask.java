/*
 * Encrypts a string with a caller-supplied key on a worker thread and posts one message, what 5
 * with the EnDeCallBack as obj, to the UI handler. Text and key are both turned into GBK bytes
 * first, and the ciphertext is returned Base64-encoded so MoreDecryptDataTask can read it back.
 */
package com.renlatix.fjcacertsdk;

import android.os.Bundle;
import android.os.Message;

import com.renlatix.fjcacertsdk.utils.LogUtils;
import com.renlatix.itf.EnDeCallBack;
import com.renlatix.ktsdk.KTSDK;

import java.io.UnsupportedEncodingException;

final class MoreEncryptDataTask implements Runnable {
	final SignMoreSDKInstance sdkInstance;
	final String key;
	final int mode;
	final EnDeCallBack callback;
	final String data;

	MoreEncryptDataTask(SignMoreSDKInstance sdkInstance, String key, int mode,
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
			byte[] ukey = key.getBytes("GBK");
			LogUtils.d("encryptData", "密钥长度" + ukey.length);
			// Mode 1025 needs a 16-byte key measured after GBK encoding, so a 16-character key
			// containing any Chinese character comes out longer than 16 bytes and is rejected
			// here.
			if ((this.mode == 1025) && (ukey.length != 16)) {
				bundle.putString("code", "0001");
				bundle.putString("info", "密钥必须为16字节");
				Message msg = this.sdkInstance.uiHandler.obtainMessage();
				msg.what = 5;
				msg.obj = this.callback;
				msg.setData(bundle);
				this.sdkInstance.uiHandler.sendMessage(msg);
				return;
			} else {
				byte[] message = this.data.getBytes("GBK");
				byte[] data = KTSDK.KTSDK_EncryptData(this.mode, ukey, message);
				String code = "";
				String info = "";
				// A null or empty ciphertext is taken as failure, with KTSDK's last error text
				// appended.
				if ((data == null) || (data.length == 0)) {
					code = "0001";
					info = "加密数据失败：" + KTSDK.KTSDK_GetErrorString();
				} else {
					code = "0000";
					info = KTSDK.KTSDK_Base64Encode(data);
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
		msg.what = 5;
		msg.obj = this.callback;
		msg.setData(bundle);
		this.sdkInstance.uiHandler.sendMessage(msg);
	}
}

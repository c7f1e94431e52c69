/*
 * Decrypts srcFile into destFile with a caller-supplied key on a worker thread, then posts a
 * single message, what 8 with the EnDeCallBack as obj, to the UI handler. Success reports "0000"
 * with the destination path as info; failure reports "0001" with KTSDK's error string or a fixed
 * message.
 */
package com.renlatix.fjcacertsdk;

import android.os.Bundle;
import android.os.Message;

import com.renlatix.fjcacertsdk.utils.LogUtils;
import com.renlatix.itf.EnDeCallBack;
import com.renlatix.ktsdk.KTSDK;

import java.io.UnsupportedEncodingException;

final class MoreDecryptFileTask implements Runnable {
	final SignMoreSDKInstance sdkInstance;
	final String key;
	final int mode;
	final EnDeCallBack callback;
	final String srcFile;
	final String destFile;

	MoreDecryptFileTask(SignMoreSDKInstance sdkInstance, String key, int mode,
                     EnDeCallBack callback, String enFile, String deFile) {
		this.sdkInstance = sdkInstance;
		this.key = key;
		this.mode = mode;
		this.callback = callback;
		this.srcFile = enFile;
		this.destFile = deFile;
	}

	public final void run() {
		Bundle bundle = new Bundle();
		try {
			byte[] keyData = this.key.getBytes("GBK");
			LogUtils.d("decryptFile", "密钥长度" + keyData.length);
			// In mode 1025 the key must encode to exactly 16 GBK bytes; otherwise the file call is
			// never made, and the early return stops a second message being sent.
			if ((this.mode == 1025) && (keyData.length != 16)) {
				bundle.putString("code", "0001");
				bundle.putString("info", "密钥必须为16字节");
				Message msg = this.sdkInstance.uiHandler.obtainMessage();
				msg.what = 8;
				msg.obj = this.callback;
				msg.setData(bundle);
				this.sdkInstance.uiHandler.sendMessage(msg);
				return;
			} else {
				int ret = KTSDK.KTSDK_DecryptFile(this.mode, keyData, this.srcFile,
						this.destFile);
				String code = "";
				String info = "";
				// KTSDK_DecryptFile signals success with 0; every non-zero return is treated as
				// failure.
				if (ret == 0) {
					code = "0000";
					info = this.destFile;
				} else {
					code = "0001";
					info = KTSDK.KTSDK_GetErrorString();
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
		msg.what = 8;
		msg.obj = this.callback;
		msg.setData(bundle);
		this.sdkInstance.uiHandler.sendMessage(msg);
	}
}

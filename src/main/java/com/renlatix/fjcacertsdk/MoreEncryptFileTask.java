/*
 * Encrypts srcFile into destFile with a caller-supplied key on a worker thread and posts one
 * message, what 7 with the EnDeCallBack as obj, to the UI handler. A zero return from
 * KTSDK_EncryptFile yields "0000" with the destination path as info; any other value yields "0001"
 * with KTSDK's error string.
 */
package com.renlatix.fjcacertsdk;

import android.os.Bundle;
import android.os.Message;

import com.renlatix.fjcacertsdk.utils.LogUtils;
import com.renlatix.itf.EnDeCallBack;
import com.renlatix.ktsdk.KTSDK;

import java.io.UnsupportedEncodingException;

final class MoreEncryptFileTask implements Runnable {
	final SignMoreSDKInstance sdkInstance;
	final String key;
	final int mode;
	final EnDeCallBack callback;
	final String srcFile;  //需要加密的文件
	final String destFile;  //加密后的文件

	MoreEncryptFileTask(SignMoreSDKInstance sdkInstance, String key, int mode,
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
			LogUtils.d("encryptFile", "密钥长度" + keyData.length);
			// Keys are counted in GBK bytes; in mode 1025 anything but 16 bytes is rejected before
			// any file is touched, and the return keeps this to one message.
			if ((this.mode == 1025) && (keyData.length != 16)) {
				bundle.putString("code", "0001");
				bundle.putString("info", "密钥必须为16字节");
				Message msg = this.sdkInstance.uiHandler.obtainMessage();
				msg.what = 7;
				msg.obj = this.callback;
				msg.setData(bundle);
				this.sdkInstance.uiHandler.sendMessage(msg);
				return;
			} else {
				int ret = KTSDK.KTSDK_EncryptFile(this.mode, keyData, this.srcFile,
						this.destFile);
				String code = "";
				String info = "";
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
		msg.what = 7;
		msg.obj = this.callback;
		msg.setData(bundle);
		this.sdkInstance.uiHandler.sendMessage(msg);
	}
}

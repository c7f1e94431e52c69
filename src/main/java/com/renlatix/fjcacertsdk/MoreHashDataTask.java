/*
 * Hashes a string on a worker thread with the algorithm chosen by mode, then posts one message,
 * what 3 with the HashCallBack as obj, to the UI handler. The text is hashed as GBK bytes, so the
 * same string hashed elsewhere as UTF-8 can give a different digest when it holds non-ASCII
 * characters.
 */
package com.renlatix.fjcacertsdk;

import android.os.Bundle;
import android.os.Message;

import com.renlatix.itf.HashCallBack;
import com.renlatix.ktsdk.KTSDK;

import java.io.UnsupportedEncodingException;

final class MoreHashDataTask implements Runnable {
	final SignMoreSDKInstance sdkInstance;
	final String data;
	final int mode;
	final HashCallBack callback;

	MoreHashDataTask(SignMoreSDKInstance sdkInstance, String data, int mode,
                  HashCallBack callback) {
		this.sdkInstance = sdkInstance;
		this.data = data;
		this.mode = mode;
		this.callback = callback;
	}

	public final void run() {
		Bundle bundle = new Bundle();
		try {
			byte[] message = this.data.getBytes("GBK");
			byte[] data = KTSDK.KTSDK_HashDataEx(mode, message);
			String code = "";
			String info = "";
			if ((data == null) || (data.length == 0)) {
				code = "0001";
				info = "数据摘要失败：" + KTSDK.KTSDK_GetErrorString();
			} else {
				code = "0000";
				// The raw digest bytes are returned Base64-encoded.
				info = KTSDK.KTSDK_Base64Encode(data);
			}
			bundle.putString("code", code);
			bundle.putString("info", info);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			bundle.putString("code", "0001");
			bundle.putString("info", "转换编码错误");
		}
		Message msg = sdkInstance.uiHandler.obtainMessage();
		msg.what = 3;
		msg.obj = callback;
		msg.setData(bundle);
		sdkInstance.uiHandler.sendMessage(msg);
	}
}

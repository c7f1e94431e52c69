/*
 * Hashes the file at path with algorithm hashAlg on a worker thread and posts one message, what 4
 * with the HashCallBack as obj, to the UI handler.
 */
package com.renlatix.fjcacertsdk;

import android.os.Bundle;
import android.os.Message;

import com.renlatix.itf.HashCallBack;
import com.renlatix.ktsdk.KTSDK;

final class MoreHashFileTask implements Runnable {
	final SignMoreSDKInstance sdkInstance;
	final int hashAlg;
	final String path;
	final HashCallBack callback;

	MoreHashFileTask(SignMoreSDKInstance sdkInstance, int hashAlg, String path,
                  HashCallBack callback) {
		this.sdkInstance = sdkInstance;
		this.hashAlg = hashAlg;
		this.path = path;
		this.callback = callback;
	}

	public final void run() {
		Bundle bundle = new Bundle();
		byte[] data = KTSDK.KTSDK_HashFileEx(hashAlg, path);
		String code = "";
		String info = "";
		// A null or empty digest is failure, reported with KTSDK's last error; otherwise the
		// digest goes back Base64-encoded.
		if ((data == null) || (data.length == 0)) {
			code = "0001";
			info = "文件摘要失败：" + KTSDK.KTSDK_GetErrorString();
		} else {
			code = "0000";
			info = KTSDK.KTSDK_Base64Encode(data);
		}
		bundle.putString("code", code);
		bundle.putString("info", info);
		Message msg = sdkInstance.uiHandler.obtainMessage();
		msg.what = 4;
		msg.obj = callback;
		msg.setData(bundle);
		sdkInstance.uiHandler.sendMessage(msg);
	}
}

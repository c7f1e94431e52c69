/*
 * Verifies a Base64 PKCS#7 signature on a worker thread, optionally against separately supplied
 * source text, and posts one message, what 11 with the PKCS7CallBack as obj, to the UI handler.
 * Code "0000" means KTSDK_VerifySignedDataByP7 returned 0; any other return gives "0001" with
 * KTSDK's error string.
 */
package com.renlatix.fjcacertsdk;

import android.os.Bundle;
import android.os.Message;

import com.renlatix.itf.PKCS7CallBack;
import com.renlatix.ktsdk.KTSDK;

import java.io.UnsupportedEncodingException;

final class Pkcs7VerifyTask implements Runnable {
	final SignSDKInstance sdkInstance;
	final String pkcs7Base64;
	final String sourceText;
	final PKCS7CallBack callback;

	Pkcs7VerifyTask(SignSDKInstance sdkInstance, String pkcs7Base64,
                    String message, PKCS7CallBack callback) {
		this.sdkInstance = sdkInstance;
		this.pkcs7Base64 = pkcs7Base64;
		this.sourceText = message;
		this.callback = callback;
	}

	public final void run() {
		Bundle bundle = new Bundle();
		byte[] pkcs7 = KTSDK.KTSDK_Base64Decode(this.pkcs7Base64);
		// message stays null when no source text is given, and that null is passed on to the
		// verify call as is.
		byte[] message = null;
		if (this.sourceText != null) {
			try {
				message = this.sourceText.getBytes("GBK");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
				bundle.putString("code", "0001");
				bundle.putString("info", "转换编码错误");
				Message msg = this.sdkInstance.uiHandler.obtainMessage();
				msg.what = 11;
				msg.obj = this.callback;
				msg.setData(bundle);
				this.sdkInstance.uiHandler.sendMessage(msg);
				// The early return on an encoding failure keeps the run to one message and skips
				// verification.
				return;
			}
		}
		int data = KTSDK.KTSDK_VerifySignedDataByP7(pkcs7, message);

		String code = "";
		String info = "";
		if (data == 0) {
			code = "0000";
			info = "验证PKCS7签名成功";
		} else {
			code = "0001";
			info = "验证PKCS7签名失败：" + KTSDK.KTSDK_GetErrorString();
		}
		bundle.putString("code", code);
		bundle.putString("info", info);
		Message msg = this.sdkInstance.uiHandler.obtainMessage();
		msg.what = 11;
		msg.obj = this.callback;
		msg.setData(bundle);
		this.sdkInstance.uiHandler.sendMessage(msg);
	}
}

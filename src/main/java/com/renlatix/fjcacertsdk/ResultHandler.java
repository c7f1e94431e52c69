/*
 * Turns each result message posted by the task classes into a call on the matching callback, keyed
 * by msg.what. Every case reads the "code" and "info" strings from the message bundle, and cases 3
 * to 11 cast msg.obj to the callback type their task stored there.
 */
package com.renlatix.fjcacertsdk;

import android.os.Bundle;
import android.os.Message;

import com.renlatix.itf.EnDeCallBack;
import com.renlatix.itf.HashCallBack;
import com.renlatix.itf.PKCS7CallBack;

final class ResultHandler implements UIHandler.IHandler {

	final SignSDKInstance sdkInstance;
	ResultHandler(SignSDKInstance sdkInstance) {
		this.sdkInstance = sdkInstance;
	}

	/**
	 * Each what value maps to one callback method: 3 and 4 to the hash callbacks, 5 to 8 to
	 * encrypt/decrypt of data and file, 9 to 11 to PKCS7 sign, info and verify. The cast must
	 * agree with what the sending task stored in msg.obj, or a ClassCastException is thrown here.
	 */
	public final void handleMessage(Message msg) {
		switch (msg.what) {
			case 3 : {
				HashCallBack callback = (HashCallBack) msg.obj;
				Bundle bundle = msg.getData();
				// A missing key gives null from Bundle.getString, which is passed to the callback
				// unchanged.
				String code = bundle.getString("code");
				String info = bundle.getString("info");
				callback.hashDataCallBack(code, info);
				break;
			}
			case 4 : {
				HashCallBack callback = (HashCallBack) msg.obj;
				Bundle bundle = msg.getData();
				String code = bundle.getString("code");
				String info = bundle.getString("info");
				callback.hashFileCallBack(code, info);
				break;
			}
			case 5 : {
				EnDeCallBack callback = (EnDeCallBack) msg.obj;
				Bundle bundle = msg.getData();
				String code = bundle.getString("code");
				String info = bundle.getString("info");
				callback.encryptDataCallBack(code, info);
				break;
			}
			case 6 : {
				EnDeCallBack callback = (EnDeCallBack) msg.obj;
				Bundle bundle = msg.getData();
				String code = bundle.getString("code");
				String info = bundle.getString("info");
				callback.decryptDataCallBack(code, info);
				break;
			}
			case 7 : {
				EnDeCallBack callback = (EnDeCallBack) msg.obj;
				Bundle bundle = msg.getData();
				String code = bundle.getString("code");
				String info = bundle.getString("info");
				callback.encryptFileCallBack(code, info);
				break;
			}
			case 8 : {
				EnDeCallBack callback = (EnDeCallBack) msg.obj;
				Bundle bundle = msg.getData();
				String code = bundle.getString("code");
				String info = bundle.getString("info");
				callback.decryptFileCallBack(code, info);
				break;
			}
			case 9 : {
				PKCS7CallBack callback = (PKCS7CallBack) msg.obj;
				Bundle bundle = msg.getData();
				String code = bundle.getString("code");
				String info = bundle.getString("info");
				callback.PKCS7SignCallBack(code, info);
				break;
			}
			case 10 : {
				PKCS7CallBack callback = (PKCS7CallBack) msg.obj;
				Bundle bundle = msg.getData();
				String code = bundle.getString("code");
				String info = bundle.getString("info");
				callback.PKCS7InfoCallBack(code, info);
				break;
			}
			case 11 : {
				PKCS7CallBack callback = (PKCS7CallBack) msg.obj;
				Bundle bundle = msg.getData();
				String code = bundle.getString("code");
				String info = bundle.getString("info");
				callback.PKCS7VerifyCallBack(code, info);
				break;
			}

			// Case 12 ignores msg.obj and uses sdkInstance.dataSignCallback, so that field must be
			// set before DataSignTask runs.
			case 12 : {//签名回调结果
				Bundle bundle = msg.getData();//得到回调信息
				String code = bundle.getString("code");
				String info = bundle.getString("info");
				sdkInstance.dataSignCallback.dataSignCallBack(code, info);//传递签名最终的结果
				break;
			}
			// Unknown what values are dropped without any callback.
			default:
				break;
		}
	}
}

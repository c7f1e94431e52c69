/*
 * Extracts information from a Base64 PKCS#7 signature on a worker thread and posts it to the
 * instance's UI handler as message 10, with the PKCS7CallBack attached. The native
 * KTSDK_GetP7SignDataInfo call does the extraction for the given infoType. Type 1 is returned as
 * GBK text, while types 2 and 3 are returned Base64-encoded.
 */
package com.renlatix.fjcacertsdk;

import android.os.Bundle;
import android.os.Message;

/**
 * @FileName: com.renlatix.fjcacertsdk.SignDataInfoTask.java
 */

// 获取签名数据信息
final class SignDataInfoTask implements java.lang.Runnable {

	final String p7Data;

	final int infoType;

    final com.renlatix.itf.PKCS7CallBack callback;

	final SignSDKInstance instance;


	SignDataInfoTask(SignSDKInstance instance, String p7Data, int infoType, com.renlatix.itf.PKCS7CallBack callback) {
		this.instance = instance;
		this.p7Data = p7Data;
		this.infoType = infoType;
        this.callback = callback;
	}

	@Override
	public final void run() {

		Bundle bundle = new Bundle();
		// code starts as success and is changed only by a failed native call or a failed GBK
		// conversion.
		String code = "0000";
		String info = null;

		byte[] data = com.renlatix.ktsdk.KTSDK.KTSDK_GetP7SignDataInfo(com.renlatix.ktsdk.KTSDK.KTSDK_Base64Decode(p7Data), infoType);
		// A null or empty result reports code 0001; an infoType other than 1, 2 or 3 still reports
		// code 0000, with info left null.
		if (null != data && data.length > 0) {
			if (1 == infoType) {
				try {
					// Only type 1 is read as text, so only this branch can hit an encoding
					// failure.
					info = new String(data, "GBK");
				} catch (java.io.UnsupportedEncodingException e) {
					e.printStackTrace();
					code = "0001";
					info = "转换编码失败";
				}
			} else if (2 == infoType) {
				info = com.renlatix.ktsdk.KTSDK.KTSDK_Base64Encode(data);
			} else if (3 == infoType) {
				info = com.renlatix.ktsdk.KTSDK.KTSDK_Base64Encode(data);
			}
		} else {
			code = "0001";
			info = "获取PKCS7签名信息失败";
		}

		bundle.putString("code", code); // 0000-成功，0001-失败
		bundle.putString("info", info);

		Message msg = instance.uiHandler.obtainMessage();
		msg.what = 10;
		msg.obj = callback;
		msg.setData(bundle);
		instance.uiHandler.sendMessage(msg);
	}
}
